/*
 * Declares the Koin dependency graph: view models whose constructor arguments are resolved from
 * the graph, single shared instances of the API client and repositories, and one list bundling
 * both modules.
 */
package app.di.modules

import app.repository.FeedbackRepository
import app.repository.MainRepository
import app.repository.SplashRepository
import app.repository.WeatherRepository
import weather.feedback.client.WeatherApi
import com.zalvator.vyzv.FeedbackViewModel
import com.zalvator.vyzv.HomeViewModel
import com.zalvator.vyzv.MainViewModel
import com.zalvator.vyzv.SplashViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val factoryModule = module {
    // Each get() resolves the constructor argument by type, failing at creation if no loaded
    // module defines it.
    viewModel { FeedbackViewModel(get()) }
    viewModel { SplashViewModel(get()) }
    viewModel { MainViewModel(get()) }
    viewModel { HomeViewModel(get()) }
}

val singleModule = module {
    // single builds one instance and reuses it for every later request.
    single { WeatherApi() }
    single { FeedbackRepository(get()) }
    single { SplashRepository(get()) }
    single { MainRepository(get()) }
    single { WeatherRepository(get()) }
}


/**
 * Lists both modules so they load together, because factoryModule defines nothing its own get()
 * calls can resolve.
 */
val modules = listOf(
    factoryModule, singleModule
)
