/*
 * Shows a paged list of hall tasks filtered by the title bar's choices, and feeds the title bar
 * its pick list. On create, the fragment reads an id from its arguments and wires itself to a
 * CommonPresenter. Once the view exists, it asks for sign 5 data, whose HallTypeBean list goes to
 * the title bar. Each page load goes through request, which sends sign 4 with the page and any
 * non-zero or non-empty filters. httpOnSuccess or httpOnError then turns the reply into adapter
 * items, and changing the title bar resets to page 1 and reloads.
 */
package com.jalreria.taskmoney.ui.fragment.hall

import android.os.Bundle
import android.view.View
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.jalreria.taskmoney.bean.HallTaskBean
import com.jalreria.taskmoney.bean.HallTypeBean
import com.jalreria.taskmoney.bean.PageDataBean
import com.jalreria.taskmoney.mvp.contract.CommonContract
import com.jalreria.taskmoney.mvp.model.CommonItem
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter
import com.jalreria.taskmoney.ui.adapter.HallListAdapter
import com.jalreria.taskmoney.ui.view.titleBar.HallListTitleBar
import com.evrirex.other_toolslibrary.tools.JsonTools
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListLjzFragment
import com.evrirex.ui_mvplibrary.utils.BundleUtils

class HallListFragment : BaseMvpListLjzFragment<CommonItem<*>, CommonContract.View, CommonContract.Presenter>(),
    CommonContract.View {

    /**
     * Zero means no id was given, and then request leaves out the mime key.
     */
    internal var id: Int = 0
    /**
     * Assigned only in buildTitleBar; request and the sign 5 reply both read it, so touching it
     * before buildTitleBar runs throws UninitializedPropertyAccessException.
     */
    internal lateinit var titleBar: HallListTitleBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        id = BundleUtils.getInt(arguments)
        setContract(this, CommonPresenter(context, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.getData(5)
    }

    override fun request(pageIndex: Int, pageSize: Int) {
        val map = hashMapOf<String, Any>()
        map["page"] = pageIndex
        if (id != 0) {
            map["mime"] = id
        }
        if (titleBar.type != 0) {
            map["type"] = titleBar.type
        }
        if (titleBar.cateIds.isNotEmpty()) {
            // The category ids are sent as one JSON string under a single key, not as separate
            // keys.
            val cateIdStr: String = JsonTools.toJSON(titleBar.cateIds)
            map["cate_id"] = cateIdStr
        }
        presenter.getData(4, map)
    }

    private fun newItems(list: ArrayList<HallTaskBean>?): List<CommonItem<*>> {
        val items = arrayListOf<CommonItem<*>>()
        // A null list yields an empty result, which lets the failure paths clear the list through
        // the same refreshData call.
        list ?: return items
        for (bean in list) {
            items.add(CommonItem(bean, 2))
        }
        return items
    }

    override fun httpOnSuccess(sign: Int, data: JsonElement?, message: String?) {
        when (sign) {
            4 -> {
                val dataBean: PageDataBean? = JsonTools.fromJson(data, PageDataBean::class.java)
                if (dataBean == null) {
                    refreshData(newItems(null))
                    return
                }
                // The server's per_page value replaces the local page size used by later requests.
                pageSize = dataBean.per_page
                // The page's data field is parsed a second time, into task beans.
                val list: ArrayList<HallTaskBean>? = JsonTools.fromJson(dataBean.data, object : TypeToken<ArrayList<HallTaskBean>>() {})
                refreshData(newItems(list))
            }
            5 -> {
                val list: ArrayList<HallTypeBean>? = JsonTools.fromJson(data, object : TypeToken<ArrayList<HallTypeBean>>() {})
                val mList = arrayListOf<CommonItem<*>>()
                list?.forEach {
                    mList.add(CommonItem(it, 1))
                }
                titleBar.setWindowDatas(mList)
            }
        }
    }

    /**
     * Only sign 4 failures are handled; a failed sign 5 load leaves the title bar without window
     * data.
     */
    override fun httpOnError(sign: Int, error: Int, message: String?) {
        when (sign) {
            4 -> {
                refreshData(newItems(null))
            }
        }
    }

    override fun buildAdapter(): BaseRecyclerAdapter<CommonItem<*>>? {
        return HallListAdapter(context)
    }

    override fun buildTitleBar(): ITitleBar {
        titleBar = HallListTitleBar(context)
        titleBar.setOnViewChangeListener(object : OnAppListener.OnViewListener {
            override fun onInteractionView(index: Int, bundle: Bundle?) {
                // The filters changed, so paging restarts from the first page before reloading.
                pageIndex = 1
                request(pageIndex, pageSize)
            }
        })
        return titleBar
    }
}
