/*
 * Keeps favourite bus lines and the bus search history as Gson JSON strings in preferences, under
 * the keys "collectBusList" and "busSerchList". Favourites are grouped into BusStation entries,
 * each matched by busStationName and holding a busList of BusStopInfo lines. Every read parses a
 * fresh list, and every change reads the whole list, edits it, then writes it all back. An empty
 * list is stored as an empty string, which reads back as a new empty list.
 */
package app.weather.common.tools.weather

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.feature.bus.station.bean.BusStation
import app.feature.bus.station.bean.BusStopInfo
import core.util.common.PrefsHelper

object BusLineRepo {

    /**
     * 判断公交线路是否已收藏
     */
    @JvmStatic
    fun containsBusLine(cityCode: String, busLineId: String): Boolean {
        // The scan has no early exit, so every group with a matching name is checked, and
        // duplicates still give true.
        var result = false
        for (collect in getCollectList()) {
            if (collect.busStationName == cityCode) {
                for (busLine in collect.busList) {
                    if (busLine.stopCode == busLineId) {
                        result = true
                    }
                }
            }
        }
        return result
    }

    /**
     * 收藏键：城市编码与线路ID
     */
    @JvmStatic
    fun makeKey(cityCode: String, busLineId: String): String = "${cityCode}_$busLineId"

    /**
     * 查找公交线路note
     */
    @JvmStatic
    fun findNote(cityCode: String, busLineId: String): String {
        // Returns "" when no line matches or the note is null; if several lines match, the last
        // one's note wins.
        var result = ""
        for (collect in getCollectList()) {
            if (collect.busStationName == cityCode) {
                for (busLine in collect.busList) {
                    if (busLine.stopCode == busLineId) {
                        result = busLine.note ?: ""
                    }
                }
            }
        }
        return result
    }

    /**
     * 获取收藏的公交列表
     */
    @JvmStatic
    fun getCollectList(): ArrayList<BusStation> {
        // Each call parses the stored JSON again, so callers edit a private copy until they save
        // it.
        val collectStr = PrefsHelper.getString("collectBusList")
        if (TextUtils.isEmpty(collectStr)) {
            return arrayListOf()
        }
        val type = object : TypeToken<List<BusStation>>() {}.type
        return Gson().fromJson(collectStr, type)
    }

    /**
     * 获取搜索的公交列表
     */
    @JvmStatic
    fun getBusSearchList(): ArrayList<BusStopInfo> {
        val searchListStr = PrefsHelper.getString("busSerchList")
        if (TextUtils.isEmpty(searchListStr)) {
            return arrayListOf()
        }
        val type = object : TypeToken<List<BusStopInfo>>() {}.type
        return Gson().fromJson(searchListStr, type)
    }

    /**
     * 清空公交搜索列表
     */
    @JvmStatic
    fun clearBusSearchList() {
        PrefsHelper.put("busSerchList", "")
    }

    /**
     * 保存收藏列表
     */
    fun saveCollectList(collectList: List<BusStation>) {
        // Writing "" instead of "[]" lets getCollectList skip parsing through its isEmpty check.
        if (collectList.isEmpty()) {
            PrefsHelper.put("collectBusList", "")
            return
        }
        val json = Gson().toJson(collectList)
        PrefsHelper.put("collectBusList", json)
    }

    /**
     * 保存搜索列表
     */
    fun saveBusSearchList(searchList: List<BusStopInfo>) {
        if (searchList.isEmpty()) {
            PrefsHelper.put("busSerchList", "")
            return
        }
        val json = Gson().toJson(searchList)
        PrefsHelper.put("busSerchList", json)
    }

    /**
     * 添加搜索记录
     */
    fun addBusSearch(item: BusStopInfo) {
        // Removes any earlier entry with the same stopCode and then appends this one, so searching
        // a line again moves it to the end; the list has no size cap.
        val searchList = getBusSearchList()
        val iterator = searchList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.stopCode == item.stopCode) {
                iterator.remove()
            }
        }
        searchList.add(item)
        saveBusSearchList(searchList)
    }

    /**
     * 收藏
     */
    fun addCollect(item: BusStopInfo) {
        val collectList = getCollectList()
        var collect = false
        collectList.forEach {
            // Groups are matched by comparing busStationName with the item's lastTime, the same
            // field used for the new group's name on the next branch.
            if (it.busStationName == item.lastTime) {
                collect = true
                val iter = it.busList.iterator()
                while (iter.hasNext()) {
                    val next = iter.next()
                    if (next.stopCode == item.stopCode) {
                        iter.remove()
                    }
                }
                // Any older entry with the same stopCode was removed above, so the group holds at
                // most one copy of this line.
                it.busList.add(item)
            }
        }
        // A new group is created only when no existing group matched, using lastTime as its name
        // and the item's note.
        if (!collect) {
            val busList = mutableListOf<BusStopInfo>()
            busList.add(item)
            collectList.add(BusStation(item.lastTime, item.note, busList))
        }
        saveCollectList(collectList)
    }

    /**
     * 移除收藏
     */
    fun removeCollect(item: BusStopInfo) {
        val collectList = getCollectList()
        val iter = collectList.iterator()
        while (iter.hasNext()) {
            val next = iter.next()
            // A group emptied here stays in the saved list with an empty busList.
            if (next.busStationName == item.lastTime) {
                val iterator = next.busList.iterator()
                while (iterator.hasNext()) {
                    val busLineInfo = iterator.next()
                    if (busLineInfo.stopCode == item.stopCode) {
                        iterator.remove()
                    }
                }
            }
        }
        saveCollectList(collectList)
    }
}
