/*
 * Lets the user pick a city in three ways: from an alphabetical list with a letter sidebar, from a
 * text search, or by locating the device. Each path saves the city through CityStore, posts a
 * BusStationStyle event on the EventBus and closes the screen. initView builds both lists and a
 * header that holds the located city and a ViewPager2. Tapping the header text checks permissions,
 * shows AddressDialog and restarts location. Updates then reach locationObserver, which acts only
 * after startLocating has set pendingLocation.
 */
package com.caltarex.rfutpnyhr.busline

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.busdata.entity.CityInfo
import com.busui.adapter.CityAdapter
import com.dj.bus.shuntong.R
import com.zalvator.vyzv.HomeViewModel
import com.ralbevia.rlkjipbglk.LetterSideBar
import com.citybus.app.busline.dialog.AddressDialog
import com.busapp.ui.busline.dialog.LocationSettingsDialog
import com.caltarex.rfutpnyhr.busline.tuan.FragmentPageAdapter
import com.caltarex.rfutpnyhr.busline.tuan.RegionTextAdapter
import com.app.main.base.BaseActivity
import java.util.Observable
import java.util.Observer
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.weather.common.tools.weather.CityStore
import app.weather.common.tools.weather.LocationObservable
import app.feature.bus.station.bean.BusStationStyle
import core.util.common.ToastUtil
import app.core.common.NetworkUtil
import com.google.gson.Gson
import common.util.helper.AppUtils
import lib.util.core.StatusBarHelper
import common.util.helper.LogUtils
import common.util.helper.CityRepository
import core.util.common.PrefsHelper
import app.common.checkPermissions
import app.common.hideKeyboard
import app.common.onClick
import app.common.LOCATION_PERMISSIONS

class CitySelectActivity : BaseActivity<HomeViewModel>() {
    /**
     * Assigned in initView with a list holding one CityPickerFragment, then attached to the
     * ViewPager2 inside the header.
     */
    lateinit var viewpagerAdapter: FragmentPageAdapter
    /**
     * Header view, inflated only when the city list is non-empty; otherwise it stays null and
     * every contentView?. call below does nothing.
     */
    private var contentView: View? = null
    private var addressDialog: AddressDialog? = null
    /**
     * Set to true by startLocating; until then locationObserver drops every update, so location
     * events the user did not ask for cannot close the screen.
     */
    private var pendingLocation = false
    private var cityAdapter: CityAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Any callbacks or messages queued on this handler are removed in onDestroy.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Created on first use, which is in initView when the search list gets its adapter.
     */
    private val searchAdapter by lazy { RegionTextAdapter(R.layout.adapter_region_text) }
    /**
     * Read from the intent in initView, with 1 when the extra is absent, and passed to the picker
     * fragment.
     */
    private var keyType = 1

    override fun initListeners() {

    }

    override fun initData() {

    }

    override fun getLayoutId(): Int = R.layout.activity_choose_area

    override fun createViewModel(): HomeViewModel {
        return getViewModel<HomeViewModel>()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Stores a preference flag under isFirst1 each time the screen is built.
        PrefsHelper.put("isFirst1", true)
        StatusBarHelper.applyTo(this, findViewById<LinearLayout>(R.id.toolbar))
        keyType = intent.getIntExtra("keyType", 1)

        // The list, the header and the sidebar are only wired up when the repository returns
        // cities.
        CityRepository.getCityList().let {
            if (!it.isNullOrEmpty()) {
                cityAdapter = CityAdapter(it)
                cityAdapter?.setList(it)
                cityAdapter?.notifyDataSetChanged()
                contentView = LayoutInflater.from(this).inflate(R.layout.address_location, null)
                // The header takes adapter position 0, so each city row sits one position after
                // its data index.
                cityAdapter?.addHeaderView(contentView!!)
                layoutManager = LinearLayoutManager(this)
                layoutManager?.orientation = RecyclerView.VERTICAL
                findViewById<RecyclerView>(R.id.rv_choose_area).layoutManager = layoutManager
                findViewById<RecyclerView>(R.id.rv_choose_area).adapter = cityAdapter
                //进行右侧字母滑动时候与recyclerView关联
                findViewById<LetterSideBar>(R.id.sb_choose_area).setOverlay(findViewById(R.id.tv_selected_letter))
                findViewById<LetterSideBar>(R.id.sb_choose_area).setOnLetterChangedListener(object :
                    LetterSideBar.OnLetterChangedListener {
                    override fun onLetterChanged(letter: String) {
                        // A null result (no adapter) or a negative one (letter not found) leaves
                        // the list where it is.
                        val position = cityAdapter?.positionOf(letter)
                        if (position != null) {
                            if (position >= 0) {
                                // Index 0 scrolls to the very top, so the header stays visible.
                                // Any other index is shifted by one past the header. For example,
                                // data index 5 scrolls to adapter position 6.
                                if (position == 0) {
                                    layoutManager?.scrollToPositionWithOffset(position, 0)
                                } else {
                                    layoutManager?.scrollToPositionWithOffset(position + 1, 0)
                                }
                            }
                        }
                    }
                })
                // Saves the tapped city name, posts style 2 and closes; finish also hides the
                // keyboard.
                cityAdapter?.setOnItemClickListener { adapter, _, position ->
                    val cityInfo = adapter.data[position] as CityInfo
                    println("选择的城市" + Gson().toJson(cityInfo))
                    CityStore.saveCity(cityInfo.city)
                    EventBus.getDefault().post(BusStationStyle(2))
                    finish()
                }
            }
        }

        // The header shows the city flagged as located if there is one, and otherwise the city
        // last saved in CityStore.
        val locationCity = CityRepository.getAllCities()?.find { it.isLocation }
        if (locationCity != null) {
            contentView?.findViewById<TextView>(R.id.tvLocationFailed)
                ?.text = locationCity.city
        } else {
            contentView?.findViewById<TextView>(R.id.tvLocationFailed)
                ?.text = CityStore.getCity()
        }

        // Removed again in onBackPressed, which the cancel button also calls.
        LocationObservable.instance.registerObserver(locationObserver)
        val fragmentList: MutableList<Fragment> = ArrayList()
        // onPageSelected receives keyType before the fragment is handed to the pager adapter.
        val tab = CityPickerFragment()
        tab.onPageSelected(keyType)
        fragmentList.add(tab)
        viewpagerAdapter = FragmentPageAdapter(this, supportFragmentManager, fragmentList)
        contentView?.findViewById<ViewPager2>(R.id.vpSelectAddress)?.adapter = viewpagerAdapter

        findViewById<TextView>(R.id.tvCancel).onClick {
            onBackPressed()
        }

        // Without all location permissions it asks for them first. With them it starts locating at
        // once.
        contentView?.findViewById<TextView>(R.id.tvLocationFailed)?.let {
            it.onClick {
                if (!checkLocationPermission()) {
                    requestLocationPermissions()
                } else {
                    startLocating()
                }
            }
        }
        findViewById<RecyclerView>(R.id.rvSearchAddress).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSearchAddress).adapter = searchAdapter
        // The empty layout shows when searchCities returns an empty list.
        searchAdapter.setEmptyView(R.layout.adapter_search_empty)
        searchAdapter.setOnItemClickListener { adapter, _, position ->
            val cityInfo = adapter.data[position] as CityInfo
            println("选择的城市" + Gson().toJson(cityInfo))
            CityStore.saveCity(cityInfo.city)
            EventBus.getDefault().post(BusStationStyle(3))
            finish()

        }

        findViewById<EditText>(R.id.etAddress).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // An empty field hides the results. Input equal to one of the five generic region
            // words only shows a toast and leaves the old results as they were. Any other text is
            // set on the adapter for highlighting and then searched.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(text.toString())) {
                    //清除输入框时候，搜索窗口隐藏
                    findViewById<RecyclerView>(R.id.rvSearchAddress).visibility = View.GONE
                } else if ("中国" == text.toString() || "省" == text.toString() || "市" == text.toString() || "区" == text.toString() || "县" == text.toString()) {
                    ToastUtil.show("请输入具体城市名称")
                } else {
                    searchAdapter.setSearchText(text.toString())
                    findViewById<RecyclerView>(R.id.rvSearchAddress).visibility = View.VISIBLE
                    val searchResults = CityRepository.searchCities(text.toString())
                    showSearchResults(searchResults)
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * Casts the observable to LocationObservable to read its latest result. A known state is used
     * only when the location is not mocked; a mocked fix does nothing and leaves the dialog
     * showing. Every other state goes to showLocationError.
     */
    private val locationObserver = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            if (!pendingLocation) return
            val locInfo = (o as LocationObservable).locationInfo
            when (locInfo.state) {
                LocationObservable.CHANGE_LOCATION_STATE_KNOWN -> {
                    if (!AppUtils.isLocationMocked()) {
                        contentView?.findViewById<TextView>(R.id.tvLocationFailed)
                            ?.text = locInfo.city
                        // Posts style 1 for a located city, unlike style 2 for list taps and style
                        // 3 for search taps.
                        EventBus.getDefault().post(BusStationStyle(1))
                        finish()
                    }
                }

                else -> {
                    showLocationError()
                }
            }
        }
    }

    /**
     * Checks are made in order: network first, then GPS. With no network and GPS off, only the
     * network message appears and no settings dialog is offered. The dialog state is updated after
     * any branch. The dialog exists by then, because updates only pass after startLocating has
     * created it.
     */
    private fun showLocationError() {
        LogUtils.log("test 0000")
        when {
            !NetworkUtil.isConnected() -> {
                contentView?.findViewById<TextView>(R.id.tvLocationFailed)?.text = "无网络连接"
                ToastUtil.show("请连接网络")
            }

            !isGpsEnabled() -> {
                contentView?.findViewById<TextView>(R.id.tvLocationFailed)?.text = "GPS未打开"
                ToastUtil.show("请打开系统定位开关")
                showLocationSettingsDialog()
            }

            else -> {
                contentView?.findViewById<TextView>(R.id.tvLocationFailed)?.text = "定位失败"
            }
        }
        addressDialog?.setState(3)
    }


    private fun requestLocationPermissions() {
        // Uses request code 3 and runs retryLocate as its callback.
        checkPermissions(
            3,
            LOCATION_PERMISSIONS
        ) { retryLocate() }
    }

    /**
     * Returns true only when all three permissions are granted; any single denial gives false.
     */
    private fun checkLocationPermission(): Boolean {
        return hasPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
    }

    private fun retryLocate() {
        startLocating()
    }

    private fun startLocating() {
        // The dialog is shown and the flag set before restarting location, so an update that
        // arrives at once is not dropped.
        showAddressDialog()
        pendingLocation = true
        LocationObservable.instance.restartLocation()

    }

    private fun showAddressDialog() {
        // The same dialog instance is reused across attempts and shown again each time.
        if (addressDialog == null) addressDialog = AddressDialog()
        addressDialog?.show(supportFragmentManager, "")
    }

    fun showSearchResults(address: List<CityInfo>) {
        // Replaces the whole result list with the latest search.
        searchAdapter.setList(address)
    }

    private fun isGpsEnabled(): Boolean {
        // Only the GPS provider is checked; other providers are not considered.
        val lm = getSystemService(LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun showLocationSettingsDialog() {
        val dialog = LocationSettingsDialog()
        dialog.setListener(object : LocationSettingsDialog.Listener {
            override fun onConfirm() {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // Request code 999 is the one onActivityResult matches on its return from the
                // system settings screen.
                startActivityForResult(intent, 999)
            }

            override fun onCancel() {
                ToastUtil.show("请手动选择城市")
            }
        })
        dialog.show(supportFragmentManager, "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores resultCode and reads the GPS switch directly. Locating restarts only if GPS is
        // now on.
        if (requestCode == 999 && isGpsEnabled()) {
            startLocating()
        }
    }

    override fun onBackPressed() {
        // Stops location updates from reaching this screen, then closes it without calling super.
        LocationObservable.instance.deleteObserver(locationObserver)
        finish()
    }

    override fun finish() {
        (currentFocus ?: View(this)).hideKeyboard()
        super.finish()
    }

    companion object {
        /**
         * The int is delivered as the keyType extra read in initView.
         */
        fun start(context: Context, keyType: Int) {
            val intent = Intent(context, CitySelectActivity::class.java)
            intent.putExtra("keyType", keyType)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears every pending callback and message on the handler by passing null as the token.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Writes the isFirst flag each time the screen leaves the foreground.
        PrefsHelper.put("isFirst", true)
    }

    private fun hasPermissions(vararg permissions: String): Boolean =
        permissions.all { !isPermissionDenied(it) }

    /**
     * Only PERMISSION_DENIED counts as denied; any other result is treated as granted.
     */
    private fun isPermissionDenied(perm: String): Boolean =
        ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_DENIED
}
