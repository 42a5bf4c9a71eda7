/*
 * Shows a three-column grid of hot cities taken from HotCityRepo and, when one is tapped, stores
 * that city in CityStore, posts a BusStationStyle event through EventBus and finishes the hosting
 * activity. initView connects the RecyclerView to the lazily created HotCityAdapter and routes
 * item clicks to onItemClick. On each bind, the adapter marks a cell as selected by comparing its
 * name with the city currently held in CityStore.
 */
package com.caltarex.rfutpnyhr.busline

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.busdata.entity.CityInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.bus.shuntong.R
import com.ralbevia.rlkjipbglk.SpaceItemDecoration
import com.app.ui.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import app.weather.common.tools.weather.CityStore
import app.feature.bus.station.bean.BusStationStyle
import com.google.gson.Gson
import core.util.common.HotCityRepo
import android.text.TextUtils
import core.util.common.DensityUtils

class CityPickerFragment : BaseFragment() {
    private val handler = Handler(Looper.getMainLooper())
    private val adapter by lazy { HotCityAdapter(R.layout.item_hot_city) }


    fun onPageSelected(position: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_city_picker
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(8f)))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The listener passes the adapter's own data, so pos indexes the same list that setList
        // filled below.
        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        val hotCities = HotCityRepo.getHotCities()
        // If the repository returns null or an empty list, the adapter gets no items and the grid
        // stays blank.
        if (hotCities != null && hotCities.size > 0) {
            adapter.setList(hotCities)
        }
    }

    override fun refreshList() {

    }


    //点击监听
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        val data = adapter.data
        // The cast holds because HotCityAdapter is typed to CityInfo.
        val cityInfo = data.get(pos) as CityInfo
        println("选择的城市${Gson().toJson(cityInfo)}")
        // The city is saved before the event is posted, so a handler that reads CityStore on
        // receipt already sees the new choice.
        CityStore.saveCity(cityInfo.city)
        EventBus.getDefault().post(BusStationStyle(4))
        requireActivity().finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token clears every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)// 移除所有回调和消息
    }

    class HotCityAdapter(layoutResId: Int) : BaseQuickAdapter<CityInfo, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, item: CityInfo) {
            if (!TextUtils.isEmpty(item.city)) {
                // A name longer than five characters shows only its first two characters; for
                // example, a six-character name becomes its first two.
                if (item.city.length > 5) {
                    holder.setText(R.id.tv_city, item.city.substring(0, 2))
                } else {
                    holder.setText(R.id.tv_city, item.city)
                }
            }
            // Selection is a substring test, so every cell whose name contains the stored city is
            // highlighted. It is reassigned on every bind, which resets the state on recycled
            // views.
            holder.getView<TextView>(R.id.tv_city).isSelected =
                item.city.contains(CityStore.getCity())
        }
    }
}
