package com.elrovel.xinag

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elrovel.stubserver.StubServer
import com.zaltabex.libbasecoreui.baseswitch.SwitchKeyUtils
import com.zaltabex.libbasecoreui.user.UserInfoUtils
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Each Robolectric test starts a new MyApplication in the same JVM, where a real device starts
 * one per process: this starts the stub server, forgets FileProvider's roots of the last test's
 * folders, points ARouter's static context at the test's application; after the test it stops
 * Koin, unbinds FileDownloader's service, empties the editors' shared picture state and the tap
 * guard, and resets the sign-in and billing stand-ins.
 */
class AppRule : ExternalResource() {
    override fun before() {
        StubServer.start()
        val fileProviders = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        (fileProviders.get(null) as MutableMap<*, *>).clear()
        val router = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
        router.getDeclaredField("mContext").apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    }

    override fun after() {
        com.sy.module_image_matting_hmy.utils.EditImageBuildUtils.clear()
        com.sy.module_image_matting_hmy.entity.EditImageData.clear()
        com.sy.module_image_matting_hmy.operation.OperationUtils.clear()
        com.sy.module_onekey_puzzle_hmy.operation.OneKeyPuzzleOperationUtils.tempOperationListener = null
        // FileDownloader keeps its service binding and database statically: the next test has its own.
        if (com.liulishuo.filedownloader.util.FileDownloadHelper.getAppContext() != null) {
            com.liulishuo.filedownloader.FileDownloader.getImpl().unBindService()
            com.liulishuo.filedownloader.download.CustomComponentHolder.getImpl().setInitCustomMaker(null)
        }
        // The tap guard's last tap, from this test's clock, which the next test starts again.
        com.zaltabex.libbasecoreui.utils.QuickClickUtils::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, 0L)
        UserInfoUtils.getInstance().isLogin = false
        SwitchKeyUtils.setPayStatus(false)
        stopKoin()
    }

    companion object {
        /**
         * Runs the main looper, its clock going on 20 ms a turn, until the condition holds; the
         * app's requests answer from other threads.
         */
        fun waitFor(what: String, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 30_000
            while (true) {
                ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
                if (condition()) return
                check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
                Thread.sleep(20)
            }
        }

        /**
         * The host's part: FileDownloader's download service, in its own process on a device, runs
         * in this one. Both halves share the library's statics here, so the app's half takes the
         * download messages back from the service's.
         */
        fun bindFileDownloader() {
            val context = RuntimeEnvironment.getApplication()
            val service = com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService::class.java
            org.robolectric.Shadows.shadowOf(context).setComponentNameAndServiceForBindService(
                android.content.ComponentName(context, service), org.robolectric.Robolectric.setupService(service).onBind(android.content.Intent()))
            com.liulishuo.filedownloader.message.MessageSnapshotFlow.getImpl().setReceiver(com.liulishuo.filedownloader.MessageSnapshotGate())
        }

        /** The texts a view shows, in layout order. */
        fun shownTexts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** The text of the latest toast, shown as text or in its own view (utilcode's ToastUtils). */
        fun toastText(): String? {
            val toast = ShadowToast.getLatestToast() ?: return null
            return ShadowToast.getTextOfLatestToast()?.takeIf { it.isNotEmpty() }
                ?: toast.view?.let { allTexts(it).joinToString("\n") }
        }

        private fun allTexts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
