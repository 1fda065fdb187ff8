/*
 * Implements the card DAO by hand on a RoomDatabase. insert writes one row through a prepared
 * statement inside a transaction. getAll registers a LiveData with the database's invalidation
 * tracker; the tracker reruns the select and rebuilds the card list whenever credit_cards changes.
 * Both methods name the same seven text columns in the same order as CardEntity's constructor
 * after id.
 */
package io.melvedor.android.data.local.dao

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import io.melvedor.android.data.local.entity.CardEntity

/**
 * Hand-kept implementation of CardDao, in the form Room's annotation processor would generate.
 */
class CardDaoImpl(private val db: RoomDatabase) : CardDao {

    /**
     * nullif(?, 0) binds an id of 0 as NULL, so SQLite assigns a new id; any other id is kept. OR
     * ABORT makes a clash with an existing id fail the insert.
     */
    private val insertionAdapter = object : EntityInsertionAdapter<CardEntity>(db) {
        override fun createQuery() =
            "INSERT OR ABORT INTO `credit_cards` (`id`,`card_number`,`card_expiry`,`card_holder_name`,`cvv`,`bank_name`,`card_type`,`card_color`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, card: CardEntity) {
            // Slot 1 holds the id. The seven strings follow in slots 2 to 8 in column order, from
            // cardNumber in 2 to cardColor in 8.
            statement.bindLong(1, card.id.toLong())
            listOf(card.cardNumber, card.cardExpiry, card.cardHolderName, card.cvv, card.bankName, card.cardType, card.cardColor)
                .forEachIndexed { index, value -> statement.bindString(index + 2, value) }
        }
    }

    override fun insert(card: CardEntity) {
        // Refuses to run inside a suspending transaction.
        db.assertNotSuspendingTransaction()
        // The write commits only if setTransactionSuccessful is reached; if insert throws,
        // endTransaction rolls it back.
        db.beginTransaction()
        try {
            insertionAdapter.insert(card)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun getAll(): LiveData<List<CardEntity>> {
        // The query takes no arguments, so it has 0 bind slots.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM credit_cards", 0)
        // Room runs this callable off the main thread each time credit_cards is invalidated; false
        // means the query is not wrapped in a transaction.
        return db.invalidationTracker.createLiveData(arrayOf("credit_cards"), false) {
            val cursor = query(db, query, false, null)
            try {
                val column = { name: String -> getColumnIndexOrThrow(cursor, name) }
                // Looks up the column indexes once per run, by name and in constructor order; a
                // missing column throws.
                val columns = listOf("card_number", "card_expiry", "card_holder_name", "cvv", "bank_name", "card_type", "card_color").map(column)
                val id = column("id")
                val cards = ArrayList<CardEntity>(cursor.count)
                while (cursor.moveToNext()) {
                    // Reads the row's seven strings in that same order, so text[0] is the number
                    // and text[6] is the colour.
                    val text = columns.map(cursor::getString)
                    cards += CardEntity(cursor.getInt(id), text[0], text[1], text[2], text[3], text[4], text[5], text[6])
                }
                cards
            } finally {
                // The cursor is closed even if reading throws.
                cursor.close()
            }
        }
    }
}
