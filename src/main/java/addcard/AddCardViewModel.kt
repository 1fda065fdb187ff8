package addcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.melvedor.android.data.local.dao.CardDao
import io.melvedor.android.data.local.entity.CardEntity
import io.melvedor.android.domain.model.ValidationResult
import io.melvedor.android.presentation.main.MainScreen
import io.melvedor.android.presentation.main.ScreenMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The cards of the card store for the card and passbook screens, and the checks and saving of the
 * card form.
 */
class AddCardViewModel(private val cardDao: CardDao) : ViewModel() {

    /**
     * Null until the opening screen sets it.
     */
    var screen: MainScreen? = null
        private set
    var screenMode: ScreenMode? = null
        private set

    fun setScreen(screen: MainScreen) {
        this.screen = screen
    }

    fun setScreenMode(mode: ScreenMode) {
        screenMode = mode
    }

    /**
     * Each call makes a new query; its LiveData emits again after each insert into credit_cards.
     */
    fun cards(): LiveData<List<CardEntity>> = cardDao.getAll()

    /** The most recently stored card, or null when there is none. */
    fun getCard(): LiveData<CardEntity?> = Transformations.map(cards()) { it.lastOrNull() }

    /** A field must not be blank; the message names it by its label. */
    fun validate(value: String, label: String) =
        if (value.isBlank()) ValidationResult(false, "$label is required") else ValidationResult(true, "")

    /**
     * Runs off the main thread because the insert blocks until the row is written. The launch
     * belongs to this view model's scope.
     */
    fun saveCard(card: CardEntity) {
        viewModelScope.launch(Dispatchers.IO) { cardDao.insert(card) }
    }
}
