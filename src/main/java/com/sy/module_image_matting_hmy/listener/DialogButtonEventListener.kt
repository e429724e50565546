/*
 * Two-method callback interface whose close and confirm methods each receive a value of type T.
 */
package com.sy.module_image_matting_hmy.listener

interface DialogButtonEventListener<T> {
    fun close(data: T)

    fun confirm(data: T)

}
