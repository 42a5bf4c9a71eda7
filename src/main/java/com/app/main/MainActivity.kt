/*
 * Runs a three-tab screen in which every tab fragment shares one content container. A tab click
 * hides every fragment created so far, then shows the chosen one or adds it on first use, and
 * restyles the tab bar. Each tab's selection state is its LinearLayout's isSelected flag: the show
 * methods read it to ignore a click on the current tab, and resetTabs clears it. initView must run
 * first, because it adds tab one through showDefaultTab and wires the click listeners. Views are
 * looked up through findViewCached, which memoizes findViewById results in viewCache.
 */
package com.app.main

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.dj.bus.shuntong.R
import com.gyf.immersionbar.ImmersionBar
import com.app.ui.upgrade.CarUpgradeFragment
import com.app.main.base.BaseActivity2
import com.norromex.app.light.CarLightFragment
import com.caltarex.rfutpnyhr.busline.BusHomeFragment

import core.util.common.ToastUtil

class MainActivity : BaseActivity2() {

    /**
     * Set in initView before any tab is shown. The tab two and tab four fields stay null until
     * their tab is first clicked, and hideFragments skips null fields.
     */
    @JvmField
    var tabOneFragment: BusHomeFragment? = null
    @JvmField
    var tabTwoFragment: CarLightFragment? = null
    @JvmField
    var tabFourFragment: CarUpgradeFragment? = null

    /**
     * Any pending callbacks and messages on this handler are dropped in onDestroy.
     */
    @JvmField
    val handler = Handler()

    // 已查找过的View缓存
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        // Raw layout resource integer; that layout must contain every tab view id looked up
        // through findViewCached, or the casts there fail.
        return 2131492932
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Tab fragments the framework restored are removed, so tab one is added once, as on a
        // first start, and matches the tab bar.
        if (savedInstanceState != null) {
            val restored = supportFragmentManager.beginTransaction()
            supportFragmentManager.fragments.filter { it.id == R.id.fl_tab_content }.forEach { restored.remove(it) }
            restored.commitNow()
        }
        // showDefaultTab dereferences this field with !!, so it must be non-null before that call.
        if (tabOneFragment == null) {
            tabOneFragment = BusHomeFragment()
        }

        // This marks ll_one as selected, so clicking tab one does nothing until another tab has
        // been chosen.
        showDefaultTab()

        // 为每个LinearLayout设置点击监听器，调用相应的显示函数
        (findViewCached(R.id.ll_one) as LinearLayout).setOnClickListener {
            showTabOne(this, it)
        }

        (findViewCached(R.id.ll_two) as LinearLayout).setOnClickListener {
            showTabTwo(this, it)
        }

        (findViewCached(R.id.ll_four) as LinearLayout).setOnClickListener {
            showTabFour(this, it)
        }
    }

    /**
     * Called only from initView; adds tab one without hiding anything, so calling it again would
     * add the same fragment a second time.
     */
    fun showDefaultTab() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()

        val transaction = supportFragmentManager.beginTransaction()
        // commit() is asynchronous, unlike the commitNow above, so the fragment is attached after
        // this method returns.
        transaction.add(R.id.fl_tab_content, tabOneFragment!!).commit()
        // 选中状态的文字颜色和图标
        (findViewCached(R.id.tv_one) as TextView).setTextColor(resources.getColor(2131099697))
        (findViewCached(R.id.iv_one) as ImageView).setImageResource(2131558558)
        (findViewCached(R.id.ll_one) as LinearLayout).isSelected = true
    }

    /**
     * Puts all three tabs in the unselected look; each caller then restyles only its own tab,
     * which leaves exactly one isSelected flag true.
     */
    fun resetTabs() {
        // 重置所有LinearLayout的isSelected状态
        (findViewCached(R.id.ll_one) as LinearLayout).isSelected = false
        (findViewCached(R.id.ll_two) as LinearLayout).isSelected = false
        (findViewCached(R.id.ll_four) as LinearLayout).isSelected = false

        // 重置所有文字的颜色
        (findViewCached(R.id.tv_one) as TextView).setTextColor(resources.getColor(2131099708))
        (findViewCached(R.id.tv_two) as TextView).setTextColor(resources.getColor(2131099708))
        (findViewCached(R.id.tv_four) as TextView).setTextColor(resources.getColor(2131099708))

        // 重置所有图标为未选择状态
        (findViewCached(R.id.iv_one) as ImageView).setImageResource(2131558559)
        (findViewCached(R.id.iv_two) as ImageView).setImageResource(2131558551)
        (findViewCached(R.id.iv_four) as ImageView).setImageResource(2131558565)
    }

    @JvmField
    var lastBackPressTime = 0L
    /**
     * Worked example: the first press compares against 0, so it always shows the toast. After a
     * press at 10000, a press at 11500 (1500 ms later) finishes the activity. A press at 12500
     * instead (2500 ms later) shows the toast again and starts a new 2000 ms window.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()

        if (currentTime - lastBackPressTime > 2000) { // 第一次按，或者超过2秒
            // 提示用户再按一次退出
            ToastUtil.show("再按一次退出程序")
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 移除所有回调和消息
        handler.removeCallbacksAndMessages(null) // null表示移除所有
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }
    // 显示Tab1的函数
    private fun showTabOne(context: Context, view: View) {
        // 如果当前已经是选中状态，直接返回
        if ((findViewCached(R.id.ll_one) as LinearLayout).isSelected) {
            // Returning before a transaction is begun means repeated taps neither commit anything
            // nor re-init the status bar.
            return
        }
        // 获取FragmentManager和事务
        val transaction = supportFragmentManager.beginTransaction()

        // 隐藏所有已存在的Fragment
        hideFragments(transaction)

        // 重置所有Tab的选中状态
        resetTabs()

        ImmersionBar.with(this).statusBarDarkFont(true).init()

        // 如果Fragment未创建，就创建它
        if (tabOneFragment == null) {
            // Reached when the field is null at click time; the new instance joins the same
            // container as the other tabs.
            tabOneFragment = BusHomeFragment()
            transaction.add(R.id.fl_tab_content, tabOneFragment!!)
        } else {
            // show undoes the hide that hideFragments queued in this same transaction, so only
            // this fragment is visible after commit.
            transaction.show(tabOneFragment!!)
        }

        // 设置当前Tab的选中状态
        (findViewCached(R.id.tv_one) as TextView).setTextColor(context.resources.getColor(2131099697))
        (findViewCached(R.id.iv_one) as ImageView).setImageResource(2131558558)
        (findViewCached(R.id.ll_one) as LinearLayout).isSelected = true

        // 提交事务
        transaction.commit()
    }

    // 显示Tab2的函数
    private fun showTabTwo(context: Context, view: View) {
        // 如果当前已经是选中状态，直接返回
        if ((findViewCached(R.id.ll_two) as LinearLayout).isSelected) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()

        ImmersionBar.with(this).statusBarDarkFont(true).init()

        // The first click adds the fragment, and later clicks only show it, so its views and state
        // are kept while another tab is visible.
        if (tabTwoFragment == null) {
            tabTwoFragment = CarLightFragment() // Tab2的Fragment
            transaction.add(R.id.fl_tab_content, tabTwoFragment!!)
        } else {
            transaction.show(tabTwoFragment!!)
        }

        (findViewCached(R.id.tv_two) as TextView).setTextColor(context.resources.getColor(2131099697))
        (findViewCached(R.id.iv_two) as ImageView).setImageResource(2131558550)
        (findViewCached(R.id.ll_two) as LinearLayout).isSelected = true

        transaction.commit()
    }

    // 显示Tab4的函数
    private fun showTabFour(context: Context, view: View) {
        // 如果当前已经是选中状态，直接返回
        if ((findViewCached(R.id.ll_four) as LinearLayout).isSelected) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()

        ImmersionBar.with(this).statusBarDarkFont(true).init()

        // Same lazy add-or-show pattern as the other tabs, in the shared container.
        if (tabFourFragment == null) {
            tabFourFragment = CarUpgradeFragment()
            transaction.add(R.id.fl_tab_content, tabFourFragment!!)
        } else {
            transaction.show(tabFourFragment!!)
        }

        // 设置图标的选中状态和文字颜色
        (findViewCached(R.id.tv_four) as TextView).setTextColor(context.resources.getColor(2131099697))
        (findViewCached(R.id.iv_four) as ImageView).setImageResource(2131558564)
        (findViewCached(R.id.ll_four) as LinearLayout).isSelected = true

        transaction.commit()
    }

    // 隐藏所有Fragment的辅助函数
    fun hideFragments(transaction: FragmentTransaction) {
        // Hides are queued only for fragments that exist, so this also works before tabs two and
        // four have been created.
        tabOneFragment?.let { transaction.hide(it) }
        tabTwoFragment?.let { transaction.hide(it) }
        tabFourFragment?.let { transaction.hide(it) }
    }

    /**
     * Misses are not cached, so a later call retries findViewById; hits stay cached for the
     * activity's lifetime. Callers cast the result with a non-null `as`, so a null here throws at
     * the cast.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view == null) {
                return null
            }
            viewCache[id] = view
        }
        return view
    }

}
