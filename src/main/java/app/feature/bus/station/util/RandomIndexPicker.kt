/*
 * Picks random distinct indices into a collection of the given size, returning more indices as the
 * size grows.
 */
package app.feature.bus.station.util

import java.util.Random

object RandomIndexPicker {
    private val random = Random()

    /**
     * Picks one index for sizes up to 5, two distinct indices below 10,
     * and three distinct indices otherwise.
     */
    fun pickIndices(size: Int): List<Int> {
        return when {
            // Throws for size zero or below, since Random.nextInt needs a positive bound.
            size <= 5 -> listOf(random.nextInt(size))
            size < 10 -> {
                val first = random.nextInt(size)
                var second = random.nextInt(size)
                // Redraws until the indices differ, so size 7 gives something like [4, 1].
                while (second == first) {
                    second = random.nextInt(size)
                }
                listOf(first, second)
            }
            else -> {
                val indices = mutableSetOf<Int>()
                while (indices.size < 3) {
                    indices.add(random.nextInt(size))
                }
                // The set keeps insertion order, so the indices come out in draw order.
                indices.toList()
            }
        }
    }
}
