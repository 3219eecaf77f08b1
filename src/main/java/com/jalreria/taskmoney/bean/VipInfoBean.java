/*
 * Describes one membership level's allowances and rates as text fields. Getters parse the service,
 * stick and recommend values into doubles when arithmetic is needed. Unlike the other beans, it
 * does not extend BaseBean.
 */
package com.jalreria.taskmoney.bean;

import com.evrirex.other_toolslibrary.tools.StringTools;

public class VipInfoBean {

    private String id;
    private int type;
    private String task_count;                   //可发布的任务数
    private String service;             //任务服务费
    private String refresh;             //免费刷新次数
    private String withdraw;                     //免费提现次数
    private String stick;            //置顶任务优惠费率(项目折扣)
    private String recommend;        //任务推荐费率(项目折扣)

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The task_count, refresh and withdraw values have no numeric getter, so callers must parse
     * them themselves.
     */
    public String getTask_count() {
        return task_count;
    }

    public void setTask_count(String task_count) {
        this.task_count = task_count;
    }

    public String getService() {
        return service;
    }

    /**
     * Returns 0 when StringTools.isNull flags the service text, and otherwise parses it, so "0.1"
     * yields 0.1. Non-numeric text makes Double.parseDouble throw NumberFormatException.
     */
    public double getServiceDouble() {
        if (StringTools.isNull(service)) return 0;
        return Double.parseDouble(service);
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getRefresh() {
        return refresh;
    }

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }

    public String getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(String withdraw) {
        this.withdraw = withdraw;
    }

    public String getStick() {
        return stick;
    }

    /**
     * Uses the same parse-or-zero rule as getServiceDouble, applied to the stick rate.
     */
    public double getStickDouble() {
        if (StringTools.isNull(stick)) return 0;
        return Double.parseDouble(stick);
    }

    public void setStick(String stick) {
        this.stick = stick;
    }

    public String getRecommend() {
        return recommend;
    }

    /**
     * Uses the same parse-or-zero rule, applied to the recommend rate.
     */
    public double getRecommendDouble() {
        if (StringTools.isNull(recommend)) return 0;
        return Double.parseDouble(recommend);
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }
}
