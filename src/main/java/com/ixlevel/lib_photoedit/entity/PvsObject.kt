package com.ixlevel.lib_photoedit.entity

/** Anything placed on the canvas, known by its id. */
abstract class PvsObject {
    var objectId: Long = 0
}
