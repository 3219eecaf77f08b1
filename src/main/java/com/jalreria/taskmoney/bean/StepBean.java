package com.jalreria.taskmoney.bean;

/**
 * One step of a task. type: 1 open a link, 2 QR image, 3 copy data, 4 sample image, 5 proof image,
 * 6 collect info. action is the step text, source the link or data (a proof image's paths on the
 * worker side), img the image; position is the step's index while it is edited.
 */
public class StepBean extends BaseBean {
    private int type;
    private String action;
    private String source;
    private String img;
    private int position;

    public StepBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
