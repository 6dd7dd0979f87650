/*
 * Lets the user choose size, border and finish for a prints pack through three spinners, in one of
 * two modes set by the view model's editing flag. In editing mode each spinner starts with a
 * greyed "select" placeholder at position 0, so every real option sits one position later than its
 * index in the pack's lists; continue opens a confirmation dialog that returns the choices as a
 * nullable Triple. Otherwise continue writes the choices onto the pack, saves it and returns an
 * album-selection destination. Choosing a size rebuilds the finish spinner from that size's finish
 * flags, and most selections send an analytics event.
 */
package com.brirero.hofmann.modules.product.configuration.print

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.databinding.ActivityPrintConfigurationBinding
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.ProductSize
import com.brirero.hofmann.modules.cart.ShoppingCartDialog

@SuppressLint("NewApi")
class PrintConfigurationActivity : BaseActivity<PrintConfigurationViewModel, ActivityPrintConfigurationBinding>(R.layout.activity_print_configuration) {

    /**
     * Extra keys for the launching intent and for the result intent returned when editing.
     */
    companion object {
        const val KEY_PRINTS_PACK = "prints_pack"
        private const val KEY_STRAIGHT_TO_PREVIEW = "straight_to_preview"
        const val KEY_EDITING = "editing"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"
        /**
         * Result extra holding Triple(size or null, hasBorder or null, isMatte or null); null
         * means the placeholder was left selected.
         */
        const val KEY_SELECTED_OPTIONS = "selected_options"

        /**
         * PrintsPack can be passed to putExtra only because it is Parcelable or Serializable; the
         * flags default to a normal, non-cross-selling launch.
         */
        fun createIntent(context: Context, printsPack: PrintsPack, straightToPreview: Boolean, editing: Boolean, isCrossSellingProduct: Boolean = false): Intent =
            Intent(context, PrintConfigurationActivity::class.java).apply {
                putExtra(KEY_PRINTS_PACK, printsPack)
                putExtra(KEY_STRAIGHT_TO_PREVIEW, straightToPreview)
                putExtra(KEY_EDITING, editing)
                putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
            }

    }

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val drawable = resources.getDrawable(R.drawable.ic_back, theme)
        // mutate() gives this drawable its own state, so the tint below does not change other uses
        // of the same icon resource.
        drawable.mutate()
        drawable.setTint(ContextCompat.getColor(applicationContext, R.color.navigation_icons))
        binding.toolbar.navigationIcon = drawable

        binding.titleTextView.text = viewModel.printsPack.name

        // Editing mode swaps the button label and description; the non-editing texts come from the
        // layout.
        if (viewModel.editing) {
            binding.continueButton.text = getString(R.string.apply_prints_configuration)
            binding.textViewDescription.text = getString(R.string.prints_configuration_description2)
        }

        // Position 0 is greyed only in editing mode, where it is the placeholder; the drop-down
        // branch resets the colour for other rows because recycled convertViews may still carry
        // the grey.
        val sizesAdapter =
            object : ArrayAdapter<String?>(this, R.layout.cell_spinner) {
                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup
                ): View {
                    val view = super.getDropDownView(position, convertView, parent) as TextView
                    if (viewModel.editing && position == 0) {
                        view.setTextColor(ContextCompat.getColor(applicationContext, R.color.background_button_disabled))
                    } else {
                        view.setTextColor(ContextCompat.getColor(applicationContext,R.color.calendar_configuration_text))
                    }
                    return view
                }

                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = super.getView(position, convertView, parent) as TextView
                    if (viewModel.editing && position == 0) {
                        view.setTextColor(ContextCompat.getColor(applicationContext, R.color.background_button_disabled))
                    }
                    return view
                }
            }
        // Adding the placeholder first shifts every size one position down, which is why
        // editing-mode lookups subtract 1.
        if(viewModel.editing) {
            sizesAdapter.add(getString(R.string.select_size))
        }
        sizesAdapter.addAll(viewModel.getSizeList(this))
        binding.sizeSpinner.adapter = sizesAdapter

        // Left empty here; the size listener and the initial fill further down supply its rows.
        val printsFinishAdapter =
            object : ArrayAdapter<String?>(this, R.layout.cell_spinner) {
                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup
                ): View {
                    val view = super.getDropDownView(position, convertView, parent) as TextView
                    if (viewModel.editing && position == 0) {
                        view.setTextColor(ContextCompat.getColor(applicationContext, R.color.background_button_disabled))
                    }
                    return view
                }

                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = super.getView(position, convertView, parent) as TextView
                    if (viewModel.editing && position == 0) {
                        view.setTextColor(ContextCompat.getColor(applicationContext, R.color.background_button_disabled))
                    }
                    return view
                }
            }

        // availableSizes.second holds one PhotoFinish per size, matched by index with
        // availableSizes.first, so the selected size decides which finishes are offered.
        binding.sizeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                val item = sizesAdapter.getItem(i)
                if (item != null) {
                    // Placeholder rows are matched by text and not tracked.
                    if (!item.contains(getString(R.string.select_size))) trackEvent("size : $item")
                }
                // Cleared first so options from the previously selected size do not remain.
                printsFinishAdapter.clear()
                if (viewModel.editing) {
                    printsFinishAdapter.add(getString(R.string.select_prints_finish))
                    // Editing example: i = 2 picks availableSizes.second[1], the second real size.
                    if (i > 0)
                        printsFinishAdapter.addAll(viewModel.getPrintFinishList(this@PrintConfigurationActivity,viewModel.printsPack.availableSizes.second[i - 1]))
                    else {
                        // With only the placeholder selected, a finish with both matt and glow set
                        // lists every finish option.
                        val allFinish = ProductSize.PhotoFinish()
                        allFinish.matt = true
                        allFinish.glow = true
                        printsFinishAdapter.addAll(viewModel.getPrintFinishList(this@PrintConfigurationActivity,allFinish))
                    }
                } else {
                    // Without a placeholder the spinner position is the list index directly.
                    printsFinishAdapter.addAll(viewModel.getPrintFinishList(this@PrintConfigurationActivity,viewModel.printsPack.availableSizes.second[i]))
                }

                printsFinishAdapter.notifyDataSetChanged()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }


        val borderAdapter =
            object : ArrayAdapter<String?>(this, R.layout.cell_spinner) {
                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup
                ): View {
                    val view = super.getDropDownView(position, convertView, parent) as TextView
                    if (viewModel.editing && position == 0) {
                        view.setTextColor(ContextCompat.getColor(applicationContext, R.color.background_button_disabled))
                    }
                    return view
                }

                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = super.getView(position, convertView, parent) as TextView
                    if (viewModel.editing && position == 0) {
                        view.setTextColor(ContextCompat.getColor(applicationContext, R.color.background_button_disabled))
                    }
                    return view
                }
            }

        // Without a placeholder the border list starts at its first entry, which the continue
        // handler treats as no border (position 0 means false).
        if (viewModel.editing) {
            borderAdapter.add(getString(R.string.select_border))
        }
        borderAdapter.addAll(viewModel.getBorderList(this))
        binding.borderSpinner.adapter = borderAdapter
        binding.borderSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                val item = borderAdapter.getItem(i)
                if (item != null) {
                    if (!item.contains(getString(R.string.select_border))) trackEvent("borde : $item")
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }

//        printFinish
        if (viewModel.editing) {
            printsFinishAdapter.add(getString(R.string.select_prints_finish))
        }

        // Fills the finish spinner for whatever size position is selected now, but only when that
        // position is a valid index into the finish list.
        if(viewModel.printsPack.availableSizes.second.size > binding.sizeSpinner.selectedItemPosition){
            printsFinishAdapter.addAll(viewModel.getPrintFinishList(this,viewModel.printsPack.availableSizes.second[binding.sizeSpinner.selectedItemPosition]))
        }
        binding.printsFinishSpinner.adapter = printsFinishAdapter
        binding.printsFinishSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                val item = printsFinishAdapter.getItem(i)
                if (item != null) {
                    if (!item.contains(getString(R.string.select_prints_finish))) trackEvent("finish : $item")
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }

        // Both branches end by tracking the Next event, including in editing mode, where the
        // dialog may still be cancelled.
        binding.continueButton.setOnClickListener {

            if (viewModel.editing) {
                showDialog()
            } else {
                // Non-editing mode has no placeholder, so spinner positions index availableSizes
                // directly.
                viewModel.printsPack.defaultSize =
                    viewModel.printsPack.availableSizes.first[binding.sizeSpinner.selectedItemPosition]
                viewModel.printsPack.defaultHasBorder =
                    binding.borderSpinner.selectedItemPosition != 0
                val finishSelected = viewModel.printsPack.availableSizes.second[binding.sizeSpinner.selectedItemPosition]
                // When the size offers both finishes, finish position 0 means not matte; when it
                // offers one, that finish's matt flag decides and the finish spinner is ignored.
                viewModel.printsPack.defaultIsMatte =  if(finishSelected.matt && finishSelected.glow) {
                    binding.printsFinishSpinner.selectedItemPosition != 0
                } else {
                    finishSelected.matt
                }


                viewModel.saveProduct()

                // A cross-selling pack also copies the same size, border and finish onto each of
                // its prints and calls saveProduct after every print.
                if (viewModel.isCrossSellingProduct) {
                    viewModel.printsPack.prints.forEach { print ->
                        print.size =
                            viewModel.printsPack.availableSizes.first[binding.sizeSpinner.selectedItemPosition]
                        print.hasBorder = binding.borderSpinner.selectedItemPosition != 0
                        print.isMatte = if (finishSelected.matt && finishSelected.glow) {
                            binding.printsFinishSpinner.selectedItemPosition != 0
                        } else {
                            finishSelected.matt
                        }
                        viewModel.saveProduct()
                    }
                }

                // The caller reads the "destination" extra to move on to album selection.
                val intent = Intent().apply {
                    putExtra(
                        "destination", BaseActivity.Destination.ALBUM_SELECTION
                    )
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            trackEvent(GAEnums.GALabels.Next.value)
        }

    }

    /**
     * Asks for confirmation before returning the editing-mode choices; only the first button
     * produces a result.
     */
    private fun showDialog() {
        val dialog = ShoppingCartDialog(this)
        dialog.setValues(
            getString(R.string.prints_config_dialog_title),
            getString(R.string.prints_config_dialog_description),
            getString(R.string.prints_config_dialog_title),
            getString(R.string.cancel)
        )
        dialog.listener = object : ShoppingCartDialog.Listener {
            override fun firstButtonAction() {
                // Position 0 is the placeholder and gives null; position 3, for example, gives
                // availableSizes.first[2].
                val defaultPrintSize =
                    if(binding.sizeSpinner.selectedItemPosition == 0){
                        null
                    } else {
                        viewModel.printsPack.availableSizes.first[binding.sizeSpinner.selectedItemPosition - 1]
                    }

                // Border positions map 0 to null, 1 to false (no border) and 2 to true.
                val defaultHasBorder =
                    if(binding.borderSpinner.selectedItemPosition != 0){
                        binding.borderSpinner.selectedItemPosition != 1
                    } else {
                        null
                    }

                // With a size chosen, its finish flags decide: both offered means finish position
                // 0 gives null, 1 gives false and 2 gives true; a single finish gives its matt
                // flag whatever the finish spinner shows.
                val defaultIsMatte =   if(binding.sizeSpinner.selectedItemPosition > 0){
                    val finishSelected = viewModel.printsPack.availableSizes.second[binding.sizeSpinner.selectedItemPosition - 1]
                    if(finishSelected.matt && finishSelected.glow) {
                        if(binding.printsFinishSpinner.selectedItemPosition == 0) {
                            null
                        } else {
                            binding.printsFinishSpinner.selectedItemPosition != 1
                        }
                    } else {
                        finishSelected.matt
                    }
                } else {
                    // With no size chosen the finish spinner alone decides, using the same 0/1/2
                    // mapping.
                    if(binding.printsFinishSpinner.selectedItemPosition == 0) {
                        null
                    } else {
                        binding.printsFinishSpinner.selectedItemPosition != 1
                    }
                }

                val intent = Intent().apply {
                    putExtra(
                        KEY_SELECTED_OPTIONS, Triple(
                            defaultPrintSize,
                            defaultHasBorder,
                            defaultIsMatte
                        )
                    )
                }
                // Finishing with RESULT_OK hands the Triple back to the launching screen.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            // Cancel takes no action here.
            override fun secondButtonAction() {
            }

        }

        dialog.show()
    }

    /**
     * The screen view is reported on every resume, not just on first creation.
     */
    override fun onResume() {
        super.onResume()

        GATrackHelper.gaTrackScreen(
            this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.PrintConfiguration,
            GAEnums.GAPageCategory.Studio,
            hashMapOf(Pair(2, "Prints"))
        )

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's back arrow is routed through onBackPressed, so it is tracked the same
            // way as the system back action.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The event is sent after super.onBackPressed(), which normally starts finishing the
        // activity.
        super.onBackPressed()
        trackEvent(GAEnums.GALabels.Back.value)
    }


    /**
     * Every event from this screen shares the same page name, category, action and the extra entry
     * keyed 2 with "Prints"; only the label varies.
     */
    private fun trackEvent(label: String) {
        GATrackHelper.gaTrackEvent(
            this,
            GAEnums.GAScreenNames.Selection,
            GAEnums.GAPageName.PrintConfiguration,
            GAEnums.GAEventCategories.Studio,
            GAEnums.GAActions.Touch,
            label,
            null,
            hashMapOf(Pair(2, "Prints"))
        )

    }
}
