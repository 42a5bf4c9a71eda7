/*
 * Exposes a SplashRepository and adds no state or methods of its own.
 */
package com.zalvator.vyzv

import app.repository.SplashRepository
import com.dj.bus.shuntong.vm.base.YZBaseViewModel

class SplashViewModel(val repository: SplashRepository) : YZBaseViewModel()
