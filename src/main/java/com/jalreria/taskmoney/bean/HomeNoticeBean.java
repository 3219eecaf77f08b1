package com.jalreria.taskmoney.bean;

/**
 * A notice or FAQ entry: title and HTML detail.
 */
public class HomeNoticeBean extends BaseBean {
    private String title;
    private String detail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
