package com.jalreria.taskmoney.bean

/**
 * @Description: 红包详情列表模型
 */
data class RedDetailsListBean(
    val get_time: String,
    val head_img: String,
    val hot: Int,
    val id: Int,
    val member_id: String,
    val money: String,
    val nickname: String,
    val status: Int,
    val task_id: String
)
