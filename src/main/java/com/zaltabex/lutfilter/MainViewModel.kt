package com.zaltabex.lutfilter

import androidx.lifecycle.ViewModel
import java.io.File

class MainViewModel : ViewModel() {
    /**
     * Deletes the files in dir last changed before nowMs.
     */
    fun clearCacheFolder(dir: File, nowMs: Long) {
        dir.listFiles()?.filter { it.isFile && it.lastModified() < nowMs }?.forEach { it.delete() }
    }
}
