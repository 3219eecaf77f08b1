package com.jalreria.taskmoney.mvp.model;

import java.io.Serializable;

/**
 * A list row: its data, its view type (itemType), a check flag, and for chat images an upload
 * state (type 1 local file at path, 0 uploaded).
 */
public class CommonItem<T> extends ItemData implements Serializable {
    private T data;
    private int itemType;
    private boolean check;
    private int type;
    private String path;

    public CommonItem(T data, int itemType) {
        this(false, data, itemType);
    }

    public CommonItem(boolean check, T data, int itemType) {
        this.check = check;
        this.data = data;
        this.itemType = itemType;
    }

    @Override
    Object data() {
        return data;
    }

    @SuppressWarnings("unchecked")
    public void setData(Object data) {
        this.data = (T) data;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

/**
 * getData() lives in this non-generic base, so that it stays generic on a raw CommonItem and
 * callers can assign it without a cast.
 */
abstract class ItemData {
    @SuppressWarnings("unchecked")
    public <E> E getData() {
        return (E) data();
    }

    abstract Object data();
}
