/*
 * Writes messages to the error log; a null message is logged as the text null.
 */
package weather.util.core

import android.util.Log

object ErrorReporter {
    fun report(message: String?) {
        Log.e("ErrorReporter", message.toString())
    }
}
