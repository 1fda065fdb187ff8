/*
 * Screen for adding a card. It optionally raises window brightness while its view exists, and
 * wires listeners to the toolbar, input fields, action button and a chip list of card types.
 * onCreateView reads the brightness flag from the arguments. onViewCreated saves the window's
 * brightness before forcing full, and onDestroyView restores it and then clears the binding.
 * Tapping a chip stores its type in currentType, and each listener is handed this fragment.
 */
package io.melvedor.android.presentation.add_card

import databinding.AddCardBinding

import addcard.CardNumberTextWatcher
import addcard.ChipAdapter
import addcard.FieldTextWatcher
import addcard.NavigationClickListener
import addcard.ViewClickListener

import addcard.AddCardViewModel

import cards.CardTypes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.JustifyContent

import org.koin.androidx.viewmodel.ext.android.viewModel

class AddCardFragment : Fragment() {

    /**
     * Resolved lazily through Koin's viewModel delegate on first access.
     */
    val viewModel: AddCardViewModel by viewModel()
    /**
     * Set only between onCreateView and onDestroyView, so the !! accesses below hold only inside
     * that window.
     */
    var binding : AddCardBinding? = null

    /**
     * Starts at the first card type, so a value exists before any chip is tapped.
     */
    var currentType: String = CardTypes.types[0]
    private var adjustBrightness: Boolean = false
    /**
     * Stays 1.0f until onViewCreated records the window's actual value.
     */
    private var previousBrightness: Float = 1.0f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AddCardBinding.inflate(inflater, container, false)
        // With no arguments or no such key, the flag is false and brightness is left untouched.
        adjustBrightness = arguments?.getBoolean(ARG_ADJUST_BRIGHTNESS) ?: false
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Puts back the brightness saved in onViewCreated, so full brightness ends with this screen.
        if (adjustBrightness) {
            (activity as? AppCompatActivity)?.let {
                val attributes = it.window.attributes
                attributes.screenBrightness = previousBrightness
                it.window.attributes = attributes
            }
        }
        // Releases the view binding so the destroyed view hierarchy is not kept while the fragment
        // instance lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (adjustBrightness) {
            // Cast the activity to AppCompatActivity if possible
            val activity = activity as? AppCompatActivity

            // Raise the screen to full brightness
            activity?.let {
                val attributes = it.window.attributes
                // Captured before overwriting so onDestroyView can restore it; the platform may
                // report a negative value meaning no override.
                previousBrightness = attributes.screenBrightness
                attributes.screenBrightness = 1.0f
                // Reassigning the attributes object is what applies the change to the window.
                it.window.attributes = attributes
            }
        }

        // Define a listener for the back button click
        val navigationClickListener = NavigationClickListener(this, 0).apply {
            binding!!.toolbar.setNavigationOnClickListener(this)
        }

        // Input field TextWatcher
        val textChangeListener = FieldTextWatcher(this).apply {
            binding!!.input.addTextChangedListener(this)
        }

        // Card Number Text Change Listener
        val cardNumberWatcher = CardNumberTextWatcher(this).apply {
            binding!!.cardNumberInput.addTextChangedListener(this)
        }

        // Action button click listener
        val actionButtonOnClickListener = ViewClickListener(this, 0).apply {
            binding!!.actionButton.setOnClickListener(this)
        }

        val types = CardTypes.types

        // Chip adapter binding
        val chipAdapter = ChipAdapter(types) { position, type ->
            currentType = type
        }

        // This manager starts a new row before every sixth chip, so chips lay out six per row.
        val manager = CustomFlexboxLayoutManager(requireContext())
        manager.flexDirection = FlexDirection.ROW

        // Applies the new value and requests a layout only on change, avoiding needless work when it
        // already holds SPACE_BETWEEN.
        if (manager.justifyContent != JustifyContent.SPACE_BETWEEN) {
            manager.justifyContent = JustifyContent.SPACE_BETWEEN
            manager.requestLayout()
        }

        // The layout manager is set before the adapter, so items are laid out with the flexbox
        // settings above.
        binding!!.typeList.layoutManager = manager
        binding!!.typeList.adapter = chipAdapter
    }

    companion object {
        private const val ARG_ADJUST_BRIGHTNESS = "arg_adjust_brightness"
    }
}
