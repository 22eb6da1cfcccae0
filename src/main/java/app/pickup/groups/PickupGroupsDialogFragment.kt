/*
 * Shows a pickup user's name and that user's pickup groups, both read from arguments that
 * newInstance stores under the companion keys. onCreateView copies the arguments into fields
 * before inflating, and onViewCreated then binds the subtitle, the close button and the
 * RecyclerView from those fields. When offline with no groups, the list is hidden and an offline
 * message is shown instead.
 */
package app.pickup.groups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.network.OptionalNetworkFragment

import javax.inject.Inject

import mobile.app.sunrise.cloudpbx.R

class PickupGroupsDialogFragment : OptionalNetworkFragment() {

  @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * These defaults hold only when there are no arguments; otherwise the fields take what the
   * bundle returns, which is null for a missing key.
   */
  private var pickupGroups: ArrayList<String>? = arrayListOf()
  private var pickupUser : String? = ""

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Read on every view creation, so the fields match the arguments after a recreation.
    arguments?.let {
      pickupGroups = it.getStringArrayList(EXTRA_PICKUPGROUPS)
      pickupUser = it.getString(EXTRA_PICKUPUSER)
    }
    return inflater.inflate(R.layout.dialog_pickup_groups, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    requireView().findViewById<TextView>(R.id.dialog_pickup_group_button).let {
      it.setOnClickListener { dismiss() }
    }
    requireView().findViewById<TextView>(R.id.dialog_pickup_groups_subtitle).text = pickupUser

    // The !! throws if the arguments had no groups list; newInstance always puts one.
    val adapter = PickupGroupAdapter(pickupGroups!!)

    requireView().findViewById<RecyclerView>(R.id.dialog_pickup_groups_rv).apply {
      layoutManager = LinearLayoutManager(requireActivity())
    }.adapter = adapter

    adapter.notifyDataSetChanged()

    // Both conditions are needed: offline with groups still shows the list, and online with none
    // shows an empty list.
    if (isOffline() && pickupGroups?.size == 0) {
      (requireView().findViewById<ScrollView>(R.id.dialog_pickup_scrollview)).apply {
        visibility = View.GONE
      }
      (requireView().findViewById<TextView>(R.id.pickup_groups_offline_message)).apply {
        visibility = View.VISIBLE
      }
    }
  }

  companion object {
    /**
     * These keys are shared by newInstance and onCreateView; the two must match for arguments to
     * be read back.
     */
    const val EXTRA_PICKUPUSER = "pickupUser"
    const val EXTRA_PICKUPGROUPS = "pickup"

    fun newInstance(pickupGroups: ArrayList<String>, pickupUser: String): PickupGroupsDialogFragment {
      val fragment = PickupGroupsDialogFragment()
      fragment.arguments = Bundle().apply {
        putStringArrayList(EXTRA_PICKUPGROUPS, pickupGroups)
        putString(EXTRA_PICKUPUSER, pickupUser)
      }
      return fragment
    }
  }
}
