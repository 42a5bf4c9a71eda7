/*
 * Binds station-name strings as a route strip. Each row's adapter position decides which
 * neighbouring texts are shown and which end icon is drawn. A separate set of marked positions,
 * filled only by updateSelectedPositions, decides which rows show the iv_capSeed image.
 */
package com.caltarex.rfutpnyhr.busline.tuan

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.app.main.R
import app.feature.bus.station.util.RandomIndexPicker

class TabTitleAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tab_title) {
    // 成员变量保存随机位置
    private var selectedPositions: List<Int> = ArrayList()

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_stationPlan, item)
        val tvFrontStationName = holder.getView<AppCompatTextView>(R.id.main_tv_lineNumber)
        val tvBehindStationName = holder.getView<AppCompatTextView>(R.id.main_tv_firstTime)
        val ivStart = holder.getView<AppCompatImageView>(R.id.iv_start)
        val ivCapSeed = holder.getView<AppCompatImageView>(R.id.iv_capSeed)

        // 只给随机选中的项显示 ivCapSeed
        if (selectedPositions.contains(holder.adapterPosition)) {
            ivCapSeed.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the image's space, so marked and unmarked rows stay aligned.
            ivCapSeed.visibility = View.INVISIBLE
        }

        // In a five-item list, position 0 takes this branch, position 4 takes the next one, and
        // positions 1 to 3 take the last. A one-item list matches position 0 first, so its only
        // row gets the first-row layout.
        if (holder.adapterPosition == 0) {
            tvFrontStationName.visibility = View.INVISIBLE
            tvBehindStationName.visibility = View.VISIBLE
            ivStart.setImageResource(R.mipmap.ic_end_2)
        }else if (holder.adapterPosition == data.size - 1) {
            tvFrontStationName.visibility = View.VISIBLE
            tvBehindStationName.visibility = View.INVISIBLE
            ivStart.setImageResource(R.mipmap.ic_start_2)
        } else {
            tvFrontStationName.visibility = View.VISIBLE
            tvBehindStationName.visibility = View.VISIBLE
            ivStart.setImageResource(R.mipmap.ic_start_1)
        }
    }

    fun updateSelectedPositions(size: Int) {
        // This only replaces the stored positions. Rows that are already bound keep their old
        // image state until the adapter binds them again.
        selectedPositions = RandomIndexPicker.pickIndices(size).toList()
    }
}
