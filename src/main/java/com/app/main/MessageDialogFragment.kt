/*
 * Shows one message in a dialog. onCreateView inflates the layout, then onViewCreated fills its
 * TextView from messageResId or from a fallback string resource. The view cache is cleared in
 * onDestroyView, so lookups never return views from a destroyed layout.
 */
package com.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.dj.bus.shuntong.R

// 展示一条消息的DialogFragment
class MessageDialogFragment : DialogFragment() {
    /**
     * Read only in onViewCreated, so it must be set before the view is created; null selects the
     * fallback string.
     */
    @JvmField
    var messageResId: Int? = null// 用于传递字符串资源ID
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 加载包含TextView的布局
        return inflater.inflate(2131492939, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置消息文本，未指定时使用默认字符串
        val textView = findViewCached(R.id.tvMessage) as TextView
        textView.text = getString(messageResId ?: 2131755061)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, a recreated view would be served stale cached children.
        clearViewCache()
    }

    fun findViewCached(id: Int): View? {
        return viewCache.getOrPut(id) {
            // getOrPut is inline, so this `return null` exits findViewCached itself; a missing
            // view, or no view yet, is never stored.
            view?.findViewById<View>(id) ?: return null
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
