package com.jalreria.taskmoney.bean

/**
 * @Description: 收入账单列表
 */

data class IncomeBillListBean(
    val action: String,
    val action_described: String,
    val balance: String,
    val create_time: Long,
    val id: Int,
    val member_id: String,
    val remark: String,
    val type: Int
)
