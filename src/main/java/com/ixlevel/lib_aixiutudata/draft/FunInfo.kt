/*
 * Immutable value of an integer type, a name and an integer resIcon, compared field by field.
 */
package com.ixlevel.lib_aixiutudata.draft

data class FunInfo(val type: Int, val name: String, val resIcon: Int)
