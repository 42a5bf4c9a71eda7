/*
 * Converts dp to pixels, adding 0.5 so the result rounds. For example, 10 dp at density 2.75 is
 * 27.5 + 0.5, which gives 28 px.
 */
package core.util.common

import com.app.main.App

object DensityUtils {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * App.getContext().resources.displayMetrics.density + 0.5f).toInt()
}
