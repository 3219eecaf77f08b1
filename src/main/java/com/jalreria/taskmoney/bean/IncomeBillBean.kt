/*
 * Holds income, recharge and withdraw amounts as strings plus bill entries.
 */
package com.jalreria.taskmoney.bean

data class IncomeBillBean(
    val income: String,
    val list: List<IncomeBillListBean>,
    val recharge: String,
    val withdraw: String,
)
