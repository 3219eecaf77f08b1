/*
 * Holds one task's category, reward, finish count, status, red and uid values.
 */
package com.jalreria.taskmoney.bean

/**
 * Plain class, not a data class, so equality compares references.
 */
class HallTaskBean(
    val cate_id: Int,
    val cate_name: String,
    val finish_count: Int,
    val head_img: String,
    val reward: String,
    val reward_num: Int,
    val status: Status,
    val task_id: String,
    val task_name: String,
    val task_title: String,
    val red: Int,
    val uid: String,
)
