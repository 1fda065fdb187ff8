/*
 * Koin definitions. One Room database file, wallet.db, and its card DAO are shared app-wide. Each
 * view-model owner gets an AddCardViewModel wired to that DAO. Each request gets a new
 * PassbookService.
 */
package io.melvedor.android

import addcard.AddCardViewModel
import android.content.Context
import androidx.room.Room
import io.melvedor.android.data.local.AppDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import service.PassbookService

val appModule = module {
    single { Room.databaseBuilder(androidContext(), AppDatabase::class.java, "wallet.db").build() }
    single { get<AppDatabase>().cardDao() }
    viewModel { AddCardViewModel(get()) }
    // The context has to be supplied as a parameter when this is resolved.
    factory { (context: Context) -> PassbookService(context) }
}
