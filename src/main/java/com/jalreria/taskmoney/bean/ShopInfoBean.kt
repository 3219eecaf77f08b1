/*
 * Holds one member's nickname, image, several integer counts and a read-only list of ShopTaskBean
 * entries.
 */
package com.jalreria.taskmoney.bean

data class ShopInfoBean(
    val fs: Int,
    val fs_count: Int,
    val head_img: String,
    val join_count: Int,
    val list: List<ShopTaskBean>,
    val make_count: Int,
    val member_id: String,
    val nickname: String,
    val send_count: Int,
    val shensu_count: Int
) : BaseBean()
