/*
 * Holds a pass structure's optional field groups and transit type; every property defaults to null
 * when absent.
 */
package io.melvedor.android.domain.model

data class PassStructureDictionary(
    val auxiliaryFields: List<Fields>? = null,
    val headerFields: List<Fields>? = null,
    val secondaryFields: List<Fields>? = null,
    val backFields: List<Fields>? = null,
    val primaryFields: List<Fields>? = null,
    val transitType: String? = null
)
