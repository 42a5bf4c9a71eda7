package core.util.common

import android.content.Context
import com.dj.bus.shuntong.R

/**
 * The value comes from resources, so it cannot change while the app runs.
 */
object ChannelUtil {

    /**
     * The distribution channel this build is for, set as the `channel` string resource.
     */
    @JvmStatic
    fun getChannel(context: Context): String = context.getString(R.string.channel)
}
