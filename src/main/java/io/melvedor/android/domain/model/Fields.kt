package io.melvedor.android.domain.model

/**
 * One field of a pass: its key, optional label and value.
 */
data class Fields(
    val key: String,
    val label: String? = null,
    val value: String? = null
)
