/*
 * Holds an integer operation type with up to four untyped, nullable parameters that default to
 * null.
 */
package com.sy.module_onekey_puzzle_hmy.operation

data class Operation(
    var operationType: Int, var params1: Any? = null,
    var params2: Any? = null, var params3: Any? = null,
    var params4: Any? = null
) {


}
