/*
 * Serializable holder for one content string; it implements Serializable itself instead of
 * extending BaseBean.
 */
package com.jalreria.taskmoney.bean;

import java.io.Serializable;

public class IMMesgDataBean implements Serializable {
    public IMMesgDataBean() {
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    String content;
}
