/*
 * Shows a short tip overlay, with an icon and text, on top of an activity's content frame when the
 * camera flash or countdown state changes. The caller first inflates the tip with
 * createChangeTipView, then passes it with a state to showCameraStateTipView. generateStateInfo
 * turns the state into the icon and text, and any other state type shows nothing. Because
 * removeJob is shared, each new call cancels the pending removal, so the tip stays until 500 ms
 * after the last change.
 */
package com.zaltabex.lutfilter.camera.utils

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.zaltabex.lutfilter.R
import com.zaltabex.lutfilter.camera.entity.CameraChangeStateEntity
import com.zaltabex.lutfilter.camera.ui.model.CountTimeState
import com.zaltabex.lutfilter.camera.ui.model.FlashState

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 这个是监听相机状态改变时，用来提示状态改变的布局
 */
object CameraStateLayoutUtils {

    /**
     * Lives in a singleton, so it is shared by every activity and holds only the removal coroutine
     * of the most recent call.
     */
    private var removeJob: Job? = null

    @JvmStatic
    fun AppCompatActivity.showCameraStateTipView(
        tipView: View,
        marginTop: Int,
        state: Any
    ) {
        val stateInfo = generateStateInfo(state)
        stateInfo ?: return

        val layout = findViewById<FrameLayout>(android.R.id.content)
        layout?.apply {
            //可能正在执行移除view的协程，要取消。
            removeJob?.cancel()

            //如果提示的View已经存在，则不重复添加了。
            if (indexOfChild(tipView) == -1) {
                // The cast needs FrameLayout.LayoutParams; createChangeTipView gives them by
                // inflating against the content FrameLayout with attachToRoot false.
                val lp = tipView.layoutParams as FrameLayout.LayoutParams
                lp.topMargin = marginTop
                tipView.layoutParams = lp
                // Index childCount puts the tip last, so it draws above the rest of the content.
                addView(tipView, childCount)
            }
            //更新ui: a tip that is still shown takes the new state too.
            val tipImage = tipView.findViewById<ImageView>(R.id.tip_image)
            val tip = tipView.findViewById<TextView>(R.id.tip_tv)
            Glide.with(this@showCameraStateTipView)
                .load(stateInfo.resId).into(tipImage)
            tip.text = stateInfo.desc
            // Launched in the activity's lifecycleScope, so it is cancelled if the activity is
            // destroyed before 500 ms pass.
            removeJob = lifecycleScope.launch {
                delay(500)
                removeView(tipView)
            }
        }
    }

    @JvmStatic
    fun FragmentActivity.createChangeTipView(): View {
        return layoutInflater.inflate(
            R.layout.tip_change_camera_state_layout,
            this.findViewById<ViewGroup>(android.R.id.content),
            false
        )
    }

    /**
     * Returns null for any type other than FlashState or CountTimeState, which makes
     * showCameraStateTipView return early.
     */
    private fun generateStateInfo(
        state: Any
    ): CameraChangeStateEntity? {
        return when (state) {
            is FlashState -> {
                CameraChangeStateEntity.flashStateToDesc(state)
            }
            is CountTimeState -> {
                CameraChangeStateEntity.countTimeStateToDesc(state)
            }
            else -> {
                null
            }
        }
    }


}
