package com.jalreria.taskmoney.bean;

/**
 * One option of a quiz question: its key and text.
 */
public class SelectBean extends BaseBean {
    private String key;
    private String select;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }
}
