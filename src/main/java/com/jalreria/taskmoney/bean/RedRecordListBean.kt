package com.jalreria.taskmoney.bean

/**
 * @Description: 红包记录列表
 */
data class RedRecordListBean(
        val get_time: Long,
        val money: String,
        val task_id: String,
        val task_title: String
)
