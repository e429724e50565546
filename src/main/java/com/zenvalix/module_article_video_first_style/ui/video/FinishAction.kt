package com.zenvalix.module_article_video_first_style.ui.video

/**
 * Compose 内使用的 finish 动作（调用 activity.finish() 的 Lambda）。
 */
internal class FinishAction(private val activity: FirstStyleVideoSingleActivity) : () -> Unit {
    /**
     * Each call finishes the activity captured when this action was built.
     */
    override fun invoke() = activity.finish()
}
