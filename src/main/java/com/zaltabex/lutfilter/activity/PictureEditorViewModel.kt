package com.zaltabex.lutfilter.activity

import androidx.lifecycle.ViewModel

/** The picture editor's model; its filter work lives in [PictureEditorViewModel2]. */
class PictureEditorViewModel : ViewModel()
