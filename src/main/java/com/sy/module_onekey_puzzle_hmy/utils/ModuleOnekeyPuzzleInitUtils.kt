/*
 * Sets up shared state for the puzzle module in two stages. The first access to the object
 * registers global refresh header and footer factories. init then sets up the database, dialog
 * style, HTTP base address, cache, image directories and category id. Callers must run init before
 * reading imgCacheDir or imgSaveDir.
 */
package com.sy.module_onekey_puzzle_hmy.utils

import android.app.Application
import android.os.Environment
import com.ixlevel.lib_aixiutudata.database.RoomDataBaseUtil
import com.ixlevel.lib_http_material.RequestUtils
import com.blankj.utilcode.util.FileUtils
import com.zaltabex.libbasecoreui.BaseApplication
import com.zaltabex.libbasecoreui.R
import com.kongzue.dialog.util.DialogSettings
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.File

object ModuleOnekeyPuzzleInitUtils {

    /**
     * Runs once, on the first use of this object, so the factories apply to every
     * SmartRefreshLayout created after that point.
     */
    init {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.white, android.R.color.black) //全局设置主题颜色
            // Built from the application context instead of the layout's context, unlike the
            // footer below.
            ClassicsHeader(BaseApplication.getApplication())
        }
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.white, android.R.color.black)
            ClassicsFooter(context).setDrawableSize(20f)
        }
    }

    @JvmStatic
    var onekeyPuzzleCategoryId: String = ""
    @JvmStatic
    fun getCategoryId(): String {
        return onekeyPuzzleCategoryId
    }
    @JvmStatic
    fun setCategoryId(onekeyPuzzleCategoryId: String) {
        this.onekeyPuzzleCategoryId = onekeyPuzzleCategoryId
    }

    /**
     * Both are lateinit, so reading either before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imgCacheDir: File
    lateinit var imgSaveDir: File

    @JvmStatic
    fun init(application: Application, categoryId:String) {
        RoomDataBaseUtil.init(application)
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS
        DialogSettings.init()
        RequestUtils.initRetrofit("https://app-api.example/api/v1/");
        CacheUtil.init(application)
        imgCacheDir = File(
            application.getFilesDir()
                .toString() + File.separator + "onekeyPuzzleCache"
        );
        imgSaveDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path
                    + File.separator
        );
        // Empties the internal cache folder on every init and then recreates it, so images cached
        // by an earlier run do not survive.
        FileUtils.deleteAllInDir(imgCacheDir);
        imgCacheDir.mkdirs()
        setCategoryId(categoryId)
    }
}
