package com.jalreria.taskmoney.bean;

/**
 * A general choice or row: menu and picker entries (id, text, subText as the value), tiles with an
 * icon (resId), sign-in days (state 0 signed, 1 today, 2 later) and VIP table rows (title, then the
 * two values in subText and text).
 */
public class CommonBean extends BaseBean {
    private int id;
    private String text;
    private String subText;
    private int resId;
    private int state;
    private String title;

    public CommonBean(int id, String text, String subText) {
        this.id = id;
        this.text = text;
        this.subText = subText;
    }

    public CommonBean(int id, String text, String subText, int resId) {
        this(id, text, subText);
        this.resId = resId;
    }

    public CommonBean(int id, String text, int state) {
        this.id = id;
        this.text = text;
        this.state = state;
    }

    public CommonBean(String title, String subText, String text) {
        this.title = title;
        this.subText = subText;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getSubText() {
        return subText;
    }

    public int getResId() {
        return resId;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }
}
