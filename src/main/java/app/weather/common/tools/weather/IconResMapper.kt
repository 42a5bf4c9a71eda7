/*
 * Maps a numeric code to a drawable resource ID through a single when expression; several codes
 * share a drawable, and any code not listed gets a default.
 */
package app.weather.common.tools.weather

/**
 * 图标资源映射工具类
 */
object IconResMapper {

    /**
     * 根据代码获取对应的图标资源ID
     * @param code 代码
     * @return 图标资源ID
     */
    fun getResourceId(code: Int): Int {
        // Codes 11, 12, 21 to 28, 37 to 43 and everything above 46 or below 0 fall through to
        // io28; codes 32, 34 and 36 reuse the i18, i13 and i20 drawables instead of having their
        // own.
        return when (code) {
            0 -> R.drawable.i0
            1 -> R.drawable.i1
            2 -> R.drawable.i2
            3 -> R.drawable.i3
            4 -> R.drawable.i4
            5 -> R.drawable.i5
            6 -> R.drawable.i6
            7 -> R.drawable.i7
            8 -> R.drawable.i8
            9 -> R.drawable.i9
            10 -> R.drawable.i10
            13 -> R.drawable.i13
            14 -> R.drawable.i14
            15 -> R.drawable.i15
            16 -> R.drawable.i16
            17 -> R.drawable.i17
            18 -> R.drawable.i18
            19 -> R.drawable.i19
            20 -> R.drawable.i20
            29, 35 -> R.drawable.io5
            30 -> R.drawable.io6
            31 -> R.drawable.io7
            32 -> R.drawable.i18
            33 -> R.drawable.io9
            34 -> R.drawable.i13
            36 -> R.drawable.i20
            44 -> R.drawable.io18
            45, 46 -> R.drawable.io19
            else -> R.drawable.io28
        }
    }
}
