/*
 * Card storage. insert adds one card. getAll returns every stored card as LiveData that Room
 * refreshes when the table changes.
 */
package io.melvedor.android.data.local.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import io.melvedor.android.data.local.entity.CardEntity

@Dao
interface CardDao {
    @Insert
    fun insert(card: CardEntity)

    @Query("SELECT * FROM credit_cards")
    fun getAll(): LiveData<List<CardEntity>>
}
