/*
 * Shows a horizontal row of upgrade categories, with a detail panel below it that holds tickable
 * options for the chosen category. initView loads seven UpgradeItem entries into
 * UpgradeCategoryAdapter and puts the default panel into the NestedScrollView fl_groview. A tap on
 * a category goes through onModeItemClick, which moves the single selected flag to that item,
 * redraws the row and replaces the panel with a new one from createItemView. createItemView picks
 * a layout by the category string and wires each iv_optionN to a handler. Every handler flips its
 * ImageView's selected state, swaps the mark icon and shows or hides the matching view_click_N.
 * Option state lives only in the inflated views, so switching category and back rebuilds the panel
 * from a fresh inflation.
 */
package com.app.ui.upgrade

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dj.bus.shuntong.R
import com.app.ui.base.BaseFragment
import lib.data.core.upgrade.UpgradeItem
import lib.util.core.StatusBarHelper

/**
 * Holds one piece of state, the category adapter; everything else is read back from the view tree
 * on each call.
 */
class CarUpgradeFragment : BaseFragment() {

    /**
     * Null until initView runs, so every use goes through a safe call.
     */
    private var adapter: UpgradeCategoryAdapter? = null

    /**
     * Called from the "空调" branch (layout part_item_des_7) for iv_option3. All option handlers
     * share one pattern: the selected flag is the only state, and the icon and overlay are derived
     * from it. For example, false becomes true, the icon becomes mark_item_yes and view_click_3
     * becomes VISIBLE; a second tap restores mark_item_no and GONE. The overlay is looked up in
     * root, the panel passed by createItemView, so a matching id elsewhere in the fragment is
     * never touched.
     */
    private fun onAirConOption3Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_3)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option5 of the "发动机" panel (part_item_des_3) and its view_click_5 overlay, using
     * the same flip, icon and visibility steps as the other handlers.
     */
    private fun onEngineOption5Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_5)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option2 of the "玻璃贴膜" panel (part_item_des_2) and its view_click_2 overlay.
     */
    private fun onGlassOption2Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_2)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option1 of the "空调" panel and its view_click_1 overlay.
     */
    private fun onAirConOption1Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_1)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option3 of the "发动机" panel and its view_click_3 overlay.
     */
    private fun onEngineOption3Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_3)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option2 of the "内饰" panel (part_item_des_5) and its view_click_2 overlay.
     */
    private fun onInteriorOption2Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_2)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option2 of the "座椅" panel (part_item_des_1) and its view_click_2 overlay.
     */
    private fun onSeatOption2Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_2)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option4 of the "座椅" panel and its view_click_4 overlay.
     */
    private fun onSeatOption4Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_4)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option5 of the "轮胎" panel (part_item_des_6) and its view_click_5 overlay.
     */
    private fun onTireOption5Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_5)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option1 of the "轮胎" panel and its view_click_1 overlay.
     */
    private fun onTireOption1Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_1)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option2 of the "空调" panel and its view_click_2 overlay.
     */
    private fun onAirConOption2Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_2)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option2 of the "轮胎" panel and its view_click_2 overlay.
     */
    private fun onTireOption2Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_2)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option1 of the "内饰" panel and its view_click_1 overlay.
     */
    private fun onInteriorOption1Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_1)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Single-choice switch for the category row, invoked by the adapter's item click listener that
     * initView registers. It keeps exactly one UpgradeItem selected and rebuilds the detail panel
     * for the tapped category.
     */
    private fun onModeItemClick(
        fragment: CarUpgradeFragment,
        quickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Clears every flag first, so the item selected earlier loses its highlight before the new
        // one is marked.
        quickAdapter.data.forEach {
            val item=it as UpgradeItem
            item.selected=false
        }
        // The adapter's data holds only UpgradeItem objects, which initView puts there, so the
        // cast holds.
        val clickedItem=quickAdapter.getItem(position) as UpgradeItem
        // Looks the item up again by name. The clicked item is itself in the data, so there is
        // always a match. If two items shared a name, the first of them in list order would be the
        // one marked.
        val matchedItem=quickAdapter.data.find { (it as UpgradeItem).name==clickedItem.name  }as UpgradeItem
        matchedItem.selected=true
        // Redraws all rows, because both the old and the new selection changed.
        quickAdapter.notifyDataSetChanged()
        // A NestedScrollView accepts only one direct child and throws if a second is added, so the
        // old panel must go before the new one is added.
        fragment.requireView().findViewById<NestedScrollView>(R.id.fl_groview).removeAllViews()
        // Builds the panel for the tapped name. For example, tapping position 2, "轮胎", inflates
        // part_item_des_6 with five wired options.
        fragment.requireView().findViewById<NestedScrollView>(R.id.fl_groview).addView(fragment.createItemView(clickedItem.name))
    }

    /**
     * Toggles iv_option2 of the "其他" panel (part_item_des_4) and its view_click_2 overlay.
     */
    private fun onOtherOption2Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_2)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option3 of the "座椅" panel and its view_click_3 overlay.
     */
    private fun onSeatOption3Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_3)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option1 of the "玻璃贴膜" panel and its view_click_1 overlay.
     */
    private fun onGlassOption1Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_1)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option4 of the "玻璃贴膜" panel and its view_click_4 overlay.
     */
    private fun onGlassOption4Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_4)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option3 of the "轮胎" panel and its view_click_3 overlay.
     */
    private fun onTireOption3Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_3)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option2 of the "发动机" panel and its view_click_2 overlay.
     */
    private fun onEngineOption2Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_2)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option3 of the "玻璃贴膜" panel and its view_click_3 overlay.
     */
    private fun onGlassOption3Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_3)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option4 of the "轮胎" panel and its view_click_4 overlay.
     */
    private fun onTireOption4Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_4)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * 创建每个Item的视图
     */
    fun createItemView(type: String = "发动机") = run {
        // Set on the view by hand, because inflating with a null parent ignores the layout's own
        // root layout parameters.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
       // requireActivity throws if the fragment is not attached, so this must only run while the
       // fragment is attached, as it does from initView and the item click.
       val inflater= LayoutInflater.from(requireActivity())
        // The first when picks the layout. Unknown strings fall back to part_item_des_3, but the
        // second when has no else branch, so such a panel is shown with no listeners wired.
        val view= when (type) {
            "发动机" -> { inflater.inflate(R.layout.part_item_des_3, null,false)}
            "座椅" -> { inflater.inflate(R.layout.part_item_des_1, null,false) }
            "轮胎" ->{ inflater.inflate(R.layout.part_item_des_6, null,false) }
            "玻璃贴膜" ->{ inflater.inflate(R.layout.part_item_des_2, null,false) }
            "空调" -> {inflater.inflate(R.layout.part_item_des_7, null,false)}
            "内饰" -> {inflater.inflate(R.layout.part_item_des_5, null,false)}
            "其他" -> {inflater.inflate(R.layout.part_item_des_4, null,false)}
            else -> inflater.inflate(R.layout.part_item_des_3, null,false)
        }
        // The view is returned without a parent; the caller must add it to a container.
        view.layoutParams=params

        // Each branch expects its layout to contain iv_option1..N and view_click_1..N for its own
        // N. A missing id would make the calls on the lookup result throw.
        when (type) {
            "发动机" -> {
                val click1=view.findViewById<ImageView>(R.id.iv_option1)
                val click2=view.findViewById<ImageView>(R.id.iv_option2)
                val click3=view.findViewById<ImageView>(R.id.iv_option3)
                val click4=view.findViewById<ImageView>(R.id.iv_option4)
                val click5=view.findViewById<ImageView>(R.id.iv_option5)
                // Brings the icon and overlay in line with the freshly inflated selected state
                // before the listener is attached, so the first tap starts from a consistent
                // display.
                click1.setImageResource(if (click1.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_1).visibility=if (click1.isSelected) View.VISIBLE else View.GONE
                // The lambda captures click1 and the panel root, so the handler updates the
                // ImageView that belongs to this panel.
                click1.setOnClickListener {
                    onEngineOption1Click(click1,view,it)
                }
                click2.setImageResource(if (click2.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_2).visibility=if (click2.isSelected) View.VISIBLE else View.GONE
                click2.setOnClickListener {
                    onEngineOption2Click(click2,view,it)

                }
                click3.setImageResource(if (click3.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_3).visibility=if (click3.isSelected) View.VISIBLE else View.GONE
                click3.setOnClickListener {
                    onEngineOption3Click(click3,view,it)

                }
                click4.setImageResource(if (click4.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_4).visibility=if (click4.isSelected) View.VISIBLE else View.GONE
                click4.setOnClickListener {
                    onEngineOption4Click(click4,view,it)

                }
                click5.setImageResource(if (click5.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_5).visibility=if (click5.isSelected) View.VISIBLE else View.GONE
                click5.setOnClickListener {
                    onEngineOption5Click(click5,view,it)

                }
            }
            "座椅" -> {
                // Four options, each bound to its onSeatOptionN handler.
                val click1=view.findViewById<ImageView>(R.id.iv_option1)
                val click2=view.findViewById<ImageView>(R.id.iv_option2)
                val click3=view.findViewById<ImageView>(R.id.iv_option3)
                val click4=view.findViewById<ImageView>(R.id.iv_option4)
                click1.setImageResource(if (click1.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_1).visibility=if (click1.isSelected) View.VISIBLE else View.GONE
                click1.setOnClickListener {
                    onSeatOption1Click(click1,view,it)
                }
                click2.setImageResource(if (click2.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_2).visibility=if (click2.isSelected) View.VISIBLE else View.GONE
                click2.setOnClickListener {
                    onSeatOption2Click(click2,view,it)

                }
                click3.setImageResource(if (click3.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_3).visibility=if (click3.isSelected) View.VISIBLE else View.GONE
                click3.setOnClickListener {
                    onSeatOption3Click(click3,view,it)

                }
                click4.setImageResource(if (click4.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_4).visibility=if (click4.isSelected) View.VISIBLE else View.GONE
                click4.setOnClickListener {
                    onSeatOption4Click(click4,view,it)

                }
            }
            "轮胎" -> {
                // Five options, each bound to its onTireOptionN handler.
                val click1=view.findViewById<ImageView>(R.id.iv_option1)
                val click2=view.findViewById<ImageView>(R.id.iv_option2)
                val click3=view.findViewById<ImageView>(R.id.iv_option3)
                val click4=view.findViewById<ImageView>(R.id.iv_option4)
                val click5=view.findViewById<ImageView>(R.id.iv_option5)
                click1.setImageResource(if (click1.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_1).visibility=if (click1.isSelected) View.VISIBLE else View.GONE
                click1.setOnClickListener {
                    onTireOption1Click(click1,view,it)
                }
                click2.setImageResource(if (click2.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_2).visibility=if (click2.isSelected) View.VISIBLE else View.GONE
                click2.setOnClickListener {
                    onTireOption2Click(click2,view,it)
                }
                click3.setImageResource(if (click3.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_3).visibility=if (click3.isSelected) View.VISIBLE else View.GONE
                click3.setOnClickListener {
                    onTireOption3Click(click3,view,it)
                }
                click4.setImageResource(if (click4.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_4).visibility=if (click4.isSelected) View.VISIBLE else View.GONE
                click4.setOnClickListener {
                    onTireOption4Click(click4,view,it)
                }
                click5.setImageResource(if (click5.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_5).visibility=if (click5.isSelected) View.VISIBLE else View.GONE
                click5.setOnClickListener {
                    onTireOption5Click(click5,view,it)
                }
            }
            "玻璃贴膜" -> {
                // Four options, each bound to its onGlassOptionN handler.
                val click1=view.findViewById<ImageView>(R.id.iv_option1)
                val click2=view.findViewById<ImageView>(R.id.iv_option2)
                val click3=view.findViewById<ImageView>(R.id.iv_option3)
                val click4=view.findViewById<ImageView>(R.id.iv_option4)
                click1.setImageResource(if (click1.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_1).visibility=if (click1.isSelected) View.VISIBLE else View.GONE
                click1.setOnClickListener {
                    onGlassOption1Click(click1,view,it)

                }
                click2.setImageResource(if (click2.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_2).visibility=if (click2.isSelected) View.VISIBLE else View.GONE
                click2.setOnClickListener {

                    onGlassOption2Click(click2,view,it)
                }
                click3.setImageResource(if (click3.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_3).visibility=if (click3.isSelected) View.VISIBLE else View.GONE
                click3.setOnClickListener {

                    onGlassOption3Click(click3,view,it)
                }
                click4.setImageResource(if (click4.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_4).visibility=if (click4.isSelected) View.VISIBLE else View.GONE
                click4.setOnClickListener {

                    onGlassOption4Click(click4,view,it)
                }
            }
            "空调" -> {
                // Four options, each bound to its onAirConOptionN handler.
                val click1=view.findViewById<ImageView>(R.id.iv_option1)
                val click2=view.findViewById<ImageView>(R.id.iv_option2)
                val click3=view.findViewById<ImageView>(R.id.iv_option3)
                val click4=view.findViewById<ImageView>(R.id.iv_option4)
                click1.setImageResource(if (click1.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_1).visibility=if (click1.isSelected) View.VISIBLE else View.GONE
                click1.setOnClickListener {
                    onAirConOption1Click(click1,view,it)
                }
                click2.setImageResource(if (click2.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_2).visibility=if (click2.isSelected) View.VISIBLE else View.GONE
                click2.setOnClickListener {
                    onAirConOption2Click(click2,view,it)
                }
                click3.setImageResource(if (click3.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_3).visibility=if (click3.isSelected) View.VISIBLE else View.GONE
                click3.setOnClickListener {
                    onAirConOption3Click(click3,view,it)
                }
                click4.setImageResource(if (click4.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_4).visibility=if (click4.isSelected) View.VISIBLE else View.GONE
                click4.setOnClickListener {
                    onAirConOption4Click(click4,view,it)
                }
            }
            "内饰" -> {
                // Four options, each bound to its onInteriorOptionN handler.
                val click1=view.findViewById<ImageView>(R.id.iv_option1)
                val click2=view.findViewById<ImageView>(R.id.iv_option2)
                val click3=view.findViewById<ImageView>(R.id.iv_option3)
                val click4=view.findViewById<ImageView>(R.id.iv_option4)
                click1.setImageResource(if (click1.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_1).visibility=if (click1.isSelected) View.VISIBLE else View.GONE
                click1.setOnClickListener {
                    onInteriorOption1Click(click1,view,it)
                }
                click2.setImageResource(if (click2.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_2).visibility=if (click2.isSelected) View.VISIBLE else View.GONE
                click2.setOnClickListener {
                    onInteriorOption2Click(click2,view,it)
                }
                click3.setImageResource(if (click3.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_3).visibility=if (click3.isSelected) View.VISIBLE else View.GONE
                click3.setOnClickListener {
                    onInteriorOption3Click(click3,view,it)
                }
                click4.setImageResource(if (click4.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_4).visibility=if (click4.isSelected) View.VISIBLE else View.GONE
                click4.setOnClickListener {
                    onInteriorOption4Click(click4,view,it)
                }
            }
            "其他" -> {
                // Only two options, each bound to its onOtherOptionN handler.
                val click1=view.findViewById<ImageView>(R.id.iv_option1)
                val click2=view.findViewById<ImageView>(R.id.iv_option2)
                click1.setImageResource(if (click1.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_1).visibility=if (click1.isSelected) View.VISIBLE else View.GONE
                click1.setOnClickListener {
                    onOtherOption1Click(click1,view,it)

                }
                click2.setImageResource(if (click2.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
                view.findViewById<View>(R.id.view_click_2).visibility=if (click2.isSelected) View.VISIBLE else View.GONE
                click2.setOnClickListener {

                    onOtherOption2Click(click2,view,it)
                }
            }
        }
       // The run block's last expression, so this inflated and wired panel is what createItemView
       // returns.
       view
    }

    /**
     * Toggles iv_option1 of the "发动机" panel and its view_click_1 overlay.
     */
    private fun onEngineOption1Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_1)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option1 of the "座椅" panel and its view_click_1 overlay.
     */
    private fun onSeatOption1Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_1)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option1 of the "其他" panel and its view_click_1 overlay.
     */
    private fun onOtherOption1Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_1)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option4 of the "空调" panel and its view_click_4 overlay.
     */
    private fun onAirConOption4Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_4)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option3 of the "内饰" panel and its view_click_3 overlay.
     */
    private fun onInteriorOption3Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_3)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option4 of the "内饰" panel and its view_click_4 overlay.
     */
    private fun onInteriorOption4Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_4)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Toggles iv_option4 of the "发动机" panel and its view_click_4 overlay.
     */
    private fun onEngineOption4Click(click: ImageView, root: View, it: View) {
        click.isSelected = !click.isSelected
        click.setImageResource(if (click.isSelected) R.mipmap.mark_item_yes else R.mipmap.mark_item_no)
        val clickView=root.findViewById<View>(R.id.view_click_4)
        clickView.visibility = if (click.isSelected) View.VISIBLE else View.GONE
    }

    /**
     * Does nothing here. The category list is fixed and is set once in initView.
     */
    override fun refreshList() {

    }

    /**
     * This layout must provide rl_top, rv_mode and fl_groview, which initView and onModeItemClick
     * look up.
     */
    override fun getLayoutId(): Int=R.layout.activity_car_upgrade

    /**
     * Runs after the root view exists, since it calls requireView. It builds the category row and
     * shows the first panel.
     */
    override fun initView() {
        val activity: FragmentActivity = requireActivity()
        val root = requireView()
        val top = root.findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.applyTo(activity, top)
        // A horizontal, non-reversed layout, so the categories scroll sideways in list order.
        root.findViewById<RecyclerView>(R.id.rv_mode).layoutManager= LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL,false)
        // Keeps the adapter in the field and attaches it to the RecyclerView in one step.
        adapter = UpgradeCategoryAdapter().also {
            root.findViewById<RecyclerView>(R.id.rv_mode).adapter=it
        }
        // List order is row order, so position 0 is "发动机" and position 6 is "其他". Only the first
        // entry starts selected, which matches the panel that createItemView builds by default
        // below.
        val data = ArrayList<UpgradeItem>()
        data.add(UpgradeItem("发动机", true))
        data.add(UpgradeItem("空调", false))
        data.add(UpgradeItem("轮胎", false))
        data.add(UpgradeItem("玻璃贴膜", false))
        data.add(UpgradeItem("座椅", false))
        data.add(UpgradeItem("内饰", false))
        data.add(UpgradeItem("其他", false))

        adapter?.setList(data)

        // Routes taps to onModeItemClick, passing this fragment so that method can reach the view
        // tree and createItemView.
        adapter?.setOnItemClickListener{
                quickAdapter,view,position->
            onModeItemClick(this,quickAdapter,view,position)
        }


        // Clears the scroll view so it keeps at most its one allowed child, then adds the panel
        // for the default "发动机" category to match the preselected item.
        requireView().findViewById<NestedScrollView>(R.id.fl_groview).removeAllViews()
        requireView().findViewById<NestedScrollView>(R.id.fl_groview).addView(createItemView())

    }

    /**
     * Only defers to the base class; the adapter field and the panel views are left as they are.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }

}
