/*
 * Binds CityInfo entries into the for_reco TextView as styled text. Each place-name part is
 * colored #2AA8FF when it contains searchKeyword and black otherwise. The keyword is read on every
 * bind, so rows already shown keep their colors until they are bound again.
 */
package com.caltarex.rfutpnyhr.busline.tuan

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.citybus.app.R
import com.busdata.entity.CityInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.text.TextBuilder

class RegionTextAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<CityInfo, BaseViewHolder>(layoutResId, null) {
    /**
     * String.contains("") is true, so with this default empty keyword every part is colored
     * #2AA8FF.
     */
    var searchKeyword: String = ""

    // Shows the non-empty parts of "district·city·province", highlighting those that contain the search keyword
    override fun convert(holder: BaseViewHolder, item: CityInfo) {
        var span= SpannableStringBuilder()
        val txt = holder.getView<TextView>(R.id.for_reco)
        // Empty district and city give the province alone, and an empty district gives
        // "city·province". For example, city "Springfield", province "Illinois" and keyword
        // "Spring" show "Springfield·Illinois" with only Springfield highlighted.
        if(TextUtils.isEmpty(item.district) && TextUtils.isEmpty(item.city)) {

            val builder=TextBuilder.from(txt)
            // province must be non-null in every branch, since !! throws otherwise.
            builder.append(item.province!!).setColor( if (item.province!!.contains(searchKeyword)) Color.parseColor("#2AA8FF") else Color.BLACK)
            span=builder.create()
        }else if(TextUtils.isEmpty(item.district)){
            val builder=TextBuilder.from(txt)
            builder.append(item.city).setColor( if (item.city.contains(searchKeyword)) Color.parseColor("#2AA8FF") else Color.BLACK)
            builder.append("·")
            builder.append(item.province!!).setColor( if (item.province!!.contains(searchKeyword)) Color.parseColor("#2AA8FF") else Color.BLACK)
            span=builder.create()
        }else{

            val builder=TextBuilder.from(txt)
            builder.append(item.district).setColor( if (item.district.contains(searchKeyword)) Color.parseColor("#2AA8FF") else Color.BLACK)
            builder.append("·")
            builder.append(item.city).setColor( if (item.city.contains(searchKeyword)) Color.parseColor("#2AA8FF") else Color.BLACK)
            builder.append("·")
            builder.append(item.province!!).setColor( if (item.province!!.contains(searchKeyword)) Color.parseColor("#2AA8FF") else Color.BLACK)
            span=builder.create()
        }
        txt.text=span

    }

    /**
     * Only stores the keyword, which applies to rows bound after the call.
     */
    fun setSearchText(searchText: String) {
        searchKeyword = searchText
    }

}
