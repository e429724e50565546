package com.sy.module_image_matting_hmy.operation

import com.sy.module_image_matting_hmy.entity.EditAction

/** Told of each edit added to or taken off the history; isFromTask when undo or redo did it. */
interface OperationListener {
    fun onAddOperation(editAction: EditAction?, isFromTask: Boolean)
    fun onDeleteOperation(editAction: EditAction?, isFromTask: Boolean)
}
