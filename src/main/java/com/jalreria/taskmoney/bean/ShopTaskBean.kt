/*
 * Describes one task: its category, title, owner uid, image, reward as both text and number, and
 * finish count.
 */
package com.jalreria.taskmoney.bean

data class ShopTaskBean(
    val cate_id: Int,
    val cate_name: String,
    val finish_count: Int,
    val head_img: String,
    val reward: String,
    val reward_num: Int,
    val task_id: String,
    val task_title: String,
    val uid: String
) : BaseBean()
