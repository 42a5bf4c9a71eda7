/*
 * Holds one app-wide OkHttp cookie jar that caches cookies in memory and persists them to
 * SharedPreferences. It needs App.getContext() available when first accessed.
 */
package app.common

import com.app.main.App
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

object CookieHolder {
    /* Persist cookie. */
    private val persistor: SharedPrefsCookiePersistor =
        SharedPrefsCookiePersistor(App.getContext())
    val cookieJar: PersistentCookieJar =
        PersistentCookieJar(SetCookieCache(), persistor)
}
