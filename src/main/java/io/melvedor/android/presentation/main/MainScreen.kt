package io.melvedor.android.presentation.main

/**
 * Screens a caller can record on the card view model; DetailCard is the only one.
 */
enum class MainScreen {
    DetailCard
}
