/*
 * Lists the collected bus lines grouped by station. refreshList flattens BusLineRepo's collect
 * list into one row list in which each station with buses contributes a header row followed by its
 * bus rows, and it switches between the empty view and the RecyclerView. Tapping an item opens
 * BusLineActivity and records the line as a recent search. The "more" action removes the collect
 * and rebuilds the list. The activity registers with EventBus in initView and unregisters in
 * onDestroy, and each BusStationMarker event received in between triggers a refresh.
 */
package com.caltarex.rfutpnyhr.busline

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dj.bus.shuntong.R
import com.caltarex.rfutpnyhr.busline.tuan.StatusItemAdapter
import com.app.main.base.BaseActivity2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.weather.common.tools.weather.BusLineRepo
import app.feature.bus.station.bean.BusStationMarker
import app.feature.bus.station.bean.BusStopInfo
import lib.util.core.StatusBarHelper
import core.util.common.ToastUtil
import core.util.common.PrefsHelper
import app.common.invokeCallback
import app.common.prepareLayout

class CollectActivity : BaseActivity2() {
    private val adapter = StatusItemAdapter()
    private val lines: MutableList<BusStopInfo> = mutableListOf()
    override fun onPause() {
        super.onPause()
        PrefsHelper.put("isFirst", true)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_coolect
    }

    override fun initView(savedInstanceState: Bundle?) {
        PrefsHelper.put("isFirst1", true)
        val llBanner = findViewById<FrameLayout>(R.id.fy_coolect)
        prepareLayout(llBanner)
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.applyTo(this, rlTop)
        StatusBarHelper.install(this)
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackClick(it) }

        findViewById<RecyclerView>(R.id.re_collect).apply {
            layoutManager = LinearLayoutManager(this@CollectActivity)
            adapter = this@CollectActivity.adapter
        }
        adapter.apply {
            // Both listeners receive the tapped BusStopInfo as it.
            itemClickListener = {
                invokeCallback {
                    val intent = Intent(this@CollectActivity, BusLineActivity::class.java)
                    // stopCode is sent under the key busLineId and lastTime under cityCode.
                    intent.putExtra("busLineId", it.stopCode)
                    intent.putExtra("cityCode", it.lastTime)
                    startActivity(intent)
                    // 添加最近访问
                    BusLineRepo.addBusSearch(it)
                }
            }
            moreClickListener = {
                invokeCallback {
                    // 取消收藏
                    BusLineRepo.removeCollect(it)
                    ToastUtil.show("取消收藏成功")
                    // Re-reading the repository drops the removed line, and it switches to the
                    // empty view if nothing is left.
                    refreshList()
                }
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery lets refreshList update views whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BusStationMarker) {
        refreshList()
    }

    override fun refreshList() {
        // Clearing first keeps repeated refreshes from appending duplicate rows.
        lines.clear()
        BusLineRepo.getCollectList().forEach {
            if (it.busList.size > 0) {
                // A header row carries only the station id in note. Stations with no buses add
                // nothing, so stations with 2 and 0 buses yield 3 rows: one header and two buses.
                lines.add(BusStopInfo(note = it.busStationId))
                it.busList.forEach { lines.add(it) }
            }
        }
        // When the list is empty, the adapter keeps its previous rows, but the RecyclerView is
        // hidden.
        if (lines.size == 0) {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.re_collect).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.re_collect).visibility = View.VISIBLE
            adapter.setList(lines)
            adapter.notifyDataSetChanged()
        }
    }
}
