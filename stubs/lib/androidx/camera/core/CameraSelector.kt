// Stand-in for CameraX's CameraSelector (androidx.camera:camera-core is not served here): the lens
// constants the app reads, with CameraX's values.
package androidx.camera.core

class CameraSelector {
    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
    }
}
