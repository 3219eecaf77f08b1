/*
 * Holds nickname, image, count, hot, a Double total_money and RedRecordListBean entries.
 */
package com.jalreria.taskmoney.bean

data class TaskRedRecordBean(
    val count: Int,
    val head_img: String,
    val hot: Int,
    val list: List<RedRecordListBean>,
    val nickname: String,
    val total_money: Double
)
