package com.jalreria.taskmoney.bean;

/**
 * The JSON carried in a chat TextMessage: type 2 text, 3 image (data.content is its path or URL).
 */
public class IMMesgBean extends BaseBean {
    private int type;
    private IMMesgDataBean data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public IMMesgDataBean getData() {
        return data;
    }

    public void setData(IMMesgDataBean data) {
        this.data = data;
    }
}
