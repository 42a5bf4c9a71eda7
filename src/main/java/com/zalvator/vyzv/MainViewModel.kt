/*
 * Exposes a MainRepository and adds no state or methods of its own.
 */
package com.zalvator.vyzv

import app.repository.MainRepository
import com.dj.bus.shuntong.vm.base.YZBaseViewModel

class MainViewModel(val repository: MainRepository) : YZBaseViewModel()
