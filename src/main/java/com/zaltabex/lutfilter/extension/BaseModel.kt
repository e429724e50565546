/*
 * Empty subclass of BaseViewModel2 that adds no members of its own.
 */
package com.zaltabex.lutfilter.extension

import com.zaltabex.libbasecoreui.viewmodel.BaseViewModel2

@Suppress("unused")
class BaseModel : BaseViewModel2()
