package com.zaltabex.lutfilter.view

import com.sy.module_image_matting_hmy.dialog.ShowThumbDialog

/** The camera's preview of its last photo: the app's picture dialog. */
typealias PreviewDialog = ShowThumbDialog
