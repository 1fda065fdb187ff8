// Stand-in for the premium SDK's remote configuration (not served by any registry).
package config

import I7.b_2

object Configuration {
    sealed class ConfigParam(val key: String) {
        class StringParam(key: String, val default: String) : ConfigParam(key)
    }

    /** The main offer's SKU, from the setting that the app stores under b_2.k. */
    val MAIN_SKU = ConfigParam.StringParam(b_2.k.a, "")
}
