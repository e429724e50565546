/*
 * Each constant carries a date pattern that orders year, month and day.
 */
package com.zaltabex.lutfilter.enums

enum class TextTypeEnum(val textType: String) {
    YYMMDD("yy’MM/dd"),
    MMDDYY("MM/dd’yy"),
    DDMMYY("dd/MM’yy")
}
