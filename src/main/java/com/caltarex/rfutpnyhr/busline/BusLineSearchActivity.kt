/*
 * Searches bus lines by name within one city through AMap's BusLineSearch and lists the matches,
 * or lists the saved search history when the box is empty. Each edit in the search field is
 * delayed on mainHandler by searchDelay before refreshSearch runs. refreshSearch either shows the
 * history from BusLineRepo or builds a BusLineQuery and starts an asynchronous search, whose
 * answer arrives in onBusLineSearched. busLineBeans and the one adapter are shared by both paths,
 * so whichever path ran last decides the rows. Tapping a row saves it to the history and opens
 * BusLineActivity.
 */
package com.caltarex.rfutpnyhr.busline

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.invokeCallback
import app.common.onClick
import app.common.prepareLayout
import com.amap.api.services.busline.BusLineItem
import com.amap.api.services.busline.BusLineQuery
import com.amap.api.services.busline.BusLineResult
import com.amap.api.services.busline.BusLineSearch
import com.amap.api.services.core.AMapException
import com.dj.bus.shuntong.R
import com.caltarex.rfutpnyhr.busline.tuan.SimpleItemAdapter
import com.app.main.base.BaseActivity2
import app.weather.common.tools.weather.BusLineRepo
import app.feature.bus.station.bean.BusStopInfo
import app.feature.bus.station.dialog.BusStationDialog
import core.util.common.ToastUtil
import lib.util.core.StatusBarHelper
import core.util.common.PrefsHelper

/**
 * Implementing the listener lets this activity receive the answers to its own searches.
 */
class BusLineSearchActivity : BaseActivity2() ,BusLineSearch.OnBusLineSearchListener {
    private lateinit var lineSearch: BusLineSearch
    /**
     * Holds the raw items of the last non-empty answer; it is only written, never read here.
     */
    private var busLines: List<BusLineItem>? = null
    /**
     * Set back to 0 for every new search and nothing shown raises it, so only the first page of up
     * to 10 lines is ever fetched.
     */
    private var pageNumber = 0
    private var adapter = SimpleItemAdapter()
    /**
     * The latest query sent; the callback uses it to tell the current answer from older ones.
     */
    private var query: BusLineQuery? = null
    /**
     * Holds either the history or the search results, whichever was loaded last; the adapter shows
     * this list.
     */
    private var busLineBeans = mutableListOf<BusStopInfo>()
    /**
     * This default is replaced in initView by the intent's cityCode extra.
     */
    private var cityCode = "010"

private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Debounce delay in milliseconds.
     */
    private val searchDelay: Long = 500

    override fun getLayoutId(): Int {
       return 2131492900
    }
    companion object {
        /**
         * Both the delayed text-change task and the clear-history dialog go through this helper to
         * reach refreshSearch.
         */
        private fun runSearch(busLineSearchActivity: BusLineSearchActivity, content: String) {
            busLineSearchActivity.refreshSearch(content)
        }
    }
    override fun onBusLineSearched(result: BusLineResult?, rCode: Int) {
        System.out.println("搜索 到达搜索成功这里")
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            System.out.println("搜索 到达搜索成功这里--------------1")
            // An answer whose query does not equal the current one is ignored. For example, if "1"
            // and then "12" are searched, a late reply for "1" does not overwrite the rows for
            // "12".
            if (result != null && result.query != null && result.query == query) {
                System.out.println("搜索 到达搜索成功这里--------------2")
                if (result.query.category == BusLineQuery.SearchType.BY_LINE_NAME || result.query.category == BusLineQuery.SearchType.BY_LINE_ID) {
                    System.out.println("搜索 到达搜索成功这里--------------3")
                    // A reply with no pages or no lines falls to the else branch, which shows the
                    // no-result message.
                    if (result.pageCount > 0 && result.busLines != null  && result.busLines.size>0) {
                        System.out.println("搜索 到达搜索成功这里--------------4")
                        val lineItems = result.busLines
                        busLines = lineItems
                        if (lineItems != null) {
                            System.out.println("搜索 到达搜索成功这里-------------"+lineItems.size)
                            busLineBeans.clear()
                            lineItems.forEach { item->
                                if (item.originatingStation != null && item.originatingStation.isNotEmpty() && item.terminalStation!=null && item.terminalStation.isNotEmpty()) {
                                    busLineBeans.add(BusStopInfo(item.busLineName,item.busLineId,item.originatingStation,item.terminalStation,cityCode))
                                }

                            }
                            adapter.setList(busLineBeans)
                            adapter.notifyDataSetChanged()
                            // The clear button belongs to the history view, so it is hidden while
                            // search results are shown.
                            findViewById<AppCompatTextView>(R.id.tv_clear).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_list_info).visibility = View.VISIBLE

                        }
                    } else{
                        // The old rows are cleared first so the stale results do not stay behind
                        // the empty-state message.
                        busLineBeans.clear()
                        adapter.setList(busLineBeans)
                        adapter.notifyDataSetChanged()
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<AppCompatTextView>(R.id.tv_state).text = "暂无相关结果,或关键词有误"
                        findViewById<LinearLayout>(R.id.ll_list_info).visibility = View.GONE
                    }
                }
            }
        } else {
            // Any other code is shown to the user along with its number.
            ToastUtil.show("线路查找失败，错误码为:$rCode")
        }
    }

    override fun onPause() {
        super.onPause()
        // Writes the flag each time the screen pauses; nothing in this class reads it.
        PrefsHelper.put("isFirst", true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A search still waiting out its delay is dropped with the screen.
        mainHandler.removeCallbacksAndMessages(null)
    }
    override fun initData() {
        // Sets this flag, then passes the search frame to prepareLayout.
        PrefsHelper.put("isFirst1", true)
        prepareLayout(findViewById<FrameLayout>(R.id.fy_search))
    }



    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.applyTo(this,findViewById<LinearLayout>(R.id.ll_info))
        StatusBarHelper.install(this)
        // If the extra is absent, calling toString on null gives the text "null", and that text
        // becomes the city of every query.
        cityCode  = intent.getStringExtra("cityCode").toString()
        findViewById<RecyclerView>(R.id.rc_search_info).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rc_search_info).adapter = adapter
        // A tapped row is added to the history before BusLineActivity opens, with the row's
        // stopCode sent as busLineId and its lastTime sent as cityCode.
        adapter.itemClickListener = { busbean->
            invokeCallback {
                  BusLineRepo.addBusSearch(busbean)
                val intent = Intent(this@BusLineSearchActivity, BusLineActivity::class.java)
                intent.putExtra("busLineId",busbean.stopCode)
                intent.putExtra("cityCode",busbean.lastTime)
                startActivity(intent)
            }
        }

        findViewById<AppCompatTextView>(R.id.tv_cancle).onClick {
                finish()
            }
        findViewById<AppCompatTextView>(R.id.tv_clear).onClick {
                // After the user confirms, the history is emptied and an empty search is run, so
                // the screen falls back to the "no search records" state.
                val clearDialog = BusStationDialog(this@BusLineSearchActivity)
                clearDialog.setOnConfirmListener(object : BusStationDialog.OnConfirmListener {
                    override fun onConfirm() {
                        BusLineRepo.clearBusSearchList()
                        runSearch(this@BusLineSearchActivity,"")
                    }
                })
                clearDialog.show()
            }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each edit cancels any pending search and posts a new one. Typing "1", "12" and "123"
            // within 500 ms therefore sends a single search for "123". An edit that empties the
            // box shows the history instead.
            override fun afterTextChanged(s: Editable?) {
                // 清除之前的延迟请求
                mainHandler.removeCallbacksAndMessages(null)

                // 设置新的延迟请求
                mainHandler.postDelayed({
                    runSearch(this@BusLineSearchActivity,s.toString())
                }, searchDelay)
            }
        })
        // The first call passes an empty text, so the screen opens on the history or the empty
        // state.
        refreshSearch("")
    }

    private fun refreshSearch(content: String?) {
        System.out.println("搜索的内容是："+content)
        // An empty text never reaches the network; only the history list or its empty state is
        // shown.
        if(content==null||content.isEmpty()){
            if(BusLineRepo.getBusSearchList().size>0){
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_list_info).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_clear).visibility = View.VISIBLE
                // The list is replaced by the history, not copied into the existing one, so a
                // later search clears whatever getBusSearchList returned.
                busLineBeans = BusLineRepo.getBusSearchList()
                adapter.setList(busLineBeans)
                adapter.notifyDataSetChanged()
            }else{
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_list_info).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.tv_state).text = "暂无搜索记录"
                findViewById<AppCompatTextView>(R.id.tv_clear).visibility = View.GONE
            }
        }else{
            searchBusLines(content)
        }

    }


    private fun searchBusLines(search: String) {
        // A new query always starts at page 0, and the AMap query takes its page from pageNumber.
        pageNumber = 0
        query = BusLineQuery(
            search,
            BusLineQuery.SearchType.BY_LINE_NAME, cityCode
        )
        // At most 10 lines are asked for per page.
        query?.pageSize = 10
        query?.pageNumber = pageNumber
        try {
            // A new BusLineSearch is made for each query; a failure from AMapException is told
            // to the user and leaves the list as it was.
            lineSearch = BusLineSearch(this, query)
            lineSearch.setOnBusLineSearchListener(this)
            // The call returns at once, and the answer arrives later in onBusLineSearched.
            lineSearch.searchBusLineAsyn()
        } catch (e: AMapException) {
            e.printStackTrace()
            ToastUtil.show("线路查找失败")
        }

    }

}
