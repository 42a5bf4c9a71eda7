package com.app.main.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the plain screens: sets the layout, then runs the hooks in this order.
 */
abstract class BaseActivity2 : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun initStatusBar() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun initListeners() {}

    open fun refreshList() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before any hook runs, so the hooks can find views.
        setContentView(getLayoutId())
        initStatusBar()
        initView(savedInstanceState)
        initData()
        initListeners()
        refreshList()
    }
}
