/*
 * Runs the home screen, which shows the current weather, a list of nearby bus stations and the
 * location setup prompts. initUi runs once on first visibility: it wires the views and registers
 * with EventBus. refreshWeather can be started by a successful location fix, by onLocationEnabled
 * or by a BusStationStyle event. It reruns the station search and asks HomeViewModel for weather,
 * whose answer comes back through weatherLiveData into onWeatherResult. The station search is
 * asynchronous: searchBusStations starts it and onBusStationSearched filters the results into
 * busStations for the adapter. loadingDialog is shared: each locating or search start replaces it,
 * and results, pause and failures dismiss whichever one it holds.
 */
package com.caltarex.rfutpnyhr.busline

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.shared.model.MessageEvent
import com.app.data.model.WeatherData
import com.app.data.model.WeatherResponse
import com.amap.api.services.busline.BusStationItem
import com.amap.api.services.busline.BusStationQuery
import com.amap.api.services.busline.BusStationResult
import com.amap.api.services.busline.BusStationSearch
import com.amap.api.services.core.AMapException
import com.dj.bus.shuntong.R
import com.zalvator.vyzv.HomeViewModel
import com.app.main.ui.SettingsActivity
import com.busapp.ui.busline.dialog.LocationSettingsDialog
import com.caltarex.rfutpnyhr.busline.tuan.GroupedItemAdapter
import com.busapp.ui.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_bus_home.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.common.LOCATION_PERMISSIONS
import app.common.checkPermissions
import app.common.invokeCallback
import app.common.onClick
import app.common.prepareLayout
import app.weather.common.tools.weather.CityStore
import app.weather.common.tools.weather.BusLineRepo
import app.weather.common.tools.weather.LocationObservable
import app.weather.common.tools.weather.IconResMapper
import app.feature.bus.station.bean.BusStationData
import app.feature.bus.station.bean.BusStopInfo
import app.feature.bus.station.bean.BusStationStyle
import app.data.common.web.WebUtils
import app.core.common.LocationCache
import app.core.common.NetworkUtil
import core.util.common.PrefsHelper
import app.core.common.TimeUtils
import core.util.common.ToastUtil
import lib.util.core.StatusBarHelper
import app.widget.common.LoadingDialog

import java.util.Observable
import java.util.Observer

/**
 * Also acts as the listener for its own station searches, so search results arrive in
 * onBusStationSearched on this instance.
 */
class BusHomeFragment : BaseFragment<HomeViewModel>(), DialogInterface.OnDismissListener,
    BusStationSearch.OnBusStationSearchListener  {

    /**
     * Set from each accepted weather result; nothing in this class reads it back.
     */
    private var weatherData: WeatherData? = null
    /**
     * Guards initUi so that views are wired and EventBus registration happens only once;
     * registering the same subscriber twice makes EventBus throw.
     */
    private var initialized = false
    /**
     * Holds only the most recently created dialog; a new one is created for each locating or
     * search start.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * The adapter is given busStations itself, so clearing and refilling that list changes what
     * the adapter shows.
     */
    private val busAdapter = GroupedItemAdapter()
    private val busStations:MutableList<BusStationData> = ArrayList()
    /**
     * Query text for every station search; nothing in this class reassigns it.
     */
    private var keyword = "公交"
    override fun getLayoutId() = R.layout.fragment_bus_home
    /**
     * Acts as a one-shot listener: it removes itself after the first update, whatever the outcome,
     * so each startLocating must register it again.
     */
    private val locationObserver: Observer = object : Observer {
        override fun update(obs: Observable?, arg: Any?) {
            val locationInfo = (obs as LocationObservable).locationInfo
            // Only the known state is a successful fix; any other state dismisses the loading
            // dialog and shows a failure toast.
            if (locationInfo.state == LocationObservable.CHANGE_LOCATION_STATE_KNOWN) {
                LocationCache.saveCityInfo(locationInfo)
                // The city is saved on the line above before this event is posted, 100 ms later on
                // the main thread, so subscribers that read LocationCache see the new city.
                Handler(Looper.getMainLooper()).postDelayed({
                    EventBus.getDefault()
                        .post(MessageEvent(-1, "city_location"))
                }, 100)

                if (NetworkUtil.isConnected()) {
                    refreshWeather()//根据location 刷新天气
                }
            } else {
                if (loadingDialog != null && loadingDialog!!.isShowing) loadingDialog!!.dismiss()
                ToastUtil.show("定位失败，请稍后再试！")
            }
            // After this removal, later location changes are not seen until startLocating
            // registers the observer again.
            LocationObservable.instance.deleteObserver(this)
        }
    }
    override fun createViewModel(): HomeViewModel =
        getViewModel<HomeViewModel>()

    override fun observeViewModel() {
        // Observes with the fragment as lifecycle owner, so weather results are only delivered
        // while it is active.
        homeVM.weatherLiveData.observe(this) { obj: Any? -> onWeatherResult(obj) }
    }

    override fun onFirstVisible() {
        initUi()
    }

    /**
     * Refreshes only when a network is available; without one, this call does nothing.
     */
    override fun onLocationEnabled() {
        if (NetworkUtil.isConnected()) {
            refreshWeather()//根据location 刷新天气
        }
    }

    /**
     * The value is null, an Exception or a WeatherResponse, and the dialog is dismissed first so
     * that it closes on every one of these paths.
     */
    private fun onWeatherResult(obj: Any?) {
        try {
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()//隐藏加载框
            }
            if (obj == null) {
                return
            }
            if (obj is Exception) {
                ToastUtil.show("服务异常，请稍后重试")
            } else if (obj is WeatherResponse
                && obj.weatherProvider == "moji"
            ) {
                if (obj.mojiData == null) {
                    return
                }
                weatherData = obj.mojiData
                tv_calendar_weather_tem.text = obj.mojiData?.condition?.temp + "°"
                tv_calendar_weather_text.text = obj.mojiData?.condition?.condition.toString()
                val icon = obj.mojiData?.condition?.icon
                // A null or non-numeric icon throws at icon!!.toInt(); the catch below turns that
                // into the service error toast.
                iv_calendar_weather_icon.setImageResource(
                    IconResMapper.getResourceId(
                        icon!!.toInt()
                    )
                )
                tv_calendar_location.text = obj.mojiData?.city?.name.toString()
            }
        } catch (e: Exception) {
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
            ToastUtil.show("服务异常，请稍后重试")
        }
    }
    /**
     * Checks only the GPS provider, so a device with only network location turned on counts as
     * disabled.
     */
    private fun isGpsEnabled(): Boolean {
        val locationManager =
            requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 获取GPS状态的方法
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
    private fun isPermissionDenied(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(), permission
        ) == PackageManager.PERMISSION_DENIED
    }

    @SuppressLint("SetTextI18n")
    private fun initUi() {
        if (initialized) return
        initialized = true

        // This flag is read and cleared in onResume, which then prepares fl_container once.
        PrefsHelper.put("isFirst1",true)
        StatusBarHelper.applyTo(requireActivity(), rl_calendar_top)
        EventBus.getDefault().register(this)
        tv_time.text = TimeUtils.now()
        rc_bus.layoutManager = LinearLayoutManager(requireContext())
        rc_bus.adapter = busAdapter
        // Uses request code 1001, so coming back from BusLineActivity reruns the station search
        // through onActivityResult.
        busAdapter.itemClickListener = {
            requireActivity().invokeCallback {
                val intent = Intent(requireActivity(), BusLineActivity::class.java);
                intent.putExtra("busLineId", it.stopCode);
                intent.putExtra("cityCode", it.lastTime);
                startActivityForResult(intent, 1001)
            }
        }
        // type 1 means the line is already collected, so it is removed; any other type adds it.
        // Only row pos is redrawn.
        busAdapter.itemPositionListener = { it, type, pos ->
            requireActivity().invokeCallback {
                if (type == 1) {
                    BusLineRepo.removeCollect(it)
                    ToastUtil.showInfo("已取消收藏")
                    busAdapter.notifyItemChanged(pos)
                } else {
                    BusLineRepo.addCollect(it)
                    ToastUtil.showInfo("已收藏")
                    busAdapter.notifyItemChanged(pos)
                }
            }


        }
        ll_calender_beian.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        ll_calender_beian.onClick {
            requireActivity().invokeCallback {
                WebUtils.open(
                    requireContext(),
                    "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                    "备案",
                    1
                )
            }
        }

        im_home_setting.onClick {
            requireActivity().invokeCallback {
                startActivity(
                    Intent(
                        requireActivity(),
                        SettingsActivity::class.java
                    )
                )
            }
        }

        im_home_collect.onClick {
            requireActivity().invokeCallback {
                startActivityForResult(
                    Intent(
                        requireActivity(),
                        CollectActivity::class.java
                    ), 1001
                )
            }
        }
        tv_search.onClick {
            requireActivity().invokeCallback {
                val intent = Intent(requireActivity(), BusLineSearchActivity::class.java);
                intent.putExtra("cityCode", CityStore.getCity());
                startActivity(intent)
            }
        }

        ll_top_location.onClick {
            requireActivity().invokeCallback {
                CitySelectActivity.start(requireContext(), 1)
            }
        }
        // Decides what to do from the current state. Online with GPS on but permissions missing:
        // request permissions. Online with GPS off: show the settings dialog. Offline: show a
        // toast. Everything ready: start locating.
        tv_open.onClick {
            // 1. 网络和定位状态不可用
            if (!isLocationReady()) {
                // 2. 网络连接但权限或定位开关未开启
                if (NetworkUtil.isConnected()) {
                    if (isGpsEnabled()) {
                        // 2.1 已有定位服务，权限未开启
                        requestLocationPermissions()
                    } else {
                        // 2.2 没有定位服务
                        showLocationSettingsDialog()
                    }
                } else {
                    ToastUtil.show("请连接网络")
                }
            } else {
                // 3. 网络和定位状态可用
                startLocating()
            }
        }
    }

    /**
     * On confirm, opens the system location settings with request 999; onActivityResult checks
     * readiness again when the user returns.
     */
    private fun showLocationSettingsDialog() {
        LocationSettingsDialog().apply {
            setListener(object : LocationSettingsDialog.Listener {
                override fun onConfirm() {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    this@BusHomeFragment.startActivityForResult(intent, 999)
                }

                override fun onCancel() {
                    // 用户取消，不处理
                }
            })
            // Shown with an empty tag, so the fragment manager cannot look this dialog up by tag.
            show(this@BusHomeFragment.requireActivity().supportFragmentManager, "")
        }
    }

    @SuppressLint("CheckResult")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 999 comes back from location settings and 1001 from the bus line or collect screens. For
        // 999, locating restarts only if the network, GPS and permissions are all ready.
        when (requestCode) {
            999 -> if (isLocationReady()) startLocating()
            1000 -> if (isLocationReady()) startLocating()
            1001 -> searchBusStations()
            else -> {
            }
        }
    }

    /**
     * rCode is not checked, so only a null result counts as a failure. For example, a station with
     * three lines where one has no terminal keeps two lines, while a station whose lines all lack
     * an endpoint is dropped.
     */
    override fun onBusStationSearched(result: BusStationResult?, rCode: Int) {
        if (result != null){
            val busStationItemList: List<BusStationItem> = result.busStations
            // Clears the list the adapter already holds before refilling it, so no stations from
            // an earlier search remain.
            if (busStations.size > 0) busStations.clear()
            for (stationItem in busStationItemList) {
                 var stationName = stationItem.busStationName
                // Stations whose name contains "招呼站" are skipped completely.
                if (stationName.contains("招呼站")) continue
                 val cityCode = stationItem.cityCode
                 val bus = BusStationData()
                val infos:MutableList<BusStopInfo> = ArrayList()
                // Removes the "(公交站)" suffix from the name shown.
                stationName= stationName.replace("(公交站)","")
                bus.busStationName = stationName
                bus.busStationId = stationItem.busStationId
                for (item in stationItem. busLineItems){
                    if (item.originatingStation.isNullOrEmpty()){
                      continue
                    }
                    if (item.terminalStation.isNullOrEmpty()){
                     continue
                    }
                    infos.add(BusStopInfo(item.busLineName,item.busLineId,item.originatingStation,item.terminalStation,cityCode,CityStore.getCity()))

                }
                bus.busStopList = infos
                // Keeps a station only if at least one of its lines has both endpoints.
                if (infos.size > 0){
                    busStations.add(bus)
                }
            }
            if (busStations.isEmpty()){
                ll_bus_no_data.visibility= View.VISIBLE
                rc_bus.visibility = View.GONE
            }else{
                ll_bus_no_data.visibility= View.GONE
                rc_bus.visibility = View.VISIBLE
            }
            // Passes the same busStations instance again, then redraws the whole list.
            busAdapter.setNewData(busStations)
            busAdapter.notifyDataSetChanged()
        }else{
            ToastUtil.showInfo("对不起，没有搜索到相关数据！")
            ll_bus_no_data.visibility= View.VISIBLE
            rc_bus.visibility = View.GONE
        }


        // Runs after both outcomes, so the search dialog never stays open once a result or failure
        // has arrived.
        if (loadingDialog != null && loadingDialog!!.isShowing) loadingDialog!!.dismiss()

    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the register call in initUi.
        EventBus.getDefault().unregister(this)

    }

    /**
     * The event's contents are not used; any posted BusStationStyle triggers a refresh on the main
     * thread when online.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BusStationStyle) {
        if (NetworkUtil.isConnected()) {
            refreshWeather()//根据location 刷新天气
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }



    override fun onPause() {
        super.onPause()
        // Closes the dialog so that it does not stay up while the fragment is paused.
        if ( loadingDialog != null && loadingDialog!!.isShowing){
            loadingDialog!!.dismiss()
        }
    }

  override fun onResume() {
      super.onResume()
      // Consumes the flag set in initUi: layout preparation runs once, and later resumes skip it.
      if (PrefsHelper.getBoolean("isFirst1")){
          PrefsHelper.put("isFirst1",false)
          requireActivity().prepareLayout(fl_container)
      }
  }

    /**
     * Returns true only if no permission is denied; with no arguments it returns true.
     */
    private fun hasAllPermissions(vararg permissions: String): Boolean {
        return permissions.none { isPermissionDenied(it) }
    }

    /**
     * 判断是否已获得定位相关权限
     */
    private fun hasLocationPermissions(): Boolean {
        // 判断是否获得了所有需要的权限
        return hasAllPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
        )
    }
    /**
     * All three must hold. The checks run in order and stop at the first false, so GPS and
     * permissions are not queried when offline.
     */
    private fun isLocationReady(): Boolean {
        return NetworkUtil.isConnected() && isGpsEnabled() && hasLocationPermissions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onDismiss(dialog: DialogInterface) {
    }

    private fun requestLocationPermissions() {
        // Passes startLocating as the callback to checkPermissions for LOCATION_PERMISSIONS.
        requireActivity().checkPermissions(
            3,
            LOCATION_PERMISSIONS
        ) { startLocating() }
    }

    /**
     * The station search starts first and replaces loadingDialog, so the weather result and the
     * search result both dismiss that same dialog, whichever arrives first.
     */
    private fun refreshWeather() {
        // Every weather refresh also reruns the station search for the current CityStore.getCity().
        searchBusStations()
        // The location prompt is shown whenever the network, GPS or permissions are not ready.
        if (isLocationReady()){
            ll_location.visibility = View.GONE
        }else{
            ll_location.visibility = View.VISIBLE
        }
        // Sends the request as form-encoded with one field, city, taken from CityStore.
        val headers = mutableMapOf<String, Any>()
        headers.put("Content-Type", "application/x-www-form-urlencoded")
        val body: MutableMap<String, Any> = mutableMapOf()
        body.put("city", CityStore.getCity())
        homeVM.fetchWeather(headers, body)
    }

    /**
     * 启动定位
     */
    private fun startLocating() {
        // Dismisses any open dialog before replacing the reference, so an older dialog is not left
        // on screen with no handle to close it.
        if (loadingDialog != null && loadingDialog!!.isShowing) loadingDialog!!.dismiss()
        loadingDialog = LoadingDialog(requireActivity())
        loadingDialog!!.show()
        // The observer is registered before the restart so that the fix produced by the restart
        // reaches it.
        LocationObservable.instance.registerObserver(
            locationObserver
        )
        LocationObservable.instance.restartLocation()
    }
    private fun searchBusStations() {
        // Closes any dialog from locating or an earlier search, so only one dialog is shown at a
        // time.
        if (loadingDialog != null && loadingDialog!!.isShowing) loadingDialog!!.dismiss()
        loadingDialog = LoadingDialog(requireActivity())
        loadingDialog!!.show()
        // Both the list and the no-data view are hidden while loading; onBusStationSearched shows
        // one of them.
        ll_bus_no_data.visibility= View.GONE
        rc_bus.visibility = View.GONE
        val stationQuery = BusStationQuery(keyword, CityStore.getCity())
        // Asks for the first page of at most 10 stations; later pages are never requested.
        stationQuery.pageSize = 10
        stationQuery.pageNumber = 0
        // Stays null if the constructor throws, so the safe call below skips the search and only
        // the failure path above runs.
        var busStationSearch: BusStationSearch? = null
        try {
            busStationSearch = BusStationSearch(requireActivity(), stationQuery)
            busStationSearch.setOnBusStationSearchListener(this)
        } catch (e: AMapException) {
            e.printStackTrace()
            // Ends as a search that found nothing: the no-data view shows and the loading dialog
            // closes.
            onBusStationSearched(null, 0)
        }
        busStationSearch?.searchBusStationAsyn()
    }


}
