/*
 * Keeps paging state between calls: templates gathers every page loaded so far and page records
 * the last one that arrived, so a refresh replaces the list and a load-more appends to it. Results
 * and errors go out on LiveData for the screen to observe. downloadMaterial also writes the
 * unpacked folder into the entity itself, which the collage editor later reads as parentFolder.
 */
package com.sy.module_onekey_puzzle_hmy

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.AppUtils
import com.ixlevel.lib_aixiutudata.home.SecondFolder
import com.ixlevel.lib_aixiutudata.home.TemplateInfoEntity
import com.ixlevel.lib_http_material.BaseCallbackListener
import com.ixlevel.lib_http_material.DownloadCutSameMaterialManager
import com.ixlevel.lib_http_material.RequestUtils
import com.sy.module_onekey_puzzle_hmy.utils.CacheUtil
import com.sy.module_onekey_puzzle_hmy.utils.ModuleOnekeyPuzzleInitUtils
import com.zaltabex.libbasecoreui.BaseApplication
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModel2
import java.io.File

/**
 * The collage module's data: template categories and pages of templates from the material
 * server, and a chosen template's material, downloaded and unpacked. loadRequestError tells a
 * failed category load (0), a failed template load (1) and an empty one (5).
 */
class OnekeyPuzzleViewmodel : BaseViewModel2() {
    val templateCategoryData = MutableLiveData<List<SecondFolder>?>()
    val templateListData = MutableLiveData<List<TemplateInfoEntity>?>()
    val loadRequestError = MutableLiveData<Int>()
    val downloadMaterialSuccess = MutableLiveData<String>()
    private val templates = ArrayList<TemplateInfoEntity>()
    private var page = 1

    fun getTemplateCategoryData(owner: LifecycleOwner) {
        RequestUtils.getCategory(owner, ModuleOnekeyPuzzleInitUtils.getCategoryId(), AppUtils.getAppPackageName(),
            object : BaseCallbackListener<List<SecondFolder>> {
                override fun onHandlerStart() {}
                override fun onSuccess(t: List<SecondFolder>?) = templateCategoryData.setValue(t)
                override fun onFailed(message: String?) = loadRequestError.setValue(0)
            })
    }

    /** loadType 3 loads the first page again, 4 the next page. */
    fun getTemplateListByCategoryId(owner: LifecycleOwner, loadType: Int, categoryId: String) {
        // Any loadType other than 4 means the first page. Example: after page 2, type 4 asks for
        // page 3; page becomes 3 only on success, so a failed load-more asks for 3 again next
        // time.
        val wanted = if (loadType == 4) page + 1 else 1
        RequestUtils.getTemplateListById(owner, categoryId, AppUtils.getAppPackageName(), wanted, PAGE_SIZE,
            object : BaseCallbackListener<List<TemplateInfoEntity>> {
                override fun onHandlerStart() {}
                override fun onSuccess(t: List<TemplateInfoEntity>?) {
                    // Cleared only once the first page has arrived, so a failed refresh keeps the
                    // old list.
                    if (wanted == 1) templates.clear()
                    // Code 5 is set only when nothing at all is loaded; an empty later page still
                    // advances page and re-posts the same list.
                    if (t.isNullOrEmpty() && templates.isEmpty()) {
                        loadRequestError.value = 5
                        return
                    }
                    page = wanted
                    templates.addAll(t.orEmpty())
                    // A copy, so the posted list does not change when later pages are appended.
                    templateListData.value = ArrayList(templates)
                }

                override fun onFailed(message: String?) = loadRequestError.setValue(1)
            })
    }

    /** Downloads the template's zip and unpacks it; the unpacked folder comes on downloadMaterialSuccess. */
    fun downloadMaterial(entity: TemplateInfoEntity) {
        // Without a zip address nothing happens and no loading indicator is shown.
        val url = entity.zip_path ?: return
        showLoading()
        // The zip is named after the last path segment of its address.
        val zip = CacheUtil.TEMP_ZIP_PATH + url.substringAfterLast('/')
        // One folder per template id, ending in a separator so that file names can be appended
        // directly.
        val folder = CacheUtil.UNZIP_ONEKEY_PUZZLE_FOLDER_PATH + entity._id + File.separator
        DownloadCutSameMaterialManager.downloadCutSameTemplate(BaseApplication.getApplication(), url, zip,
            object : DownloadCutSameMaterialManager.DownloadListener {
                override fun onDownloadProgress(progress: Int) {}

                override fun onDownloadSuccess() {
                    val inner = CacheUtil.upZipCutSameDataToFolder(zip, folder)
                    hideLoading()
                    // The unzip answer "NULL" is treated as a failure. An empty answer means the
                    // files lie in folder itself; any other answer names a subfolder inside it.
                    if (inner == "NULL") {
                        showToast("文件解析失败！")
                        return
                    }
                    entity.parentFolder = if (inner.isEmpty()) folder else folder + inner + File.separator
                    // Uses postValue because the download callback's thread is not known here.
                    downloadMaterialSuccess.postValue(entity.parentFolder)
                }

                override fun onDownloadFailed(errorMsg: String?) {
                    hideLoading()
                    showToast(errorMsg ?: "下载失败")
                }
            })
    }

    companion object {
        /**
         * Number of templates requested per page.
         */
        const val PAGE_SIZE = 20
    }
}
