/*
 * Reads the "theme" integer from the default MMKV instance, with a fixed fallback.
 */
package app.common

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

private val gson by lazy { Gson() }

val theme: Int
    get() = MMKV.defaultMMKV().getInt("theme", 2131820552)
