package com.busui.adapter

import com.busdata.entity.CityInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.bus.shuntong.R

/**
 * The indexed city list: a row shows its letter above the city when the letter differs from the
 * row before.
 */
class CityAdapter(list: MutableList<CityInfo>) : BaseQuickAdapter<CityInfo, BaseViewHolder>(R.layout.item_city, list) {
    override fun convert(holder: BaseViewHolder, item: CityInfo) {
        // getItemPosition searches the list, so equal items resolve to the first match.
        val position = getItemPosition(item)
        // Expects the data sorted by letter, as getCityList gives; row 0 always shows its letter.
        holder.setText(R.id.tv_letter, item.letter)
            .setGone(R.id.tv_letter, position > 0 && data[position - 1].letter == item.letter)
            .setText(R.id.tv_city, item.city)
    }

    /** The data index of the first city with [letter], or -1. */
    fun positionOf(letter: String): Int = data.indexOfFirst { it.letter == letter }
}
