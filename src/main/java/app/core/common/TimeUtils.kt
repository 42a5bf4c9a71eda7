/*
 * Formats the current date in Chinese with the weekday name, using the device clock and default
 * time zone.
 */
package app.core.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** Today's date, e.g. "2026年12月13日 星期日". */
    @JvmStatic
    fun now(): String = SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA).format(Date())
}
