/*
 * Room entity for a saved draft, holding its name, creation time, cover, category, JSON payload
 * and remark. Serializable lets a whole draft be passed as one object.
 */
package com.ixlevel.lib_aixiutudata.draft

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

//草稿对象
@Entity
data class DraftEntity constructor(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var draftName: String = "",
    var createTime: Long = 0,
    var cover: String = "",
    var categoryId: Int = 0,
    var jsonData: String = "",
    var remark: String = "",

    ): Serializable{
    /**
     * 复制草稿
     */
    fun copyData(): DraftEntity {
        // Passing 0 as id makes Room auto-generate a new key on insert, and createTime becomes the
        // current time. So the copy saves as a separate draft instead of overwriting the source
        // row.
        return DraftEntity(
            0,
            this.draftName,
            System.currentTimeMillis(),
            this.cover,
            this.categoryId,
            this.jsonData,
            this.remark
        )
    }

}
