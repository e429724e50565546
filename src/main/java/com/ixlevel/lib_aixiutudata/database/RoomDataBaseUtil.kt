/*
 * Keeps one Room database of DraftEntity rows, stored in the file draft.db, in a companion field
 * that every caller shares, and hands out its DAO.
 */
package com.ixlevel.lib_aixiutudata.database

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ixlevel.lib_aixiutudata.draft.DraftEntity

/**
 * The app's database of drafts. init opens it once; getInstance needs init first.
 */
@Database(entities = [DraftEntity::class], version = 1, exportSchema = false)
abstract class RoomDataBaseUtil : RoomDatabase() {

    abstract fun draftDao(): DraftDao

    companion object {
        private var database: RoomDataBaseUtil? = null

        @JvmStatic
        fun init(application: Application) {
            // A second call to init is ignored, even if it passes a different Application.
            if (database == null) {
                // allowMainThreadQueries lets DraftDao.insert run on the UI thread; without it,
                // Room throws when a query runs on the main thread.
                database = Room.databaseBuilder(application, RoomDataBaseUtil::class.java, "draft.db")
                    .allowMainThreadQueries()
                    .build()
            }
        }

        @JvmStatic
        fun getInstance(): RoomDataBaseUtil = checkNotNull(database) { "RoomDataBaseUtil.init first" }
    }
}
