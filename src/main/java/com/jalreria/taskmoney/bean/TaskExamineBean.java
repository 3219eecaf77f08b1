/*
 * Holds one submission under review: submitter id, nickname and head image, content, a
 * comma-separated image string, two counts, two time values, and last and next ids. getImgs is the
 * only method with logic, and it turns the img string into a new list on each call.
 */
package com.jalreria.taskmoney.bean;

import com.evrirex.other_toolslibrary.tools.StringTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskExamineBean extends BaseBean {
    private String member_id;
    private String nickname;
    private String head_img;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    private int update_time;
    private String img;
    private String content;
    private int create_time;
    private int wait_count;
    private int go_count;
    private String last_id;
    private String next_id;

    public String getImg() {
        return img;
    }

    /**
     * Builds a fresh ArrayList per call, so callers may modify it without affecting img or other
     * callers; a null img, or one StringTools.isNull flags, yields an empty list.
     */
    public List<String> getImgs() {
        List<String> results = new ArrayList<>();
        if (!StringTools.isNull(img)) {
            // A string without a comma is added whole, e.g. "a.jpg" gives [a.jpg].
            if (!img.contains(",")) {
                results.add(img);
            } else {
                // String.split keeps empty leading parts but drops trailing ones: "a.jpg,b.jpg"
                // gives two items, ",a.jpg" gives ["", a.jpg], and "a.jpg," gives just [a.jpg].
                results.addAll(Arrays.asList(img.split(",")));
            }
        }
        return results;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getWait_count() {
        return wait_count;
    }

    public void setWait_count(int wait_count) {
        this.wait_count = wait_count;
    }

    public int getGo_count() {
        return go_count;
    }

    public void setGo_count(int go_count) {
        this.go_count = go_count;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public String getNext_id() {
        return next_id;
    }

    public void setNext_id(String next_id) {
        this.next_id = next_id;
    }
}
