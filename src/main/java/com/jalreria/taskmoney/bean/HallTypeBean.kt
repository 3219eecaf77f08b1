/*
 * Pairs a mutable category id with its name, extending BaseBean.
 */
package com.jalreria.taskmoney.bean

class HallTypeBean(
    var cate_id:Int,
    var cate_name:String): BaseBean()
