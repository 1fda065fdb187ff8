package service

import android.content.Context

/**
 * The passbook service of a screen, made with that screen's context.
 */
class PassbookService(val context: Context)
