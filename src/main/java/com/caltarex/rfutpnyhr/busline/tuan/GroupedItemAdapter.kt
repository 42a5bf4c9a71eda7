/*
 * Binds each bus station group to a row that shows the group's name and a nested vertical list of
 * its stops, built with ItemListAdapter. A plain stop click is passed on through
 * itemClickListener. A collect click is passed on through itemPositionListener, together with the
 * stop's inner index and the group's outer index.
 */
package com.caltarex.rfutpnyhr.busline.tuan

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.app.main.R
import app.feature.bus.station.bean.BusStationData
import app.feature.bus.station.bean.BusStopInfo

class GroupedItemAdapter : BaseQuickAdapter<BusStationData, BaseViewHolder>(R.layout.item_grouped) {
    /**
     * The arguments are the stop, its index within the group's nested list, and then the group's
     * index in this adapter.
     */
    var itemPositionListener: ((BusStopInfo, Int, Int) -> Unit)? = null
    var itemClickListener: ((BusStopInfo) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: BusStationData) {
        holder.setText(R.id.tv_stationPlan, item.busStationName)
        val nestedRecyclerView = holder.getView<RecyclerView>(R.id.rv_itemListBus)
        // 获取最外层的大项的position
        var itemPosition = getItemPosition(item)
        // 初始化小项的适配器
        val subAdapter = ItemListAdapter(item.busStopList).apply {
            // This adapter's property is read at click time, so a listener assigned after binding
            // is still used, and a null listener drops the click.
            itemClickListener = { bean ->
                this@GroupedItemAdapter.itemClickListener?.invoke(bean)
            }
            // itemPosition comes from getItemPosition at bind time, which gives -1 if the item is
            // not in the data, and is captured here. For a group at index 2, every stop reports 2
            // along with its own subPosition.
            collectClickListener = { bean, subPosition ->
                // 通过闭包传递 itemPosition 和 subPosition
                this@GroupedItemAdapter.itemPositionListener?.invoke(bean, subPosition, itemPosition)
            }
        }
        // 设置小项适配器
        nestedRecyclerView.isNestedScrollingEnabled = false
        nestedRecyclerView.layoutManager = LinearLayoutManager(context)
        nestedRecyclerView.adapter = subAdapter
        // A new ItemListAdapter is built on every bind, so a recycled row never keeps the nested
        // list or callbacks of its previous group.
        subAdapter.setList(item.busStopList)

    }
}
