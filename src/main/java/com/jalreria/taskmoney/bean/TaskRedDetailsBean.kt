/*
 * Holds nickname, image, two money amounts kept as strings, two counts and RedDetailsListBean
 * entries.
 */
package com.jalreria.taskmoney.bean

data class TaskRedDetailsBean(
    val head_img: String,
    val hot_money: String,
    val list: List<RedDetailsListBean>,
    val nickname: String,
    val red_money: String,
    val total_count: Int,
    val use_count: Int
)
