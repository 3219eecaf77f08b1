/*
 * Holds one entry of the red packet hall: the publisher's image and nickname and the task_id,
 * which a tap uses to open that task.
 */
package com.jalreria.taskmoney.bean;

/**
 * A task with a red packet in the red packet hall.
 */
public class TaskRedListBean extends BaseBean {
    private String head_img;
    private String nickname;
    private String task_id;

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
