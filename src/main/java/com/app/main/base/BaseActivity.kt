package com.app.main.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/**
 * Base of the screens with a view model, created on first use by [createViewModel].
 */
abstract class BaseActivity<VM : ViewModel> : BaseActivity2() {

    val viewModel: VM by lazy { createViewModel() }

    abstract fun createViewModel(): VM

    open fun observeViewModel() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after BaseActivity2's hooks, so the views are bound before observing starts.
        observeViewModel()
    }
}
