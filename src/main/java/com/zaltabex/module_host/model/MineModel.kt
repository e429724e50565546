/*
 * Adds nothing to BaseViewModel2; all its behaviour comes from the base.
 */
package com.zaltabex.module_host.model

import com.zaltabex.libbasecoreui.viewmodel.BaseViewModel2

class MineModel : BaseViewModel2()
