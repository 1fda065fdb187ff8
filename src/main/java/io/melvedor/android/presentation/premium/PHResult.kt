package io.melvedor.android.presentation.premium

/** How an offer screen ended. */
enum class WCStartAction { CLOSE, PURCHASED }

/** An offer screen's result: how it ended, and what it sold. */
class PHResult(val action: WCStartAction, val payload: Any?)
