/*
 * Shows one bus line on a map and as a horizontal strip of station names, with a button that saves
 * or unsaves the line. initView reads the line id and city code from the intent and attaches the
 * MapView, then initRouteSearch starts an asynchronous AMap line search by id. onBusLineSearched
 * writes the first returned line into the header and, after a delay, draws that line on the map.
 * showBusLineInfo also starts a bus route search between the line's first and last coordinates,
 * and onBusRouteSearched scans that result for the same line id to fill stationNames, which the
 * reverse button and the adapter then share. The save toggle reads the header texts, so what it
 * stores depends on how far the searches have got.
 */
package com.caltarex.rfutpnyhr.busline

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Marker
import com.amap.api.services.busline.BusLineItem
import com.amap.api.services.busline.BusLineQuery
import com.amap.api.services.busline.BusLineResult
import com.amap.api.services.busline.BusLineSearch
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.dj.bus.shuntong.R
import com.app.main.base.BaseActivity2
import com.caltarex.rfutpnyhr.busline.tuan.TabTitleAdapter

import org.greenrobot.eventbus.EventBus

import app.weather.common.tools.weather.CityStore
import app.weather.common.tools.weather.BusLineRepo
import app.feature.bus.station.bean.BusStopInfo
import app.feature.bus.station.bean.BusStationMarker
import busapp.data.common.line.overlay.BusLineOverlay
import app.common.onClick
import core.util.common.PrefsHelper
import lib.util.core.StatusBarHelper
import core.util.common.ToastUtil
import app.common.invokeCallback

/**
 * 显示一条公交线路信息
 */
class BusLineActivity : BaseActivity2(), BusLineSearch.OnBusLineSearchListener,
    AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener {
    /**
     * Taken from mapView in initRouteSearch; it stays null until then, and initMap dereferences it
     * with !!.
     */
    private var aMap: AMap? = null
    private var routeSearch: RouteSearch? = null
    /**
     * The intent's line id, used as the search id, as part of the saved-line key, and to pick the
     * matching line out of route results.
     */
    private var busLineId: String? = null
    private var busRouteResult: BusRouteResult? = null
    /**
     * City for both searches and the other half of the saved-line key; missing extras become ""
     * for the lookup in initView.
     */
    private var cityCode: String? = null

    //路线数据结果
    private var busLineQuery: BusLineQuery? = null
    /**
     * Bound to the main looper, so the delayed overlay draw runs on the UI thread; onDestroy
     * empties it.
     */
    private val drawHandler = Handler(Looper.getMainLooper())
    private var busLineResult: BusLineResult? = null
    /**
     * Mirrors whether BusLineRepo holds this line; initView sets it and only toggleCollect flips
     * it.
     */
    private var collected = false
    /**
     * Lines from the last accepted line search; showFirstBusLine reads index 0, so it must be
     * non-empty by the time the draw runs.
     */
    private var busLines: List<BusLineItem>? = null
    private lateinit var mapView: MapView

    //路线
    private val busRouteType = 1

    /**
     * Ordered origin to terminus once onBusRouteSearched has filled it; reverseDirection replaces
     * it with a reversed view of the same list.
     */
    var stationNames: MutableList<String> = mutableListOf()
    private var stationAdapter = TabTitleAdapter()

    /**
     * Empty until the line is unsaved on this screen; after that, later saves store this key in
     * note instead of the current city.
     */
    private var collectKey = ""

    override fun getLayoutId(): Int
        = R.layout.activity_bus_line

    /**
     * mapView.onCreate runs before initRouteSearch, which reads mapView.map and starts the line
     * search. The adapter and click handlers are set afterwards, but the search results arrive
     * asynchronously.
     */
    override fun initView(savedInstanceState: Bundle?) {
        PrefsHelper.put("isFirst1", true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        busLineId = intent.getStringExtra("busLineId")
        cityCode = intent.getStringExtra("cityCode")
        println("传过来数据busLineId${busLineId}----cityCode${cityCode}")

        // If an extra is missing, "" is used in the lookup, so the initial icon state comes from a
        // key with an empty part.
        collected = BusLineRepo.containsBusLine(cityCode ?: "", busLineId ?: "")
        if (collected) {
            findViewById<AppCompatImageView>(R.id.im_collect).setImageResource(R.mipmap.icon_bus_collect_ed)
        } else {
            findViewById<AppCompatImageView>(R.id.im_collect).setImageResource(R.mipmap.icon_bus_collect)

        }

        mapView = findViewById<MapView>(R.id.map)
        mapView.onCreate(savedInstanceState) // 此方法必须重写

        initRouteSearch()
        findViewById<RecyclerView>(R.id.re_bus_station).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.re_bus_station).adapter = stationAdapter

        findViewById<AppCompatImageView>(R.id.im_direction_reveral).onClick {
                reverseDirection()
            }

        findViewById<AppCompatImageView>(R.id.im_collect).onClick {
                invokeCallback {
                    toggleCollect()
                }
            }
    }

    /**
     * Flips the flag, the icon and the stored entry, then posts a BusStationMarker on EventBus so
     * subscribers can react. A removal passes only the line id and city code, in the stopCode and
     * lastTime fields. An add also copies the title, start and end texts from the header.
     */
    private fun toggleCollect() {
        if (collected) {
            collected = false
            ToastUtil.show("取消收藏成功")
            findViewById<AppCompatImageView>(R.id.im_collect).setImageResource(R.mipmap.icon_bus_collect)
            // String templates turn a null cityCode or busLineId into the text "null", so the key
            // still gets built.
            collectKey = BusLineRepo.makeKey("$cityCode", "$busLineId")
            BusLineRepo.removeCollect(
                BusStopInfo(
                    stopCode = busLineId,
                    lastTime = cityCode
                )
            )
            EventBus.getDefault().post(BusStationMarker())
        } else {
            collected = true
            ToastUtil.show("收藏成功")
            findViewById<AppCompatImageView>(R.id.im_collect).setImageResource(R.mipmap.icon_bus_collect_ed)
            // Chooses what goes in note: the current city from CityStore if the line has not been
            // unsaved here, otherwise the key built at unsave time.
            if (collectKey.isEmpty()) {
                BusLineRepo.addCollect(
                    BusStopInfo(
                        stopName = findViewById<TextView>(R.id.tv_title).text.toString(),
                        stopCode = busLineId,
                        lineNumber = findViewById<AppCompatTextView>(R.id.tv_start).text.toString(),
                        firstTime = findViewById<AppCompatTextView>(R.id.tv_end).text.toString(),
                        lastTime = cityCode,
                        note = CityStore.getCity()
                    )
                )
            } else {
                BusLineRepo.addCollect(
                    BusStopInfo(
                        stopName = findViewById<TextView>(R.id.tv_title).text.toString(),
                        stopCode = busLineId,
                        lineNumber = findViewById<AppCompatTextView>(R.id.tv_start).text.toString(),
                        firstTime = findViewById<AppCompatTextView>(R.id.tv_end).text.toString(),
                        lastTime = cityCode,
                        note = collectKey
                    )
                )
            }
            EventBus.getDefault().post(BusStationMarker())
        }
    }

    /**
     * Swaps the end labels and reverses the strip. For example, [A, B, C] shows start C and end A,
     * and the list becomes C, B, A. Reversing again restores the order. Nothing happens while no
     * stations are known.
     */
    private fun reverseDirection() {
        invokeCallback {
            if (stationNames.isNotEmpty()) {
                findViewById<AppCompatTextView>(R.id.tv_start).text =
                    stationNames[stationNames.size - 1]
                findViewById<AppCompatTextView>(R.id.tv_end).text = stationNames[0]
                // asReversed gives a view backed by the same list rather than a copy, so the next
                // onBusRouteSearched clear also empties this view.
                stationNames = stationNames.asReversed()
                stationAdapter.setNewData(stationNames)
                // Passes the new count, the same call onBusRouteSearched makes after filling the
                // list.
                stationAdapter.updateSelectedPositions(stationNames.size)
                findViewById<RecyclerView>(R.id.re_bus_station).smoothScrollToPosition(0)
            }
        }
    }

    override fun initStatusBar() {
        StatusBarHelper.applyTo(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.install(this)
    }

    /**
     * 初始化AMap对象
     */
    private fun initMap() {
        // Both handlers return null or false, so no custom info window is supplied and marker
        // clicks are not consumed.
        aMap!!.setOnMarkerClickListener(this)
        aMap!!.setInfoWindowAdapter(this)
    }


    /**
     * 添加公交路线marker到地图
     */
    private fun showFirstBusLine(activity: BusLineActivity) {
        // The line drawn is busLines[0]; onBusLineSearched only posts this draw after checking
        // that the list is non-empty.
        val map = activity.aMap
        val line = activity.busLines!![0]
        val busLineOverlay = BusLineOverlay(activity, map, line)
        busLineOverlay.addStationMarkers()
        busLineOverlay.addBusLineMarker()
        busLineOverlay.zoomToFit()
    }

    /**
     * Accepts a result only if its query equals the stored busLineQuery and the category is line
     * id or line name. A matching query with any other category is dropped without a message. A
     * null or foreign result shows the not-found toast.
     */
    override fun onBusLineSearched(busLineResult: BusLineResult?, rCode: Int) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (busLineResult != null && busLineResult.query != null && busLineResult.query == busLineQuery) {
                if (busLineResult.query.category == BusLineQuery.SearchType.BY_LINE_ID || busLineResult.query.category == BusLineQuery.SearchType.BY_LINE_NAME) {
                    // Clears overlays from any earlier result before the new line is drawn.
                    aMap?.clear()
                    this.busLineResult = busLineResult
                    busLines = busLineResult.busLines
                    if (busLines != null) {
                        if (busLines!!.size > 0) {
                            showBusLineInfo(busLines!![0], 1)
                            // The overlay is drawn half a second after the header text is set; the
                            // line itself comes from busLines[0], the same item passed to
                            // showBusLineInfo. onDestroy drops a draw still pending.
                            drawHandler.postDelayed({ showFirstBusLine(this@BusLineActivity)
                            }, 500)
                        }
                    }
                }
            } else {
                ToastUtil.show("对不起，没有搜索到相关数据！")
            }
        } else {
            ToastUtil.show("线路查找失败，错误码为:$rCode")
        }
    }

    //显示路线信息
    private fun showBusLineInfo(busLineItem: BusLineItem, type: Int) {
        try {
            findViewById<TextView>(R.id.tv_title).text =
                busLineItem.busLineName.split("(")[0]
        } catch (e: Exception) {
            findViewById<TextView>(R.id.tv_title).text = busLineItem.busLineName
        }
        findViewById<AppCompatTextView>(R.id.tv_start).text = busLineItem.originatingStation
        findViewById<AppCompatTextView>(R.id.tv_end).text = busLineItem.terminalStation
        // The line's coordinate list. If it is empty, no route search starts and the station strip
        // stays unfilled.
        val point = busLineItem.directionsCoordinates

        if (point.isNotEmpty()) {
            val mStartPoint = point[0]
            val mEndPoint = point[(point.size - 1)]

            // 设置起点和终点
            searchRoute(busRouteType, 0, mStartPoint, mEndPoint)
        }
    }


    /**
     * 初始化路径规划
     */
    private fun initRouteSearch() {
        // Guards against running initMap more than once if the map was already fetched.
        if (aMap == null) { // 初始化地图控制器对象
            aMap = mapView.map
            initMap()
        }
        try { // 初始化路径规划对象
            routeSearch = RouteSearch(this)
            routeSearch!!.setRouteSearchListener(this)
        } catch (e: AMapException) {
            e.printStackTrace()
        }
        // The line search runs even if creating RouteSearch threw; a later route search is then
        // skipped on the null routeSearch.
        searchBusLine()
    }

    /**
     * 开始搜索路径规划方案
     */
    private fun searchRoute(routeType: Int, mode: Int, mStartPoint: LatLonPoint, mEndPoint: LatLonPoint) {
        // Only the bus type is handled; mode is passed as the bus query mode, and callers give 0.
        val fromAndTo = RouteSearch.FromAndTo(mStartPoint, mEndPoint)
        if (routeType == busRouteType) { // 公交路径规划
            val query = RouteSearch.BusRouteQuery(
                fromAndTo, mode,
                cityCode, 0
            ) // 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch?.calculateBusRouteAsyn(query) // 异步路径规划公交模式查询
        }
    }

    private fun searchBusLine() {
        // Stored in a field so onBusLineSearched can tell its own result apart by equality.
        busLineQuery = BusLineQuery(busLineId, BusLineQuery.SearchType.BY_LINE_ID, cityCode)
        try {
            val busLineSearch = BusLineSearch(this, busLineQuery!!)
            busLineSearch.setOnBusLineSearchListener(this)
            busLineSearch.searchBusLineAsyn() // 异步查询公交线路
        } catch (e: AMapException) {
            e.printStackTrace()
            ToastUtil.show("线路查找失败")
        }
    }

    override fun getInfoWindow(marker: Marker?): View? {
        return null
    }

    override fun getInfoContents(marker: Marker?): View? {
        return null
    }

    /**
     * Returning false leaves the click unconsumed, so the map's default marker handling still
     * runs.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        return false
    }


    /**
     * Only paths with a single step, meaning one ride with no transfer, are searched for a bus
     * line whose id equals busLineId. That line's pass stations are collected, and then the
     * header's start and end texts are added around them. For example, stations [B, C, D] with
     * start A and end E give [A, B, C, D, E].
     */
    override fun onBusRouteSearched(result: BusRouteResult?, rCode: Int) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.paths != null) {
                if (result.paths.size > 0) {
                    busRouteResult = result
                    // Cleared first so a repeated callback does not append to an earlier list.
                    stationNames.clear()
                    paths@ for (busPath in busRouteResult!!.paths) {
                        for (step in busPath.steps) {
                            if (busPath.steps.size == 1) {
                                for (busLineItem in step.busLines) {
                                    // Just the first matching line is taken, with its own pass
                                    // stations; the break stops scanning the other paths too, so
                                    // several paths riding this line add its stations once.
                                    if (busLineItem.busLineId == busLineId) {
                                        for (passStation in busLineItem.passStations) {
                                            stationNames.add(passStation.busStationName)
                                        }
                                        break@paths
                                    }
                                }
                            }
                        }
                    }
                    println("规划路线--找到站点个数结束---" + stationNames.size)
                    // With no match, the empty panel replaces the map and strip. The early return
                    // skips adding the endpoints, so the list stays empty.
                    if (stationNames.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty_info).visibility =
                            View.VISIBLE
                        findViewById<RecyclerView>(R.id.re_bus_station).visibility = View.GONE
                        findViewById<MapView>(R.id.map).visibility = View.GONE
                        return
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_info).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.re_bus_station).visibility =
                            View.VISIBLE
                        findViewById<MapView>(R.id.map).visibility = View.VISIBLE
                    }
                    // The header still holds the origin and terminus that showBusLineInfo set
                    // before starting this search, unless the user reversed the direction in
                    // between.
                    stationNames.add(0, findViewById<AppCompatTextView>(R.id.tv_start).text.toString().trim())
                    stationNames.add(findViewById<AppCompatTextView>(R.id.tv_end).text.toString().trim())

                    stationAdapter.setNewData(stationNames)
                    stationAdapter.updateSelectedPositions(stationNames.size)
                } else {
                    // Success with zero paths is treated the same way as finding no matching line.
                    findViewById<LinearLayout>(R.id.ll_empty_info).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.re_bus_station).visibility =
                        View.GONE
                    findViewById<MapView>(R.id.map).visibility = View.GONE
                }
            } else {
                // A null result or null paths list.
                ToastUtil.show("对不起，没有搜索到相关数据！")
            }
        } else {
            ToastUtil.show("线路查找失败，错误码为:$rCode")
        }

    }



    /**
     * Only bus route queries are issued, so the drive, walk and ride callbacks are left empty.
     */
    override fun onDriveRouteSearched(result: DriveRouteResult?, rCode: Int) {
    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, rCode: Int) {
    }

    override fun onRideRouteSearched(result: RideRouteResult?, rCode: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending showFirstBusLine so it cannot draw on a map that is being destroyed.
        drawHandler.removeCallbacksAndMessages(null)
        mapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
        // Writes this preference flag; it is not read anywhere in this class.
        PrefsHelper.put("isFirst", false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

}
