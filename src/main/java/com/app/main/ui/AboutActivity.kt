/*
 * Shows the app's version under a title bar adjusted for the status bar, with a back button that
 * closes the screen.
 */
package com.app.main.ui

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.util.AppUtil
import com.app.main.base.BaseActivity2
import com.dj.bus.shuntong.R
import lib.util.core.StatusBarHelper

/**
 * The app's name and version, opened from the settings screen.
 */
class AboutActivity : BaseActivity2() {

    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.applyTo(this, findViewById<RelativeLayout>(R.id.rl_top))
        // AppUtil gives an empty string for a missing version name, so the label never shows null.
        findViewById<TextView>(R.id.tv_version).text = "版本 " + AppUtil.getVersionName()
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
    }
}
