package core.util.common

object VersionUtil {

    /**
     * Compares dotted version names part by part as numbers ("1.10.0" is newer than "1.9.2"; a
     * missing or non-numeric part counts as 0). True only when [latest] is newer than [current].
     */
    @JvmStatic
    fun needUpdate(current: String, latest: String): Boolean {
        val currentParts = current.split(".")
        val latestParts = latest.split(".")
        for (i in 0 until maxOf(currentParts.size, latestParts.size)) {
            // Trimmed so " 2" counts as 2; "2a" is not a number, so it counts as 0.
            val c = currentParts.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val l = latestParts.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (l != c) {
                return l > c
            }
        }
        // Equal versions, such as "1.0" and "1.0.0", need no update.
        return false
    }
}
