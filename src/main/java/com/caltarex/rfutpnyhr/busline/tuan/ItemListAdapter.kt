/*
 * Binds bus stop entries to item_bus_stop rows showing stop name, line number and first time. The
 * collect icon reflects BusLineRepo.containsBusLine, and the divider view is hidden on the last
 * row. Row and icon taps go to the two listener properties, which are read at tap time.
 */
package com.caltarex.rfutpnyhr.busline.tuan

import androidx.appcompat.widget.AppCompatImageView

import com.citybus.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.feature.bus.station.bean.BusStopInfo
import app.weather.common.tools.weather.BusLineRepo

/**
 * items is only used for the last-row check. The rows themselves come from the adapter's own data,
 * passed as null here.
 */
class ItemListAdapter(val items: List<BusStopInfo>) : BaseQuickAdapter<BusStopInfo, BaseViewHolder>(R.layout.item_bus_stop,null)  {
    var itemClickListener: ((BusStopInfo) -> Unit)? = null
    var collectClickListener: ((BusStopInfo,Int) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: BusStopInfo) {
        try {
            // Keeps the text before the first "(", so "Central Station(East Gate)" shows as
            // "Central Station". A name without "(" is shown whole.
            holder.setText(R.id.tiv_stopname,
                item.stopName?.split("(")?.get(0)
            )
        }catch (e:Exception){
            holder.setText(R.id.tiv_stopname,item.stopName)
        }


        holder.setText(R.id.tiv_carnumber,item.lineNumber)

        holder.setText(R.id.tiv_time,item.firstTime)

        holder.itemView.setOnClickListener {

            itemClickListener?.invoke(item)
        }


        var collect :Boolean = false

        val ivCollect = holder.getView<AppCompatImageView>(R.id.iv_collect)

        // Read once per bind, so the icon and the code reported on tap keep this value until the
        // row is bound again.
        collect = BusLineRepo.containsBusLine(

            item.lastTime ?: ""
            ,

            item.stopCode ?: ""

        )
        if (collect) {
            ivCollect.setImageResource(R.drawable.ic_collect)
        } else {
            ivCollect.setImageResource(R.drawable.ic_collect_normal)
        }
        // Reports 1 when the stop is already collected, 2 otherwise
        ivCollect.setOnClickListener {
            if (collect) {
                collectClickListener?.invoke(item,1)
            } else {
                collectClickListener?.invoke(item,2)
            }

        }
        // The divider is hidden only when this row's position equals the last index of items. With
        // an empty items list, the divider is left as it was.
        if (items.size > 0) {
            if (holder.getLayoutPosition() ==  items.size - 1) {
                holder.setGone(R.id.view, true)
            } else {
                holder.setGone(R.id.view, false)
            }
        }

    }
}
