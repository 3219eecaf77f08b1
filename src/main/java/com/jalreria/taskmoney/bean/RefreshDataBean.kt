package com.jalreria.taskmoney.bean

/**
 * @Description: 刷新配置列表模型
 */
data class RefreshDataBean(
        val count: String,
        val id: Int,
        val price: String
)
