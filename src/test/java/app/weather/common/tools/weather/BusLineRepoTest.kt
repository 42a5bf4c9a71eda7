/*
 * Exercises BusLineRepo's stored favourites and search history through real preferences.
 * Favourites are grouped by an entry's lastTime, and stopCode identifies an entry within its
 * group. One test reads PrefsHelper's keys directly to see what is stored.
 */
package app.weather.common.tools.weather

import app.feature.bus.station.bean.BusStopInfo
import core.util.common.PrefsHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BusLineRepoTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * Positionally, end lands in firstTime, city in lastTime and note in the field that becomes
     * the group id, as the assertions below read them.
     */
    private fun line(code: String, city: String, note: String = "北京市", end: String = "四惠枢纽站") =
        BusStopInfo("1路", code, "老山公交场站", end, city, note)

    @Test
    fun collectingAgainReplacesTheEntry() {
        BusLineRepo.addCollect(line("A", "010"))
        // This entry has the same stopCode and lastTime as the first one, so it overwrites it
        // instead of adding a second entry; the newer firstTime is what remains.
        BusLineRepo.addCollect(line("A", "010", end = "天安门西"))

        val stations = BusLineRepo.getCollectList()
        assertEquals(1, stations.size)
        assertEquals(listOf("天安门西"), stations[0].busList.map { it.firstTime })
    }

    @Test
    fun favouritesAreGroupedAndFoundByLastTime() {
        BusLineRepo.addCollect(line("A", "010"))
        BusLineRepo.addCollect(line("B", "010", note = "other"))
        BusLineRepo.addCollect(line("C", "021", note = "上海市"))

        val stations = BusLineRepo.getCollectList()
        // Groups come out in first-added order keyed by lastTime: 010 before 021.
        assertEquals(listOf("010", "021"), stations.map { it.busStationName })
        // The group keeps the note of its first entry as its id (the list's header).
        assertEquals(listOf("北京市", "上海市"), stations.map { it.busStationId })
        assertEquals(listOf("A", "B"), stations[0].busList.map { it.stopCode })
        assertTrue(BusLineRepo.containsBusLine("010", "B"))
        assertFalse(BusLineRepo.containsBusLine("021", "B"))

        // Removal needs only stopCode and lastTime, as the line screen sends them.
        BusLineRepo.removeCollect(BusStopInfo(stopCode = "B", lastTime = "021"))
        // B lives in group 010, so removing it under 021 changed nothing.
        assertTrue(BusLineRepo.containsBusLine("010", "B"))
        BusLineRepo.removeCollect(BusStopInfo(stopCode = "C", lastTime = "021"))
        assertFalse(BusLineRepo.containsBusLine("021", "C"))
        // The emptied group stays.
        assertEquals(0, BusLineRepo.getCollectList()[1].busList.size)
    }

    @Test
    fun emptiedListsAreStoredAsEmptyStringAndReadBackEmpty() {
        BusLineRepo.addBusSearch(line("A", "010"))
        BusLineRepo.clearBusSearchList()
        BusLineRepo.saveCollectList(emptyList())

        // Clearing and saving an empty list both store an empty string under their key, and the
        // getters read that back as empty lists.
        assertEquals("", PrefsHelper.getString("busSerchList"))
        assertEquals("", PrefsHelper.getString("collectBusList"))
        assertTrue(BusLineRepo.getBusSearchList().isEmpty())
        assertTrue(BusLineRepo.getCollectList().isEmpty())
    }

    @Test
    fun searchHistoryKeepsNewestLastAndEachStopCodeOnce() {
        BusLineRepo.addBusSearch(line("A", "010"))
        BusLineRepo.addBusSearch(line("B", "010"))
        BusLineRepo.addBusSearch(line("A", "010", end = "天安门西"))

        val history = BusLineRepo.getBusSearchList()
        // Re-adding A drops its old entry and appends the new one at the end. B, added once,
        // therefore moves to the front, and the kept A carries the newer firstTime.
        assertEquals(listOf("B", "A"), history.map { it.stopCode })
        assertEquals("天安门西", history[1].firstTime)
    }
}
