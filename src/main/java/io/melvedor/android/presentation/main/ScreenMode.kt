package io.melvedor.android.presentation.main

/**
 * Modes a caller can record on the card view model; Detail is the only one.
 */
enum class ScreenMode {
    Detail
}
