// Stand-in for the maker's permission helper (com.ll.permission, not served by any registry): it
// asks for the permissions a feature needs and runs the feature once all are granted; refused,
// it tells the user why the feature needs them.
package com.ll.permission

import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils

object AllowPermissionUseCase {

    fun useCamera(activity: FragmentActivity, title: String, desc: String, tip: String, granted: () -> Unit) =
        invoke(activity, listOf(android.Manifest.permission.CAMERA), tip, granted)

    fun useGalleryImages(activity: FragmentActivity, title: String, desc: String, tip: String, granted: () -> Unit) =
        invoke(activity, galleryPermissions(), tip, granted)

    private fun galleryPermissions() = if (Build.VERSION.SDK_INT >= 33) {
        listOf(android.Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        listOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    operator fun invoke(activity: FragmentActivity, permissions: List<String>, tag: String, granted: () -> Unit) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            granted()
            return
        }
        activity.supportFragmentManager.beginTransaction()
            .add(RequestFragment(missing, tag, granted), "allow_permission")
            .commitNowAllowingStateLoss()
    }

    /** Asks for the missing permissions, then runs the feature or explains the refusal. */
    class RequestFragment(
        private val permissions: List<String>,
        private val tag: String,
        private val granted: () -> Unit
    ) : Fragment() {
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            if (result.isNotEmpty() && result.values.all { it }) granted() else ToastUtils.showShort(tag)
        }

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            launcher.launch(permissions.toTypedArray())
        }
    }
}
