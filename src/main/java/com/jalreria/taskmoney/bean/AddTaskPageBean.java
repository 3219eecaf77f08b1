/*
 * Holds task-creation page state in public mutable fields that callers read and write directly,
 * with no accessors or checks; fields start as null or zero.
 */
package com.jalreria.taskmoney.bean;

import java.util.List;

public class AddTaskPageBean extends BaseBean {
    public CommonBean supportDevice;


    public CommonBean count;
    public CommonBean taskType;

    public CommonBean taskTime1;
    public CommonBean taskTime2;


    public int mTaskCountType;
    public int shuliang;
    public double price;
    public String allPrice;//总金额

    public String taskName;//任务名称
    public String taskTitle;
    public String taskText;
    public List<StepBean> datas;
}
