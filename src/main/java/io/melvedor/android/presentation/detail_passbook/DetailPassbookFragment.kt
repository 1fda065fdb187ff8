/*
 * Shows a passbook card in a swipeable pager with page dots, and forces the window to full
 * brightness while its view exists. onViewCreated stores the window's current brightness in
 * savedBrightness before overriding it, and onDestroyView writes that value back, so the two steps
 * must stay paired. The uniqueId argument is passed on under the same key when opening the edit
 * screen. The binding is only valid between onCreateView and onDestroyView.
 */
package io.melvedor.android.presentation.detail_passbook

import addcard.AddCardViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import io.melvedor.android.R
import io.melvedor.android.presentation.main.ScreenMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import passbookbinding.DetailPassbookBinding
import passbookpager.PassbookPagerAdapter

class DetailPassbookFragment : Fragment() {
    private val viewModel: AddCardViewModel by viewModel()
    private var _binding: DetailPassbookBinding? = null
    /**
     * Non-null accessor for the binding; it throws if used before onCreateView or after
     * onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!
    private var uniqueId: String = ""
    private val pagerAdapter = PassbookPagerAdapter { }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DetailPassbookBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Overwritten in onViewCreated before any restore happens; a window that never set its own
     * brightness reports BRIGHTNESS_OVERRIDE_NONE, so restoring that value returns control to the
     * system setting.
     */
    private var savedBrightness = 1.0f

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? AppCompatActivity)?.let { appCompat ->
            appCompat.window.attributes = appCompat.window.attributes.apply {
                screenBrightness = savedBrightness
            }
        }
        // Cleared after the brightness restore so the view is not kept alive once it is destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Save current brightness and set to max for detail view
        (activity as? AppCompatActivity)?.let { appCompat ->
            savedBrightness = appCompat.window.attributes.screenBrightness
            appCompat.window.attributes = appCompat.window.attributes.apply {
                // Overrides the user's brightness only for this window, not the system setting.
                screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
            }
        }

        viewModel.setScreenMode(ScreenMode.Detail)
        uniqueId = arguments?.getString("uniqueId").toString()

        binding.apply {
            backBtn.setOnClickListener {
                findNavController().navigateUp()
            }

            editBtn.setOnClickListener {
                // Forwards the same key that this screen received, so the edit destination reads
                // it the same way.
                val bundle = bundleOf("uniqueId" to uniqueId)
                findNavController().navigate(R.id.editPassbookFragment, bundle)
            }

            flipRecycler.adapter = pagerAdapter
            dotsIndicatorPassbook.setViewPager2(flipRecycler)
        }

        viewModel.getCard().observe(viewLifecycleOwner) { _ ->

        }
    }
}
