package io.melvedor.android.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 means not yet stored, and the insert lets SQLite assign one. Column names must match
 * the DAO's queries.
 */
@Entity(tableName = "credit_cards")
data class CardEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "card_number") val cardNumber: String,
    @ColumnInfo(name = "card_expiry") val cardExpiry: String,
    @ColumnInfo(name = "card_holder_name") val cardHolderName: String,
    @ColumnInfo(name = "cvv") val cvv: String,
    @ColumnInfo(name = "bank_name") val bankName: String,
    @ColumnInfo(name = "card_type") val cardType: String,
    @ColumnInfo(name = "card_color") val cardColor: String
)
