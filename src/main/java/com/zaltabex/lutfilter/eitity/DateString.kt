/*
 * Mutable, Parcelable settings for a date stamp: its text, font, format, colour and two time
 * flags. copy overwrites all six fields in place from another instance, while equalsDateString
 * compares only four of them.
 */
package com.zaltabex.lutfilter.eitity

import android.graphics.Color
import android.os.Parcelable

import com.zaltabex.lutfilter.enums.FontEnum
import com.zaltabex.lutfilter.enums.TextTypeEnum

import kotlinx.parcelize.Parcelize

@Parcelize
data class DateString(
    var dateString: String,
    var textFont: FontEnum = FontEnum.FAKERECE,
    var textType: TextTypeEnum = TextTypeEnum.YYMMDD,
    var textColor: Int = Color.parseColor("#E76C2E"),
    var is24Time :Boolean = false,
    var isAutoTime :Boolean = true
) : Parcelable {

    /**
     * Unlike the data class's generated copy, this changes the receiver itself, so every holder of
     * this instance sees the new values.
     */
    fun copy( datestr: DateString) {
        dateString = datestr.dateString
        textFont = datestr.textFont
        textType = datestr.textType
        textColor = datestr.textColor
        is24Time = datestr.is24Time
        isAutoTime = datestr.isAutoTime
    }

    fun equalsDateString(datestr: DateString): Boolean {
        if (dateString != datestr.dateString)
            return false

        if (textFont != datestr.textFont)
            return false

        if (textType != datestr.textType)
            return false

        if (textColor != datestr.textColor)
            return false

        // is24Time and isAutoTime are not compared, so two instances that differ only in those
        // flags count as equal here.
        return true
    }
}
