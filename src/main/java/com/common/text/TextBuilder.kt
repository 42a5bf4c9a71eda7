/*
 * Collects text in one SpannableStringBuilder and hands it to the TextView or to the caller. start
 * marks where the most recent part begins, so setColor must come right after the append it is
 * meant for. Calling setColor twice colours the same part again.
 */
package com.common.text

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds a spanned text part by part; setColor colours the part appended last.
 */
class TextBuilder private constructor(private val textView: TextView) {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): TextBuilder {
        // For example, after "Bus ", appending "12" sets start to 4, so setColor spans 4 to 6.
        start = builder.length
        builder.append(text)
        return this
    }

    fun setColor(color: Int): TextBuilder {
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * Returns the builder itself, not a copy, so later appends change it.
     */
    fun create(): SpannableStringBuilder = builder

    fun show() {
        textView.text = builder
    }

    companion object {
        @JvmStatic
        fun from(textView: TextView): TextBuilder = TextBuilder(textView)
    }
}
