package com.busapp.ui.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel

/**
 * Base of the fragments with a view model: observes it once the view exists, and on the first
 * resume calls onFirstVisible, then onLocationEnabled to load the stored city's data.
 */
abstract class BaseFragment<VM : ViewModel> : com.app.ui.base.BaseFragment() {

    val homeVM: VM by lazy { createViewModel() }
    /**
     * Kept across view recreation, so the first-resume hooks run once per fragment instance.
     */
    private var firstVisible = true

    abstract fun createViewModel(): VM

    open fun observeViewModel() {}

    open fun onFirstVisible() {}

    open fun onLocationEnabled() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        if (firstVisible) {
            // Cleared before the hooks run, so a resume that a hook causes does not run them
            // again.
            firstVisible = false
            onFirstVisible()
            onLocationEnabled()
        }
    }
}
