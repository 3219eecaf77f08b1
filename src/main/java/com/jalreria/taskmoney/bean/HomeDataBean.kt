/*
 * Groups bidde and recommend task lists with notices; only notices are reassignable.
 */
package com.jalreria.taskmoney.bean

data class HomeDataBean(
    val bidde: List<HomeTaskBean>,
    var homeNoticeBeans: List<HomeNoticeBean>,
    val recommend: List<HomeTaskBean>
) : BaseBean()
