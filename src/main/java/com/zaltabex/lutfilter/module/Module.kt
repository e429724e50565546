/*
 * Declares a Koin module that builds the three view models, and starts Koin with that module.
 * initKoin must run once, before any view model is injected, because Koin rejects a second start.
 */
package com.zaltabex.lutfilter.module

import android.content.Context
import com.zaltabex.lutfilter.MainViewModel
import com.zaltabex.lutfilter.activity.PictureEditorViewModel
import com.zaltabex.lutfilter.activity.PictureEditorViewModel2
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

val infoModule = module {
    viewModel {
        PictureEditorViewModel()
    }
    viewModel {
        // Gets the Context that initKoin registers with androidContext.
        PictureEditorViewModel2(androidContext())
    }
    viewModel {
        MainViewModel()
    }
}

fun initKoin(androidContext: Context) {
    startKoin {
        androidLogger()
        androidContext(androidContext)
        modules(arrayListOf(infoModule))
    }
}
