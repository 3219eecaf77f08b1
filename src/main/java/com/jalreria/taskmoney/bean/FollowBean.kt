/*
 * Data class holding a member's id, nickname, head image and gz value.
 */
package com.jalreria.taskmoney.bean

data class FollowBean(
    val gz: Int,
    val head_img: String,
    val member_id: String,
    val nickname: String
)
