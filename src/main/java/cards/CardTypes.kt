/*
 * A fixed, ordered list of card type names.
 */
package cards

object CardTypes {
    val types = listOf("Visa", "Mastercard", "American Express", "Discover", "JCB", "UnionPay", "Maestro", "Other")
}
