// Stand-in for Anko's `Context.startActivity<T>()` (org.jetbrains.anko, Intents.kt). Anko is served by
// no registry, so this small working replacement holds the one form the app calls: no extras.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

inline fun <reified T : Activity> Context.startActivity() {
    startActivity(Intent(this, T::class.java))
}
