package com.nordemex.elnezo.ui.start.onboarding.sessionselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import app.session.Session
import app.onboarding.sessionselection.SessionSelectionAdapter
import app.onboarding.sessionselection.SessionStatusObserver
import app.onboarding.userinfo.SaveUserInfoFragment
import app.onboarding.userinfo.ErrorCallback
import app.onboarding.userinfo.FragmentCallback
import com.nordemex.elnezo.core.datamodel.userinfo.sip.SipUser
import com.nordemex.elnezo.ui.start.onboarding.shared.SipResponse
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import mobile.app.sunrise.cloudpbx.R

/**
 * A Fragment to be used for choosing a session.
 * The sessions are read from the arguments bundle, as an ArrayList of {@link SipResponse} with the key "session"
 */
class SessionSelectionFragment : SaveUserInfoFragment() {


    lateinit var nextButtonListener : FragmentCallback
    lateinit var sessionSelectedListener : ErrorCallback
    /**
     * Instance variables
     */
    internal lateinit var sessionAdapter: SessionSelectionAdapter
    private val sessions = ArrayList<SipResponse>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val intentArgs = arguments
        intentArgs?.run {
            // The cast throws if the "session" entry is missing or not an ArrayList, so callers
            // must always supply it.
            val list = this.getSerializable("session") as ArrayList<SipResponse>
            // The view is created again each time the onboarding pager refreshes its pages.
            sessions.clear()
            if (list.isNotEmpty()) {
                sessions.addAll(list)
            }
        }
        return inflater.inflate(R.layout.fragment_session_selection, container, false)
    }

    override fun onUserInfoSaved(sipUser: SipUser) {
        nextButtonListener.onFragmentAttached(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sessionAdapter = SessionSelectionAdapter(sessions, context!!) {activeSession ->

            //only if the session has a number it is passed on to the listener
            if (activeSession.gsmNumber.isNotEmpty()) sessionSelectedListener.onError(activeSession.gsmNumber)

            startSession(false, activeSession.name)
        }

        val fragment_session_selection_rV = view.findViewById<RecyclerView>(R.id.fragment_session_selection_rV)
        val fragment_session_selection_btn_skip = view.findViewById<RelativeLayout>(R.id.fragment_session_selection_btn_skip)
        fragment_session_selection_rV.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = sessionAdapter
        }

        fragment_session_selection_btn_skip.setOnClickListener {
            startSession(true, null)
            // Disabling the button after the first tap prevents a second session request.
            fragment_session_selection_btn_skip.isEnabled = false
        }

        // The height may still be 0 before the first layout; the extension then waits for a global
        // layout pass.
        view.height {
            val screenHeight = it

            //calculating the height left for the list without the button and its margin
            val heightWithTopMargin = screenHeight - resources.getDimension(R.dimen.button_height).toInt() - resources.getDimension(R.dimen.margin_large).toInt()

            //Designate the main parent constraint layout.
            val constraintLayout = view.findViewById<ConstraintLayout>(R.id.session_parent)

            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)

            //getting the id of the recyclerview to limit its height.
            val recyclerViewId = fragment_session_selection_rV.id

            //update constraint set with a maximum height for the recyclerview.
            constraintSet.constrainMaxHeight(recyclerViewId, heightWithTopMargin)
            // The max height only takes effect when the set is applied back to the parent layout.
            constraintSet.applyTo(constraintLayout)

            //limit the recyclerview layout height once its own height is known.
            fragment_session_selection_rV.height{viewH ->
                if(viewH > heightWithTopMargin){
                    // The new height is assigned without requestLayout, so it takes effect on the
                    // next layout pass.
                    fragment_session_selection_rV.layoutParams.height = heightWithTopMargin
                }
            }
        }
    }

    private fun startSession(skip: Boolean, endpoint: String?) {
        // The observer is bound to this fragment, so status updates stop once the fragment is
        // destroyed.
        dataRepository.createSession(skip, "mobile.app.example.cloudpbx", Session.domain, endpoint, "google").observe(this, SessionStatusObserver(this, endpoint))
    }

    class HeightLayoutListener(private val view: View, private val function: (Int) -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself first so the callback runs once, not on every later
            // layout.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this)
            function(view.getHeight())
        }
    }

    /**
     * Runs the callback at once if the view already has a height, otherwise after the next layout.
     */
    fun <T : View> T.height(function: (Int) -> Unit){
        if(height == 0)
        {
            viewTreeObserver.addOnGlobalLayoutListener(HeightLayoutListener(this, function))
        }else
        {
            function(height)
        }
    }

    companion object
}
