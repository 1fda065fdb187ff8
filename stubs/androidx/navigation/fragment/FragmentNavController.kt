// Stand-in for navigation-fragment-ktx (not served): its one extension that the app calls.
package androidx.navigation.fragment

import androidx.fragment.app.Fragment

fun Fragment.findNavController() = NavHostFragment.findNavController(this)
