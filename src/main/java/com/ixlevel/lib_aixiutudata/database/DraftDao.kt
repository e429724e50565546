package com.ixlevel.lib_aixiutudata.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.ixlevel.lib_aixiutudata.draft.DraftEntity

@Dao
interface DraftDao {
    /** A draft with the id of a saved one replaces it. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(draft: DraftEntity): Long
}
