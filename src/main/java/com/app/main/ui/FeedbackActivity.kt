/*
 * Collects a feedback or complaint entry with a contact phone number and a category, then hands it
 * to FeedbackViewModel for sending. initView sets the title from the launching intent and wires
 * the text watchers, the category radio group and the buttons. The chosen category is kept in
 * feedbackType until submitFeedback copies it into a FeedbackRequest. When the view model's result
 * LiveData emits, the message is toasted and the page closes. A contact dialog is created once,
 * reused, and lets the user copy a fixed string to the clipboard.
 */
package com.app.main.ui

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.ahrw.umuox.FeedbackRequest
import com.dj.bus.shuntong.R
import com.zalvator.vyzv.FeedbackViewModel
import com.app.main.base.BaseActivity

import org.koin.androidx.viewmodel.ext.android.getViewModel

import core.util.common.ToastUtil
import app.common.util.DeviceUtil
import app.common.util.AppUtil
import lib.util.core.StatusBarHelper
import core.util.common.PrefsHelper
import app.common.prepareLayout

class FeedbackActivity : BaseActivity<FeedbackViewModel>() {

    /**
     * Category code sent with the request; it starts at 1 and is changed only by
     * onFeedbackTypeChanged, to 1, 2, 3 or 99.
     */
    var feedbackType = 1

    fun submitFeedback(view: View) {
        // 1. 验证联系方式（必填）
        if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
            ToastUtil.show("请输入正确的手机号码")
            return
        }
        // 2. 验证反馈内容和联系人（必填）
        val content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
        // Content counts only once trimmed: an entry of three spaces becomes empty and falls
        // through to the shared empty-field toast at the end.
        if (!TextUtils.isEmpty(content)) {
            val contact = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            // Once the trimmed contact is known to be non-empty, the 11-character test is repeated
            // on the raw text; failing either check reaches the same toast below.
            if (!TextUtils.isEmpty(contact) && findViewById<EditText>(R.id.et_phone).text.toString().length == 11) {
                // 3. 构建请求对象
                val request = FeedbackRequest().apply {
                    this.appSource = "stgj"
                    this.appVersion = AppUtil.getVersionName()
                    this.deviceId = DeviceUtil.getDeviceId()
                    // Fields are read from the views again with the same whitespace trim, so the
                    // values match the ones just validated.
                    this.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
                    this.contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                    // The qualified this reads the activity's field, because inside apply the
                    // receiver FeedbackRequest has its own feedbackType property.
                    this.feedbackType = this@FeedbackActivity.feedbackType
                }
                // 4. 提交反馈
                viewModel.submitFeedback(request)
                return
            }
        }
        ToastUtil.show("反馈内容或者联系人不能为空")
    }

    override fun getLayoutId(): Int {
        return 2131492940
    }

    override fun createViewModel(): FeedbackViewModel {
        return getViewModel<FeedbackViewModel>()
    }

    override fun initView(bundle: Bundle?) {
        StatusBarHelper.applyTo(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.install(this)

        // A jubao_type extra of 11 switches the page to the complaint title and prepares the
        // fl_n_a container. Any other value, including the default 0 when the extra is absent,
        // keeps the feedback title.
        if (intent != null) {
            val type = intent.getIntExtra("jubao_type", 0)
            if (type == 11) {
                findViewById<TextView>(R.id.tv_title).text = "投诉举报"
                prepareLayout(findViewById<FrameLayout>(R.id.fl_n_a))
            } else {
                findViewById<TextView>(R.id.tv_title).text = "意见反馈"
            }
        }
        findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333436"))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressedClick(it) }

        // 监听输入框变化，达到长度上限时提示
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // This reads the field's current length rather than the callback arguments, so
                // each further change while the text holds 200 or more characters, deletions
                // included, shows the toast again.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastUtil.show("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {}
        })

        // 反馈类型切换监听
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            onFeedbackTypeChanged(
                group, checkedId
            )
        }
        findViewById<ImageView>(R.id.iv_back).setImageResource(2131558549)
        // This listener replaces the one set earlier in initView, so the back icon ends up calling
        // onCloseClick; both handlers only finish the activity.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener { submitFeedback(it) }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener { onContactClick(it) }
    }

    override fun observeViewModel() {
        // Whatever message the view model posts is toasted and then the activity finishes, so
        // every result closes the page.
        viewModel.result.observe(
            this
        ) { message -> showMessageAndFinish(message) }
    }

    override fun initData() {}

    /**
     * 点击关闭按钮
     */
    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * 显示消息并关闭当前页面
     */
    private fun showMessageAndFinish(message: String) {
        ToastUtil.show(message)
        finish()
    }

    var dialog: Dialog? = null

    /**
     * 点击联系客服按钮
     */
    private fun onContactClick(view: View) {
        showContactDialog()
    }

    /**
     * 显示联系客服弹窗
     */
    fun showContactDialog() {
        // The dialog is built on first use and then kept in the field, so later calls reuse the
        // same instance.
        if (dialog == null) {
            dialog = Dialog(this, 2131820777)
        }
        // Content and listeners are set again on every call; setting the content view replaces the
        // old views, so the click listeners have to be attached after it.
        dialog!!.setContentView(2131492941)
        dialog!!.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismissDialog(it) }
        dialog!!.findViewById<View>(R.id.tv_copy_qq_number)
            .setOnClickListener { copyQqNumber(it) }
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }

    /**
     * 关闭联系客服弹窗
     */
    fun dismissDialog(view: View) {
        // The non-null assertion holds when this runs from the dialog's cancel button, because
        // that button exists only after showContactDialog has created the dialog.
        dialog!!.dismiss()
    }

    /**
     * 复制QQ号码
     */
    fun copyQqNumber(view: View) {
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // A fixed string goes to the clipboard as a plain-text clip; the label is only
        // descriptive, and the toast uses the application context to confirm the copy.
        val clip = ClipData.newPlainText("Label", "123456789")
        cm.setPrimaryClip(clip)
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }


    /**
     * 处理反馈类型切换
     */
    private fun onFeedbackTypeChanged(radioGroup: RadioGroup, checkedId: Int) {
        // Checked ids map to codes: rb_idea to 1, rb_report to 2, rb_jy to 3 and rb_qt to 99. Each
        // branch paints one option with one color resource and the other three with a second one.
        // Ids not listed leave both the code and the colors unchanged.
        when (checkedId) {
            R.id.rb_idea -> {
                feedbackType = 1
                findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                    resources.getColor(2131099703)
                )
                findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                    resources.getColor(2131099703)
                )
                findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                    resources.getColor(2131099701)
                )
                findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                    resources.getColor(2131099703)
                )
            }

            R.id.rb_report -> {
                feedbackType = 2
                findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                    resources.getColor(2131099703)
                )
                findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                    resources.getColor(2131099701)
                )
                findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                    resources.getColor(2131099703)
                )
                findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                    resources.getColor(2131099703)
                )
            }

            R.id.rb_jy -> {
                feedbackType = 3
                findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                    resources.getColor(2131099701)
                )
                findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                    resources.getColor(2131099703)
                )
                findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                    resources.getColor(2131099703)
                )
                findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                    resources.getColor(2131099703)
                )
            }

            R.id.rb_qt -> {
                feedbackType = 99
                findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                    resources.getColor(2131099703)
                )
                findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                    resources.getColor(2131099703)
                )
                findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                    resources.getColor(2131099703)
                )
                findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                    resources.getColor(2131099701)
                )
            }
        }
    }

    fun onBackPressedClick(view: View) {
        finish()
    }

    override fun onPause() {
        // Both flags are written as true on every pause, before the superclass handler runs,
        // whether or not feedback was sent.
        PrefsHelper.put("isFirst", true)
        PrefsHelper.put("isFirstMine", true)
        super.onPause()
    }
}
