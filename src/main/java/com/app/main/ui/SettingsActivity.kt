/*
 * Builds a settings screen whose rows open bundled agreement pages, other screens, an update check
 * and two consent-withdrawal flows, all wired up in initView and initListeners. Views are looked
 * up once through findViewCached and kept in viewCache for the screen's lifetime. The update check
 * runs as a coroutine held in updateJob: it fetches a remote config, parses it with Gson into
 * VersionInfo and compares versions before showing UpdateDialog. Revoking the agreement or
 * deleting the account sets exitPending and posts exitRunnable on a main-thread handler, after
 * which jumpLogin resets stored state and exits the app. onDestroy either carries out that pending
 * exit or tears down the handler, the EventBus registration and the job.
 */
package com.app.main.ui

import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.app.main.base.BaseActivity2
import com.data.bean.AdEvent
import com.data.bean.ConfigRequest
import com.data.bean.VersionInfo
import com.dj.bus.shuntong.R
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import app.common.AgreementStatus
import app.common.onClick
import app.common.invokeCallback
import app.common.prepareLayout
import core.data.config.SettingsManager
import weather.network.core.ServiceFactory
import app.common.util.AppUtil
import core.util.common.AppManager
import core.util.common.ChannelUtil
import core.util.common.PageHelper
import core.util.common.PrefsHelper
import lib.util.core.StatusBarHelper
import core.util.common.ToastUtil
import core.util.common.VersionUtil
import app.data.common.web.WebUtils
import core.widget.dialog.AccountDialog
import app.ui.dialog.PrivacyDialog
import core.widget.dialog.UpdateDialog

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class SettingsActivity : BaseActivity2() {

    /**
     * Dialogs are created on first use and reused afterwards; their confirm listeners are replaced
     * each time they are shown.
     */
    private var privacyDialog: PrivacyDialog? = null
    private var logoutDialog: AccountDialog? = null

    private var deleteDialog: AccountDialog? = null
    private var updateDialog: UpdateDialog? = null
    private var updateJob: Job? = null

    /**
     * Bound to the main looper so exitRunnable runs on the UI thread; both confirm paths post to
     * this one handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * True from a confirmed revoke or deletion until jumpLogin runs, and onDestroy checks it.
     */
    private var exitPending = false
    private val exitRunnable = Runnable {
        jumpLogin()
    }

    /**
     * Keyed by view id; only non-null lookups are stored, so an id missing from the layout is
     * searched again on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    override fun getLayoutId(): Int = 2131492893

    override fun onDestroy() {
        super.onDestroy()
        // A confirmed exit still pending is carried out now, so leaving the screen early does not
        // skip the reset.
        if (exitPending) jumpLogin()
        // Runs even when no exit was pending, so a queued exitRunnable cannot fire after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null)
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
        // Stops any update check still in flight so it cannot show a dialog or toast for a
        // destroyed screen.
        updateJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume after initView reaches prepareLayout, since the flag is cleared
        // immediately.
        if (PrefsHelper.getBoolean("isFirstMine")) {
            PrefsHelper.put("isFirstMine", false)
            val adContainer = findViewCached(R.id.fl_container) as FrameLayout
            prepareLayout(adContainer)
        }
    }

    /**
     * Setting isFirstMine here means the onResume that follows each creation takes the
     * prepareLayout branch exactly once.
     */
    override fun initView(savedInstanceState: Bundle?) {
        PrefsHelper.put("isFirstMine", true)
        // Registering makes onEvent receive AdEvent posts on the main thread until onDestroy.
        EventBus.getDefault().register(this)
        PageHelper.init()
        StatusBarHelper.applyTo(this, findViewCached(R.id.rl_pro_top) as RelativeLayout)
        (findViewCached(R.id.rl_pro) as RelativeLayout).visibility = View.GONE
        (findViewCached(R.id.iv_check) as ImageButton).isSelected = SettingsManager.getInstance().isChecked()
        (findViewCached(R.id.iv_check) as ImageButton).onClick {
            invokeCallback { }
            // The new state is the inverse of the button's current selection, and it is then
            // persisted; for example, a button showing unselected becomes selected and
            // setChecked(true) is stored.
            val selected = !(findViewCached(R.id.iv_check) as ImageButton).isSelected
            (findViewCached(R.id.iv_check) as ImageButton).isSelected = selected
            SettingsManager.getInstance().setChecked((findViewCached(R.id.iv_check) as ImageButton).isSelected)
        }

        (findViewCached(R.id.rl_ys) as RelativeLayout).onClick(
            fun(_: View) {
                MobclickAgent.onEvent(this@SettingsActivity, "ysxy")
                invokeCallback {
                    WebUtils.open(this@SettingsActivity, "file:///android_asset/privacy_agreement.html",
                        "隐私协议", 0)
                }
            }
        )
        (findViewCached(R.id.rl_gywm) as RelativeLayout).onClick(
            fun(_: View) {
                invokeCallback {
                    startActivity<AboutActivity>()
                }
            }
        )
        (findViewCached(R.id.rl_pro) as RelativeLayout).onClick(
            fun(_: View) {
            }
        )
        (findViewCached(R.id.rl_jcgx) as RelativeLayout).onClick(
            fun(_: View) {
                invokeCallback {
                    // The request names the app source, the build channel and the config key that
                    // holds version data.
                    val bean = ConfigRequest()
                    bean.appSource = "stgj"
                    bean.channelName = ChannelUtil.getChannel(this@SettingsActivity)
                    bean.configKey = "version_message_info"
                    // The job is held so onDestroy can cancel it; a second tap cancels the earlier
                    // request before replacing the reference.
                    updateJob?.cancel()
                    // The scope is created fresh and not tied to the activity, so updateJob is the
                    // only handle for cancelling this work.
                    updateJob = CoroutineScope(Dispatchers.Main).launch {
                        try {
                            val response = ServiceFactory(2).create().getConfig(bean)
                            // Any failed condition is reported as already up to date; for example,
                            // code 200 with an empty configValue shows the latest-version toast
                            // and never reaches Gson.
                            if (response.code == 200 && response.data != null && !response.data.configValue.isNullOrEmpty()) {
                                val data = response.data
                                val info = Gson().fromJson(data.configValue, VersionInfo::class.java)
                                // A status other than 1 is also treated as no update available.
                                if (data.status == 1) {
                                    // If parsing yields null or there is no versionId, nothing at
                                    // all is shown to the user.
                                    if (info != null && info.versionId != null) {
                                        // The dialog arguments are force-unwrapped; a config
                                        // missing versionBody, downloadUrl or mustUpdate throws
                                        // here and is caught below as a failed check.
                                        if (VersionUtil.needUpdate(AppUtil.getVersionName(), info.versionId!!)) {
                                            updateDialog = UpdateDialog(
                                                this@SettingsActivity,
                                                info.versionId!!,
                                                info.versionBody!!,
                                                info.downloadUrl!!,
                                                info.mustUpdate!!
                                            )
                                            updateDialog!!.show()
                                        } else {
                                            ToastUtil.show("您已是最新版本")
                                        }
                                    }
                                } else {
                                    ToastUtil.show("您已是最新版本")
                                }
                            } else {
                                ToastUtil.show("您已是最新版本")
                            }
                        } catch (e: Exception) {
                            // A check cancelled by a newer tap or by leaving the screen shows nothing.
                            if (e !is CancellationException) ToastUtil.show("服务异常，请稍后重试")
                        }
                    }
                }
            }
        )
        (findViewCached(R.id.rl_yjfk) as RelativeLayout).onClick(
            fun(_: View) {
                invokeCallback {
                    startActivity<FeedbackActivity>()
                }
            }
        )
        (findViewCached(R.id.rl_user) as RelativeLayout).onClick(
            fun(_: View) {
                MobclickAgent.onEvent(this@SettingsActivity, "yhxy")
                invokeCallback {
                    WebUtils.open(this@SettingsActivity, "file:///android_asset/user_agreement.html", "用户协议", 0)
                }
            }
        )
        (findViewCached(R.id.rl_sdk) as RelativeLayout).onClick(
            fun(_: View) {
                invokeCallback {
                    WebUtils.open(this@SettingsActivity, "file:///android_asset/sdk_list_agreement.html",
                        "第三方SDK列表", 0)
                }
            }
        )
        (findViewCached(R.id.rl_detailed) as RelativeLayout).onClick(
            fun(_: View) {
                invokeCallback {
                    WebUtils.open(this@SettingsActivity, "file:///android_asset/detailed_list_agreement.html",
                        "收集个人信息明示清单", 0)
                }
            }
        )
        // The channel is read once here and decides only whether the deletion row is visible.
        val channel = ChannelUtil.getChannel(this)
        // The account deletion entry is hidden on vivo channel builds
        if (channel.contains("vivo")) {
            val rlDelete = findViewCached(R.id.rl_delete) as RelativeLayout
            rlDelete.visibility = View.GONE
        }
        (findViewCached(R.id.rl_delete) as RelativeLayout).onClick(
            fun(_: View) {
                invokeCallback {
                    showCancelAccountDialog()
                }
            }
        )
        (findViewCached(R.id.rl_delete_user) as RelativeLayout).onClick(
            fun(_: View) {
                invokeCallback {
                    // Reusing one dialog and resetting its listener on each tap leaves exactly one
                    // onConfirm in place.
                    if (privacyDialog == null) {
                        privacyDialog = PrivacyDialog(this@SettingsActivity)
                    }
                    privacyDialog!!.setClickListener(object : PrivacyDialog.ConfirmListener {
                        override fun onConfirm() {
                            Toast.makeText(
                                this@SettingsActivity,
                                "已撤销协议，3s后将自动退出应用",
                                Toast.LENGTH_SHORT
                            ).show()
                            // Exit is delayed 3000 ms so the toast stays visible; onDestroy
                            // runs it at once if the screen closes first.
                            exitPending = true
                            handler.postDelayed(exitRunnable, 3000L)
                        }
                    })
                    privacyDialog!!.show()
                }
            }
        )
    }

    /**
     * Besides the back button, only the record-filing text is wired here, and it opens its page
     * directly without invokeCallback.
     */
    override fun initListeners() {
        (findViewCached(R.id.iv_pro_back) as ImageView).setOnClickListener { finish() }
        (findViewCached(R.id.ll_calender_beian) as TextView).apply {
            // Underline is added to the existing paint flags, keeping anti-aliasing.
            paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
        }
        (findViewCached(R.id.ll_calender_beian) as TextView).onClick(
            fun(_: View) {
                // The last argument is 1 here, while every agreement page in initView passes 0.
                WebUtils.open(
                    this@SettingsActivity,
                    "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                    "备案",
                    1
                )
            }
        )
    }

    /**
     * Deletion is a two-step confirmation: confirming dialog type 0 opens showLogoutDialog, and
     * only that second confirm schedules the exit.
     */
    private fun showCancelAccountDialog() {
        if (deleteDialog == null) {
            deleteDialog = AccountDialog(this, 0)
        }
        deleteDialog!!.setOnConfirmListener(object : AccountDialog.OnConfirmListener {
            override fun onConfirm() {
                showLogoutDialog()
            }
        })
        deleteDialog!!.show()
    }

    /**
     * Uses the same delayed-exit path as the agreement revoke, with exitPending and the shared
     * handler.
     */
    fun showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = AccountDialog(this, 1)
        }
        logoutDialog!!.setOnConfirmListener(object : AccountDialog.OnConfirmListener {
            override fun onConfirm() {
                Toast.makeText(
                    this@SettingsActivity,
                    "已注销，3s后将自动退出应用",
                    Toast.LENGTH_SHORT
                ).show()
                exitPending = true
                // A repeated confirm can queue a second runnable; jumpLogin clears the queue when
                // the first one runs.
                handler.postDelayed(exitRunnable, 3000L)
            }
        })
        logoutDialog!!.show()
    }

    /**
     * For example, the first call for R.id.iv_check misses the cache and stores the result of
     * findViewById; later calls in the click handler return that stored view.
     */
    fun findViewCached(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdEvent) {
    }

    private fun jumpLogin() {
        // Clearing callbacks and the pending flag first stops a second queued exitRunnable, from
        // a repeated confirm, or onDestroy running the exit again after it has started.
        exitPending = false
        handler.removeCallbacksAndMessages(null)
        // The stored preferences are reset to 0 and an empty string, and agreement status is set
        // to false, before the app exits.
        PrefsHelper.put("permission", 0L)
        PrefsHelper.put("city_manager", "")
        AgreementStatus.setAgreementStatus(false)
        // Exiting comes last so that every reset above has been written first.
        AppManager.getInstance().exitApp()
    }
}
