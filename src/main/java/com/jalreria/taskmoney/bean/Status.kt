/*
 * Three read-only integers; as a data class, equality compares all three.
 */
package com.jalreria.taskmoney.bean

data class Status(
    val cash: Int,
    val recommend: Int,
    val stick: Int
)
