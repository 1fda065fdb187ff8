// Stand-in for the premium SDK's rate dialog configuration (not served by any registry): it holds
// what the app hands it.
package U7

/** Rate dialog settings: the dialog's colour resource and five optional styles. */
class h(val a: Int, val b: Int?, val c: Int?, val d: Int?, val e: Int?, val f: Int?)

/** The two support emails that the rate dialog offers. */
class i_2(val a: String, val b: String)
