package com.jalreria.taskmoney.bean

import com.google.gson.JsonElement

/**
 * @Description: 分页模型
 */
data class PageDataBean(
        val total: Int,
        val per_page: Int,
        val current_page: Int,
        val last_page: Int,
        val data: JsonElement
) :BaseBean()
