// Stand-in for Umeng share (see ShareAction): the picture to share.
package com.umeng.socialize.media

import android.content.Context
import java.io.File

class UMImage(context: Context, val file: File)
