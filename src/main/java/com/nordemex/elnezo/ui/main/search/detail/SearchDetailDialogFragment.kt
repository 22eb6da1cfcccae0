/*
 * Shows a full-screen, bottom-anchored dialog listing the numbers of one search item passed in the
 * arguments. onAttach takes the host context as an ExtensionListener. onViewCreated reads the
 * item, starts observing the listener's voicecontrol extension LiveData through a
 * DialogExtensionObserver, and builds the list. onDestroy removes those observers again. Choosing
 * a number through either adapter callback reports the item's name and that number to
 * searchDialogListener, then dismisses. The caller must assign searchDialogListener before any
 * selection, since it is lateinit.
 */
package com.nordemex.elnezo.ui.main.search.detail

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callforwarding.search.SearchCallback
import app.factories.search.detail.DialogExtensionObserver
import app.factories.search.detail.SearchDetailAdapter
import app.factories.shared.ExtensionListener
import app.factories.shared.GravityDialogFragment
import app.ui.tooltip.blf.BlfStatusView
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension
import com.nordemex.elnezo.ui.main.search.shared.SearchItem
import mobile.app.sunrise.cloudpbx.R

class SearchDetailDialogFragment : GravityDialogFragment() {

    companion object {}

    lateinit var extensionListener : ExtensionListener
    lateinit var voicecontrolExtensionListObserver: Observer<ArrayList<VoicecontrolExtension>>
    val helper = BlfStatusView()

    lateinit var searchDialogListener : SearchCallback

    var items : List<SearchItem>? = null
    var selectedItem : SearchItem? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement ExtensionListener. A failed cast is ignored here, leaving
        // extensionListener unset for its later use in onViewCreated and onDestroy.
        try {
            extensionListener = context as ExtensionListener
        } catch (e : ClassCastException) {}
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        this.isCancelable = true
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_detail, container, false)
    }

    override fun onDestroy() {
        // Drops every observer this fragment registered on the extension LiveData, including the
        // one added in onViewCreated.
        extensionListener.getVoicecontrolExtensions().removeObservers(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The window is sized here, once the dialog exists, so that it fills the screen with a
        // white background and sits at the bottom.
        dialog?.let {
            it.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            it.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.window?.setGravity(Gravity.BOTTOM)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The cast is to a non-null type, so the fragment must be created with a SearchItem stored
        // under the key "Item".
        this.selectedItem =  this.arguments?.get("Item") as SearchItem
        items = listOf(selectedItem!!)

        voicecontrolExtensionListObserver = DialogExtensionObserver(this)
        // Using this fragment as the lifecycle owner means updates stop once it is destroyed.
        extensionListener.getVoicecontrolExtensions().observe(this, voicecontrolExtensionListObserver)

        val title = requireView().findViewById<TextView>(R.id.item_element_title)
        title.text = selectedItem?.name

        val list = requireView().findViewById<RecyclerView>(R.id.search_detail_list)
        list.layoutManager = LinearLayoutManager(list.context)
        // Both callbacks end in selectAndDismiss. The second ignores its extra argument and passes
        // on only the chosen number.
        list.adapter = SearchDetailAdapter(selectedItem!!.numbers, selectedItem!!, list.context, { selectAndDismiss(it) }, { input, _ -> selectAndDismiss(input)})
    }

    // passes the selected number to the listener and dismisses the dialog
    private fun selectAndDismiss(inputNumber : String) {
        selectedItem?.let {
            // Sends the item's display name with the chosen number and null as the third argument.
            searchDialogListener.search(it.name, inputNumber, null)
        }
        dismiss()
    }
}
