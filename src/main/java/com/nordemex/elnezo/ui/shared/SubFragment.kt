package com.nordemex.elnezo.ui.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.ui.call.BaseMessageFragment
import com.nordemex.elnezo.ui.main.shared.AppBarViewModel

/**
 * SubFragments that have no own Toolbar have to call this class' appBarViewModel (shared with the activity)
 * to change the Toolbar options.
 */
abstract class SubFragment(
    val activateBackButton: Boolean = true
) : BaseMessageFragment() {
    /**
     * Scoped to the activity, so every SubFragment changes the same app bar.
     */
    protected val appBarViewModel by activityViewModels<AppBarViewModel>()
    var title = ""
    private var savedTitle = ""
    var restoreTitle = false
    private var backButtonActivated = false

    /**
     *  Set the title in the app bar and setting the field title.
     *  The flag 'restoreTitle' is set if restore is true. It will trigger
     *  the restoration of the saved title in this fragment's lifecycle.
     */
    fun setTitle(
        title: String,
        restore: Boolean = true) {
        // restore=false leaves an earlier true value set; it never clears the flag.
        if (restore) restoreTitle = true
        appBarViewModel.setTitle(title)
        this.title = title
    }

    /**
     * Save the current title to restore if needed.
     * WARNING: The subfragments have to call the base class!
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Save title for restoration
        savedTitle = appBarViewModel.title.value ?: ""

        // Subclasses provide the view; this base only records the title.
        return null
    }

    /**
     * WARNING: The subfragments have to call the base class!
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // If the app bar still shows this fragment's title
        // store the saved title to the appBarModel's title
        if (restoreTitle) {
            // Only restores if no other fragment has changed the title since, to avoid overwriting
            // it.
            if (appBarViewModel.title.value == title) {
                appBarViewModel.setTitle(savedTitle)
            }
        }

        // If the back button was activated in this lifecycle
        // disable back button
        if (activateBackButton && backButtonActivated) {
            appBarViewModel.setVisible(false)
        }

        onNetworkReady()
    }

    override fun onNetworkReady() {
        // do nothing
    }

    /**
     * Check the visibility of the back button (if activateBackButton).
     * If the visibility is not set (null or false) then set it
     * to true and mark this lifecycle that it was activated.
     *
     * Set the app bar title to this fragment's title if it is not empty.
     */
    override fun onResume() {
        super.onResume()

        // configure the app bar
        if (activateBackButton && appBarViewModel.visible.value != true) {
            backButtonActivated = true
            appBarViewModel.setVisible(true)
        }

        // An empty title never overwrites the app bar; equal titles are skipped to avoid extra
        // emissions.
        if (title != "" && title != appBarViewModel.title.value) {
            appBarViewModel.setTitle(title)
        }
    }

    /**
     * Sets the title if not empty to the
     * appBarViewModel's title
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Same check as in j2, so the title appears as soon as the view exists.
        if (title != "" && title != appBarViewModel.title.value) {
            appBarViewModel.setTitle(title)
        }
    }
}
