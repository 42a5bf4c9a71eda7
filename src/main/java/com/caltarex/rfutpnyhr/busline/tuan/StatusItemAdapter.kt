/*
 * Binds bus stops in two shapes. A stop with no stopCode becomes a plain note row, and any other
 * stop shows the full line layout with its name, line number and first time. A tap on the line
 * layout goes to itemClickListener and a tap on the more icon goes to moreClickListener; note rows
 * attach neither listener.
 */
package com.caltarex.rfutpnyhr.busline.tuan

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.app.main.R
import app.feature.bus.station.bean.BusStopInfo

class StatusItemAdapter : BaseQuickAdapter<BusStopInfo, BaseViewHolder>(R.layout.item_status) {
    var moreClickListener: ((BusStopInfo) -> Unit)? = null
    var itemClickListener: ((BusStopInfo) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: BusStopInfo) {
        val tvState = holder.getView<AppCompatTextView>(R.id.tv_state)
        val rlLineAll = holder.getView<RelativeLayout>(R.id.rl_line_all)
        // A null stopCode and an empty one both take the note branch. Each branch sets the
        // visibility of both views, so a recycled row never shows the layout left over from its
        // previous item.
        if (item.stopCode.isNullOrEmpty()) {
            tvState.visibility = View.VISIBLE
            rlLineAll.visibility = View.GONE
            tvState.text = item.note
        } else {
            tvState.visibility = View.GONE
            rlLineAll.visibility = View.VISIBLE
            try {
                // Only the text before the first "(" is kept; a name with no "(" is shown
                // unchanged.
                holder.setText(R.id.tv_stationPlan, item.stopName?.split("(")?.get(0))
            }catch (e: Exception){
                holder.setText(R.id.tv_stationPlan, item.stopName)
            }
            holder.setText(R.id.main_tv_lineNumber, item.lineNumber)
            holder.setText(R.id.main_tv_firstTime, item.firstTime)
            val ivMore = holder.getView<AppCompatImageView>(R.id.iv_more)
            rlLineAll.setOnClickListener {
                itemClickListener?.invoke(item)
            }
            ivMore.setOnClickListener {
                moreClickListener?.invoke(item)
            }
        }


    }
}
