/*
 * Sealed set of download states, Start, Progress, Success and Error, each carrying one value.
 */
package com.ixlevel.lib_http_material

sealed class DownloadResult{
    data class Start(val data: String) : DownloadResult()
    data class Progress(val data: Int) : DownloadResult()
    data class Success(val data: Boolean) : DownloadResult()
    data class Error(val error: String?) : DownloadResult()
}
