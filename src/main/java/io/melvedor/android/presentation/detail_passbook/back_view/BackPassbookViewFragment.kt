/*
 * Shows the back of a passbook card with a toolbar whose navigation icon goes up the back stack,
 * and raises window brightness to full while its view exists. The brightness in effect before
 * onViewCreated is kept in savedBrightness and put back in onDestroyView. The uniqueId and
 * currentPos arguments are read into fields each time the view is created.
 */
package io.melvedor.android.presentation.detail_passbook.back_view

import addcard.AddCardViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import backbinding.BackPassbookViewBinding
import io.melvedor.android.presentation.main.ScreenMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import service.PassbookService

class BackPassbookViewFragment : Fragment() {
    private val viewModel: AddCardViewModel by viewModel()
    /**
     * Resolved lazily on first access with the fragment's context as a Koin parameter;
     * requireContext throws if the fragment is not attached at that moment.
     */
    private val passbookService: PassbookService by inject { parametersOf(requireContext()) }
    private var _binding: BackPassbookViewBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window.
     */
    private val binding get() = _binding!!
    private var uniqueId = ""
    private var currentPos = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BackPassbookViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    private var savedBrightness = 1.0f

    override fun onDestroyView() {
        super.onDestroyView()
        // Restore original brightness
        (activity as? AppCompatActivity)?.let { appCompat ->
            appCompat.window.attributes = appCompat.window.attributes.apply {
                // Restores the value captured in onViewCreated.
                screenBrightness = savedBrightness
            }
        }
        // Released after the window is restored so the destroyed view is not retained.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Save current brightness and set to max for detail view
        (activity as? AppCompatActivity)?.let { appCompat ->
            savedBrightness = appCompat.window.attributes.screenBrightness
            appCompat.window.attributes = appCompat.window.attributes.apply {
                screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
            }
        }

        viewModel.setScreenMode(ScreenMode.Detail)
        uniqueId = arguments?.getString("uniqueId").toString()
        // Bundle.getInt returns 0 for a missing key and the elvis operator covers null arguments,
        // so both cases give position 0.
        currentPos = arguments?.getInt("currentPos") ?: 0

        binding.apply {
            // Uses the toolbar's navigation icon as the back action.
            toolbar.setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }

        viewModel.getCard().observe(viewLifecycleOwner) { _ ->

        }
    }
}
