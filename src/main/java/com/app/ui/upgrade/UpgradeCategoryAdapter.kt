package com.app.ui.upgrade

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.bus.shuntong.R
import lib.data.core.upgrade.UpgradeItem

/**
 * The car upgrade categories; the selected one is drawn in blue with the bar under it.
 */
class UpgradeCategoryAdapter : BaseQuickAdapter<UpgradeItem, BaseViewHolder>(R.layout.item_upgrade_category) {

    override fun convert(holder: BaseViewHolder, item: UpgradeItem) {
        holder.setText(R.id.tv_name, item.name)
        // Both branches set a colour, so a recycled row never keeps the previous row's colour.
        holder.setTextColor(R.id.tv_name, Color.parseColor(if (item.selected) "#2F7BF6" else "#333436"))
        holder.setVisible(R.id.view_indicator, item.selected)
    }
}
