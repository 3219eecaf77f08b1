/*
 * Data class for one task; unlike HallTaskBean it carries total_count but no cate_id or uid.
 */
package com.jalreria.taskmoney.bean

data class HomeTaskBean(
    val cate_name: String,
    val finish_count: Int,
    val head_img: String,
    val reward: String,
    val reward_num: Int,
    val status: Status,
    val task_name: String,
    val task_title: String,
    val total_count: Int,
    val task_id: String,
    val red: Int,
)
