/*
 * Builds GPUImage filters either by type or over a LUT bitmap. It keeps filter names and types in
 * step, and maps a 0..100 slider onto a lookup filter's intensity.
 */
package com.zaltabex.lutfilter.gpui

import android.content.Context
import android.graphics.Bitmap
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter

object GPUImageFilterTools {

    /**
     * A LOOKUP filter made here has no LUT bitmap; createLookupFilter sets one.
     */
    fun createFilterForType(context: Context, type: FilterType): GPUImageFilter = when (type) {
        FilterType.NORMAL -> GPUImageFilter()
        FilterType.LOOKUP -> GPUImageLookupFilter()
    }

    /** A lookup filter over the given LUT picture, at full intensity. */
    fun createLookupFilter(lookup: Bitmap): GPUImageFilter = GPUImageLookupFilter().apply { setBitmap(lookup) }

    enum class FilterType { NORMAL, LOOKUP }

    /**
     * names and filters grow together, so index i in one matches index i in the other.
     */
    class FilterList {
        val names: MutableList<String> = ArrayList()
        val filters: MutableList<FilterType> = ArrayList()

        fun addFilter(name: String, filter: FilterType) {
            names.add(name)
            filters.add(filter)
        }
    }

    /** Sets a filter's strength from a 0..100 progress, where the filter has one. */
    class FilterAdjuster(filter: GPUImageFilter) {
        private val lookup = filter as? GPUImageLookupFilter

        fun canAdjust(): Boolean = lookup != null

        fun adjust(percentage: Int) {
            // Out-of-range progress is clamped: 150 gives intensity 1.0 and 40 gives 0.4. Filters
            // other than lookup are left unchanged.
            lookup?.setIntensity(percentage.coerceIn(0, 100) / 100f)
        }
    }
}
