package com.norromex.app.light

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.bus.shuntong.R
import core.feature.ui.core.LightItem

/**
 * One warning light in the car lights grid: its icon and name.
 */
class CarLightAdapter : BaseQuickAdapter<LightItem, BaseViewHolder>(R.layout.item_car_light) {

    /**
     * Rows are recycled, and both views are set on every bind, so no row shows a stale light.
     */
    override fun convert(holder: BaseViewHolder, item: LightItem) {
        holder.setImageResource(R.id.iv_icon, item.icon)
        holder.setText(R.id.tv_name, item.name)
    }
}
