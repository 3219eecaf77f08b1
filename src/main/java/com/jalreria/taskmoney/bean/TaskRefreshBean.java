package com.jalreria.taskmoney.bean;

/**
 * An automatic refresh plan of a task: start and end in seconds, ping is the interval in seconds.
 */
public class TaskRefreshBean extends BaseBean {
    private String title;
    private long start_time;
    private long end_time;
    private long ping;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getPing() {
        return ping;
    }

    public void setPing(long ping) {
        this.ping = ping;
    }

    /**
     * The interval as the refresh page offers it, e.g. 300 gives "5分钟" and 7200 gives "2小时".
     */
    public String getPingString() {
        return ping % 3600 == 0 ? ping / 3600 + "小时" : ping / 60 + "分钟";
    }
}
