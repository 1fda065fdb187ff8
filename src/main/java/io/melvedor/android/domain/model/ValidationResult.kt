/*
 * Pairs a validity flag with an error message string that must be given even when valid.
 */
package io.melvedor.android.domain.model

data class ValidationResult(
    val isValid: Boolean,
    val errorMessage: String
)
