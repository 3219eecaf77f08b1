/*
 * Holds one question, a list of SelectBean options and an answer string behind plain getters and
 * setters; the empty constructor sets nothing, so all three stay null until set.
 */
package com.jalreria.taskmoney.bean;

import java.util.List;

public class AnswerBean extends BaseBean {
    String question;
    List<SelectBean> select;
    String answer;

    public AnswerBean() {

    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSelect(List<SelectBean> select) {
        this.select = select;
    }

    public List<SelectBean> getSelect() {
        return select;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
