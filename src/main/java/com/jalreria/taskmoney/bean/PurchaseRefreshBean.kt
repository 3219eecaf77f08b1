package com.jalreria.taskmoney.bean

/**
 * @Description: 购买刷新返回模型
 */
data class PurchaseRefreshBean (
    val config:List<RefreshDataBean>,   // 刷新配置
    val refush_count:String             // 刷新次数
)
