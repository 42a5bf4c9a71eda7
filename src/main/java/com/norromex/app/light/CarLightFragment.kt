/*
 * Shows a three-column grid of car dashboard indicator lights and opens a detail dialog for
 * whichever light is tapped. initView does all the work in order: it sets the grid layout,
 * attaches a fresh adapter, fills it with a fixed list of LightItem entries, then registers the
 * click handler that reads the tapped entry back from the adapter.
 */
package com.norromex.app.light

import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dj.bus.shuntong.R
import com.app.ui.base.BaseFragment
import core.feature.ui.core.LightItem
import core.feature.ui.core.LightDetailDialog
import lib.util.core.StatusBarHelper

class CarLightFragment() : BaseFragment() {
    var lightAdapter: CarLightAdapter? = null
    override fun getLayoutId(): Int = 2131492929

    override fun initView() {
        // requireView() throws IllegalStateException if the fragment has no view yet, so initView
        // must only run once the layout has been inflated.
        StatusBarHelper.applyTo(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_top))
        // With a span count of 3, the 21 entries added below fill 7 full rows.
        requireView().findViewById<RecyclerView>(R.id.rv_car_light).layoutManager = GridLayoutManager(requireActivity(), 3)
        // A new adapter is created and attached each time initView runs, replacing the earlier
        // one.
        lightAdapter = CarLightAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_car_light).adapter = lightAdapter
        // Each LightItem gets a display label, an integer resource id and a description, and the
        // order they are added here is the order shown in the grid.
        val list = arrayListOf<LightItem>()
        list.add(LightItem("ABS", 2131558447, "该指示灯用来显示ABS工作情况。当打开钥匙后，车辆自检时，ABS灯会点亮数秒，随后熄灭。如果未闪亮或启动后仍不熄灭，表明BAS出现故障。"))
        list.add(LightItem("EPC", 2131558458, "常用于大众平拍车型中。该指示灯用来显示ABS工作情况。当打开钥匙后，车辆自检时，ABS灯会点亮数秒，随后熄灭。如车辆启动后仍不熄灭，说明车辆机械与电子系统出现故障。"))
        list.add(LightItem("O/D档", 2131558461, "该指示灯用来显示自动挡的O/D档（Over-Drive）超速档的工作状态当O/D档指示灯闪亮，说明O/D档已锁止。此时加速器能力获得提升，但会增加油耗。"))
        list.add(LightItem("安全带", 2131558462, "该指示灯用来显示安全带是否处于锁止状态，档该灯点亮时，说明安全带没有及时的扣紧，有些车型会有相应的提示音。档安全带被及时扣紧后，该指示灯自动熄灭。"))
        list.add(LightItem("电瓶", 2131558463, "电瓶指示灯，该指示灯用来显示电瓶使用状态。车辆开始自检时，该指示灯亮。汽车启动后自动熄灭。如果启动后电瓶指示灯常亮，说明该电瓶除了现使用问题，需要更换。"))
        list.add(LightItem("机油", 2131558464, "该指示灯用来显示发动机内机油的压力状况。打开钥匙门，车辆开始自检时，指示灯点亮，启动后熄灭。该指示灯常亮，说明该车发动机机油压力低于规定标准，需要维修。"))
        list.add(LightItem("油量", 2131558465, "该指示灯用来显示发动机内燃油的剩余情况。燃油箱内几乎无燃油，此报警灯亮起时，油箱内约剩余7-8L的燃油量。"))
        list.add(LightItem("车门", 2131558466, "该指示灯用来显示车辆各车门状况，任意车门未关上，或未关好，该指示灯都有点亮相应的车门指示灯，提示车主车门未关好，当车门关闭或关好时，相应车门指示灯熄灭。"))
        list.add(LightItem("安全气囊", 2131558467, "该指示灯用来显示安全气囊的工作状态，档打开钥匙门，车辆开始自检时，该指示灯自动点亮数秒后熄灭，如果常亮，则安全气囊出现故障。"))
        list.add(LightItem("刹车盘", 2131558448, "该指示灯用来显示车辆刹车盘磨损的状况。一般该指示灯为熄灭状态，当刹车盘出现故障或磨损过度时，该灯点亮，修复后熄灭。"))
        list.add(LightItem("手刹", 2131558449, "该指示灯用来显示车辆手刹的状态，平时为熄灭状态。当手刹拉起后，该指示灯自动点亮。当手刹放下时，该指示灯自动熄灭。有的车型在行驶中未放下手刹会伴随有警告音。"))
        list.add(LightItem("水温", 2131558450, "该指示灯用来显示发动机内冷却液的温度，钥匙门打开，车辆自检时会点亮数秒后熄灭。水温指示灯常亮，说明冷却液温度超过规定值，需立刻暂停行驶。水温正常后熄灭。"))
        list.add(LightItem("玻璃水", 2131558451, "该指示灯用来显示车辆所装玻璃清洁液的多少，平时为熄灭状态，该指示灯点亮时，说明车辆所装载的玻璃清洁液不足，需要添加。添加玻璃清洁液后，指示灯熄灭。"))
        list.add(LightItem("转向灯", 2131558452, "该指示灯用来显示车辆转向灯所在的位置。通常为熄灭状态。当车主点亮转向灯时，该指示灯会同时点亮相应方向的转向指示灯，转向灯熄灭后，该指示灯自动熄灭。"))
        list.add(LightItem("发动机", 2131558453, "该指示灯用来显示车辆发动机的工作状况，当打开钥匙门，车辆自检时，该指示灯点亮后自动熄灭，如果常亮则说明车辆的发动机出现了机械故障，需要维修。"))
        list.add(LightItem("示宽灯", 2131558454, "该指示灯用来显示车辆示宽灯的工作状况，平时为熄灭状态，当示宽灯打开时，该指示灯随机点亮。当示宽灯关闭或者关闭示宽灯打开大灯时，该指示灯自动熄灭。"))
        list.add(LightItem("雾灯", 2131558455, "该指示灯用来显示前后雾灯的工作状况，当前后雾灯点亮时，该指示灯相应的标志就会点亮。关闭雾灯后，相应的指示灯熄灭。"))
        list.add(LightItem("远光灯", 2131558456, "该指示灯用来显示车辆远光灯的状态。通常情况下该指示灯为熄灭状态。当车主点亮远光灯时，该指示灯会同时点亮，以提示车主，车辆的远光灯处于开启状态。"))
        list.add(LightItem("内循环", 2131558457, "该指示灯用来显示车辆空调系统的工作状况，平时为熄灭状态。当点亮内循环按钮，车辆关闭外循环，空调系统进入内循环状态时，该指示灯自动点亮。内循环关闭时熄灯。"))
        list.add(LightItem("TCS", 2131558459, "该指示灯用来显示车辆TCS（牵引力控制系统）的工作状态，多出现在日系车上。当该指示灯点亮时，说明TCS系统已被关闭。"))
        list.add(LightItem("VSC", 2131558460, "该指示灯用来显示车辆VSC（电子车身稳定系统）的工作状态，多出现在日系车上。当该指示灯点亮时，说明VSC系统已被关闭。"))
        // lightAdapter was assigned just above, so these safe calls always reach the adapter here.
        lightAdapter?.setList(list)
        lightAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as LightItem
            LightDetailDialog(requireActivity(), item).show()
        }
    }

    /**
     * Calling this has no effect, so the grid content changes only when initView runs again.
     */
    override fun refreshList() {
    }

    /**
     * Only the base behaviour runs here, and lightAdapter keeps its adapter until initView
     * replaces it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
