/*
 * Fragment showing the card pager at full screen brightness. onCreateView inflates the layout and
 * builds a DetailCardBinding by hand; onViewCreated raises the window brightness, wires the
 * buttons, pager and dots indicator, and observes the view model's cards; onDestroyView restores
 * the saved brightness and drops the binding. The binding is non-null only between those two
 * callbacks.
 */
package io.melvedor.android.presentation.detail_card

import actions.CardActionListener
import adapters.CardPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import databinding.DetailCardBinding
import indicators.DotsPagerLinker
import io.melvedor.android.R
import io.melvedor.android.presentation.main.MainScreen
import kotlin.jvm.internal.FunctionAdapter
import listeners.DetailCardButtonListener
import listeners.FragmentClickListener
import observers.ItemSelectListener
import org.koin.androidx.viewmodel.ext.android.getViewModel
import addcard.AddCardViewModel

class DetailCardFragment : Fragment() {

    /**
     * Resolved through Koin on first access; NONE skips locking, as fragment lifecycle callbacks
     * run on the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<AddCardViewModel>() }

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment holds no views after they
     * are gone; the !! uses rely on that window.
     */
    var binding: DetailCardBinding? = null

    val pagerAdapter = CardPagerAdapter()

    /**
     * Saved in onViewCreated and restored in onDestroyView; a window value of -1 means no
     * override, so restoring it hands control back to the system setting.
     */
    private var originalBrightness: Float = 1.0F


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each required view is checked in turn, and the first missing one throws a
        // NullPointerException naming its resource. newCardContainer must exist but is not stored
        // in the binding, and the root must be a ConstraintLayout or the cast throws.
        val view = inflater.inflate(R.layout.fragment_detail_card, container, false)
        val closeButton = view.findViewById<TextView>(R.id.closeButton)
        if (closeButton != null) {
            val editButton = view.findViewById<ImageView>(R.id.editButton)
            if (editButton != null) {
                val shareButton = view.findViewById<ImageView>(R.id.shareButton)
                if (shareButton != null) {
                    val dotsIndicator = view.findViewById<DotsIndicator>(R.id.dotsIndicator)
                    if (dotsIndicator != null) {
                        val newCardContainer = view.findViewById<ConstraintLayout>(R.id.newCardContainer)
                        if (newCardContainer != null) {
                            val pager = view.findViewById<ViewPager2>(R.id.pager)
                            if (pager != null) {
                                binding = DetailCardBinding(view as ConstraintLayout, closeButton, editButton, shareButton, dotsIndicator, pager)
                                return view
                            }
                            else
                                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.pager))
                        }
                        else
                            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.newCardContainer))
                    }
                    else
                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.dotsIndicator))
                }
                else
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.shareButton))
            }
            else
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.editButton))
        }
        else
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.closeButton))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val activity = this.activity as? AppCompatActivity
        activity?.apply {
            val attributes = window.attributes
            attributes.screenBrightness = originalBrightness
            window.attributes = attributes
        }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = this.activity as? AppCompatActivity
        activity?.apply {
            val attributes = window.attributes
            originalBrightness = attributes.screenBrightness
            // 1.0 is full brightness, applied to this window only.
            attributes.screenBrightness = 1.0F
            window.attributes = attributes
        }
        viewModel.setScreen(MainScreen.DetailCard)
        binding!!.closeButton.setOnClickListener(CardActionListener(this, 1))
        binding!!.editButton.setOnClickListener(DetailCardButtonListener(this, 2))
        binding!!.shareButton.setOnClickListener(FragmentClickListener(this, 2))
        binding!!.pager.adapter = pagerAdapter
        DotsPagerLinker().attach(binding!!.dotsIndicator, binding!!.pager)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, before
        // binding is cleared.
        viewModel.cards().observe(viewLifecycleOwner, ObserverAdapter(ItemSelectListener(this, 1)))
    }

    /**
     * Adapts a plain Kotlin function to LiveData's Observer. equals and hashCode both come from
     * the wrapped function, so two adapters around the same function count as one observer, for
     * example when LiveData looks up an observer to add or remove.
     */
    class ObserverAdapter(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter && function.equals(other.getFunctionDelegate())
        }

        override fun getFunctionDelegate(): Function<*> = function

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }
}
