/*
 * Runs one-shot AMap location requests and broadcasts each outcome through java.util.Observable. A
 * single lazily created instance builds the client in init with once-only, address-including
 * options. restartLocation stops and then starts a request, and the listener routes the result to
 * onLocationResult. That method fills the shared locationInfo, saves the city through CityStore
 * when an adCode is present, notifies observers and stops the client. The companion handler lets
 * other code post messages on the main looper that mark the location unknown or set the city from
 * a CityInfo id, and then notify the same observers.
 */
package app.weather.common.tools.weather

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.data.model.LocationResult
import com.busdata.entity.CityInfo
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.app.main.App
import java.util.Observable
import java.util.Observer
import app.core.common.CityResolver

/**
 * A class that retrieves the device's location
 */
class LocationObservable : Observable() {
    /**
     * One mutable result shared by every notification; notifyObservers is called without an
     * argument, so observers have to read the outcome from this object.
     */
    val locationInfo: LocationResult = LocationResult()
    private val locationListener = AMapLocationListener { amapLocation ->
        onLocationResult(amapLocation)
    }

    lateinit var mLocationClient: AMapLocationClient
    lateinit var mLocationOption: AMapLocationClientOption

    /**
     * Each branch sets state before calling setChanged and notifyObservers, because Observable
     * only notifies when its changed flag is set.
     */
    private fun onLocationResult(amapLocation: AMapLocation?) {
        amapLocation?.let {
            // A null amapLocation skips every branch, so no observer is notified, but the client
            // is still stopped below.
            if (it.errorCode == AMapLocation.LOCATION_SUCCESS) {//可在其中解析amapLocation获取相应内容。
                Log.e("LocationUtils", "province:" + it.province
                        + "=" + "city:" + it.city + "=" + "cityCode:" + it.cityCode
                        + "=" + "district" + it.district)

                // A success code with an empty adCode is still reported to observers as a failure.
                if (TextUtils.isEmpty(amapLocation.adCode)) {
                    // 定位失败
                    val errText = "失败" + it.errorInfo;
                    Log.e("LocationUtils", errText)
                    locationInfo.apply {
                        state = CHANGE_LOCATION_STATE_UNKOWN
                    }
                    this@LocationObservable.setChanged()
                    this@LocationObservable.notifyObservers()
                } else {//成功
                    // Only a fix with an adCode replaces the saved city.
                    CityStore.saveCity(it.city)
                    // Hong Kong and Macau get fixed codes and leave province and district
                    // untouched, so those fields keep whatever an earlier fix stored.
                    if (it.city.contains("香港")) {
                        locationInfo.apply {
                            city = it.city
                            state = CHANGE_LOCATION_STATE_KNOWN
                            code = "810000"
                        }
                    } else if (amapLocation.city.contains("澳门")) {
                        locationInfo.apply {
                            city = it.city
                            state = CHANGE_LOCATION_STATE_KNOWN
                            code = "820000"
                        }
                    } else {
                        locationInfo.apply {
                            province = it.province
                            city = it.city
                            district = it.district
                            state = CHANGE_LOCATION_STATE_KNOWN
                            code = it.adCode
                        }
                    }
                    this@LocationObservable.setChanged()
                    this@LocationObservable.notifyObservers()
                }
            } else {
                //定位失败
                Log.e("LocationUtils", "location Error, ErrCode:"
                        + it.errorCode + ", errInfo:" + it.errorInfo)
                locationInfo.apply {
                    state = CHANGE_LOCATION_STATE_UNKOWN
                }
                this@LocationObservable.setChanged()
                this@LocationObservable.notifyObservers()
            }
        }
        // Runs after every callback, so each startLocation yields at most one delivered result.
        mLocationClient.stopLocation()
    }

    init {
        initLocation()
    }

    private fun initLocation() {
        //初始化client
        mLocationClient = AMapLocationClient(App.instance)

        //设置定位回调监听
        mLocationClient.setLocationListener(locationListener);
        //初始化定位参数
        mLocationOption = AMapLocationClientOption().apply {
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            //设置是否只定位一次
            isOnceLocation = true
            // Together with isOnceLocation, this requests a single fix; isNeedAddress is what
            // fills province, city, district and adCode.
            isOnceLocationLatest = true
            isNeedAddress = true
            //设置网络请求的超时时间
            httpTimeOut = 10000
        }
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)

    }

    /**
     * Stopping first means a request that is still running is dropped and a fresh single fix
     * starts.
     */
    fun restartLocation() {
        mLocationClient.run {
            stopLocation()
            startLocation()
        }
    }

    fun registerObserver(observer: Observer) = addObserver(observer)


    companion object {
        // The SYNCHRONIZED lazy delegate creates the instance, and through init its client, only
        // once, even under concurrent first access.
        val instance: LocationObservable by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LocationObservable()
        }


        // Values for locationInfo.state; CHANGE_SUCESS_CITY_INFO is used only as a message what
        // code in the handler.
        const val CHANGE_LOCATION_STATE_UNKOWN = 0
        const val CHANGE_LOCATION_STATE_KNOWN = 1
        const val CHANGE_SUCESS_CITY_INFO = 2


        // Messages are handled on the main looper, so the observers notified from here run on the
        // main thread.
        val handler = Handler(Looper.getMainLooper()) { msg ->
            when (msg.what) {
                // A message with what equal to 1 marks the location unknown without touching the
                // other fields.
                1 -> {//未知
                    instance.locationInfo.state = CHANGE_LOCATION_STATE_UNKOWN
                    instance.setChanged()
                    instance.notifyObservers()
                }
                CHANGE_SUCESS_CITY_INFO -> {
                    val locationResult = msg.obj as CityInfo
                    // The !! throws when CityResolver finds no city for the cid, and observers are
                    // then not notified.
                    val city = CityResolver.getCity(locationResult.cid)!!
                    Log.e("LocationUtils==", city)
                    instance.locationInfo.state = CHANGE_LOCATION_STATE_KNOWN
                    instance.locationInfo.city = city
                    instance.setChanged()
                    instance.notifyObservers()
                }
            }
            // Returning true marks every message as handled, including those with unmatched what
            // codes.
            true
        }
    }

}
