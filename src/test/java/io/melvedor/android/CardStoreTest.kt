/*
 * Tests the Room card table through the Koin-provided CardDao and AppDatabase. Rows are inserted
 * on a joined worker thread and read back through the LiveData that getAll returns. A raw SQL
 * insert that lacks required columns must be refused by SQLite.
 */
package io.melvedor.android

import android.database.sqlite.SQLiteConstraintException
import io.melvedor.android.data.local.AppDatabase
import io.melvedor.android.data.local.dao.CardDao
import io.melvedor.android.data.local.entity.CardEntity
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardStoreTest : AppTest() {

    @Test
    fun storesAndReturnsCards() {
        val dao = GlobalContext.get().get<CardDao>()
        thread {
            dao.insert(CardEntity(cardNumber = "4111 1111", cardExpiry = "12/30", cardHolderName = "Ann", cvv = "123", bankName = "Bank", cardType = "Visa", cardColor = "blue"))
            dao.insert(CardEntity(cardNumber = "5500 0000", cardExpiry = "01/29", cardHolderName = "Bob", cvv = "456", bankName = "Bank", cardType = "JCB", cardColor = "red"))
        }.join()
        val cards = dao.getAll()
        // A LiveData that is never observed never receives a value, so an empty observer is
        // attached. waitFor then idles until both rows arrive.
        cards.observeForever {}
        waitFor { cards.value?.size == 2 }
        assertEquals(listOf("Ann", "Bob"), cards.value!!.map { it.cardHolderName })
        // Ids are generated from 1, so Bob, inserted second, gets 2. The assertion relies on
        // CardEntity comparing by its fields.
        assertEquals(CardEntity(2, "5500 0000", "01/29", "Bob", "456", "Bank", "JCB", "red"), cards.value!![1])
    }

    @Test
    fun rejectsARowWithoutRequiredColumns() {
        val database = GlobalContext.get().get<AppDatabase>().openHelper.writableDatabase
        assertThrows(SQLiteConstraintException::class.java) {
            // Only card_number is given. The other columns must not be null, so SQLite raises
            // SQLiteConstraintException.
            database.execSQL("INSERT INTO credit_cards (card_number) VALUES (?)", arrayOf("4111"))
        }
    }
}
