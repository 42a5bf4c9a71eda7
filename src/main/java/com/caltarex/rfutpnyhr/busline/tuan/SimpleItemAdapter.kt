/*
 * Binds a flat list of bus stops. Each row shows the stop name cut at its first parenthesis and a
 * caption of line number and first time, and a row tap goes to itemClickListener.
 */
package com.caltarex.rfutpnyhr.busline.tuan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.app.main.R
import app.feature.bus.station.bean.BusStopInfo

class SimpleItemAdapter : BaseQuickAdapter<BusStopInfo, BaseViewHolder>(R.layout.item_simple) {
    var itemClickListener: ((BusStopInfo) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: BusStopInfo) {
        try {
            // Only the text before the first "(" is kept, so "Central Station(North)" shows
            // "Central Station". A name without "(" is shown whole.
            holder.setText(R.id.tv_stationPlan, item.stopName?.split("(")?.get(0))
        }catch (e: Exception){
            holder.setText(R.id.tv_stationPlan, item.stopName)
        }
        holder.setText(R.id.tv_stationPlanBottom, item.lineNumber+"-"+item.firstTime)
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(item)
        }
    }

}
