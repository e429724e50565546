/*
 * Plain immutable holder for one category record: seven string fields, with equality, hashing and
 * copy generated by the data class.
 */
package com.zaltabex.lutfilter.api

data class CategoryInfo(val id: String,
                               val name: String,
                               val subName: String,
                               val titleBgColor: String,
                               val bgColor: String,
                               val des: String,
                               val cover: String)
