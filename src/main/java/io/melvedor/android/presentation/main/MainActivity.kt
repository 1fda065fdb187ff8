package io.melvedor.android.presentation.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.melvedor.android.R

/**
 * The launcher: hosts the card and passbook screens in its navigation host.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // super runs first, so a restored state can bring back the shown fragments.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
