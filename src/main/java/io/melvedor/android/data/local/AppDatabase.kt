/*
 * A Room database holding only the credit_cards table; it hands out the card DAO.
 */
package io.melvedor.android.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import io.melvedor.android.data.local.dao.CardDao
import io.melvedor.android.data.local.entity.CardEntity

@Database(entities = [CardEntity::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun cardDao(): CardDao

    override fun clearAllTables() {
        // Refuses to run on the main thread, then deletes every card row inside one transaction.
        assertNotMainThread()
        runInTransaction { openHelper.writableDatabase.execSQL("DELETE FROM `credit_cards`") }
    }
}
