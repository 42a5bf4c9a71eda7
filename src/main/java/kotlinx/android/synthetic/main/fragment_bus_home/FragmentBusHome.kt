// Stands in for the code the old Kotlin Android Extensions plugin generated from
// res/layout/fragment_bus_home.xml: one property per view that BusHomeFragment names.
package kotlinx.android.synthetic.main.fragment_bus_home

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dj.bus.shuntong.R

/**
 * Each property looks its view up again on every read through requireView(). Reading one before
 * the fragment's view exists, or after it is destroyed, throws IllegalStateException. Nothing is
 * cached, so reading a property in a loop repeats the findViewById search each time.
 */
val Fragment.rl_calendar_top: RelativeLayout get() = requireView().findViewById(R.id.rl_calendar_top)
val Fragment.ll_top_location: LinearLayout get() = requireView().findViewById(R.id.ll_top_location)
val Fragment.tv_calendar_location: TextView get() = requireView().findViewById(R.id.tv_calendar_location)
val Fragment.im_home_setting: ImageView get() = requireView().findViewById(R.id.im_home_setting)
val Fragment.im_home_collect: ImageView get() = requireView().findViewById(R.id.im_home_collect)
val Fragment.tv_time: TextView get() = requireView().findViewById(R.id.tv_time)
val Fragment.iv_calendar_weather_icon: ImageView get() = requireView().findViewById(R.id.iv_calendar_weather_icon)
val Fragment.tv_calendar_weather_tem: TextView get() = requireView().findViewById(R.id.tv_calendar_weather_tem)
val Fragment.tv_calendar_weather_text: TextView get() = requireView().findViewById(R.id.tv_calendar_weather_text)
val Fragment.tv_search: TextView get() = requireView().findViewById(R.id.tv_search)
val Fragment.ll_location: LinearLayout get() = requireView().findViewById(R.id.ll_location)
val Fragment.tv_open: TextView get() = requireView().findViewById(R.id.tv_open)
/**
 * Only the fragment's own view tree is searched. The result is cast to the declared type at the
 * read, so an id missing from that tree, or a view of another class, fails only when the property
 * is used.
 */
val Fragment.rc_bus: RecyclerView get() = requireView().findViewById(R.id.rc_bus)
val Fragment.ll_bus_no_data: LinearLayout get() = requireView().findViewById(R.id.ll_bus_no_data)
val Fragment.fl_container: FrameLayout get() = requireView().findViewById(R.id.fl_container)
val Fragment.ll_calender_beian: TextView get() = requireView().findViewById(R.id.ll_calender_beian)
