/*
 * Stores the application as the app-wide context, registers the activity tracker, and starts Koin
 * with the app's modules. getContext fails until onCreate has run, because instance is a lateinit
 * set there.
 */
package com.app.main

import android.app.Application
import android.content.Context
import app.di.modules.modules
import core.util.common.AppManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so anything started below can already call getContext.
        instance = this
        registerActivityLifecycleCallbacks(AppManager.getInstance())
        startKoin {
            androidContext(this@App)
            modules(modules)
        }
    }

    companion object {
        lateinit var instance: App
            private set

        @JvmStatic
        fun getContext(): Context = instance
    }
}
