/*
 * Maps Android layout resource ids to the data-binding classes that bind them, for the androidx
 * data-binding runtime. A static table turns each of 43 layout resource ids into a private int key
 * from 1 to 43. getDataBinder looks the id up, checks that the inflated root view carries the
 * exact tag expected for that layout, and then builds the matching binding class over that view.
 * Layout ids not in the table give null. collectDependencies hands back the library's
 * base-adapters mapper so the runtime can consult it too. The table is filled once in the static
 * initializer, so it is complete before either getDataBinder overload runs.
 */
package com.nordemex.elnezo;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.CallForwardingBindingImpl;
import app.ui.binding.CallForwardingBusySettingsBinding;
import app.ui.binding.CallForwardingSettingsBindingImpl;
import app.ui.binding.CallHistoryElementBindingImpl;
import app.ui.binding.CallRecordsBindingImpl;
import app.ui.binding.CallRecordsDetailBinding;
import app.ui.binding.CallThroughSettingsBinding;
import app.ui.binding.ConferenceItemBinding;
import app.ui.binding.ConferenceMembersBindingImpl;
import app.ui.binding.DialogHeaderItemBinding;
import app.ui.binding.DialogPickupGroupBindingImpl;
import app.ui.binding.ElementItemBinding;
import app.ui.binding.EmergencyCallBindingImpl;
import app.ui.binding.FavoritesBindingImpl;
import app.ui.binding.FragmentConferenceDetailBindingImpl;
import app.ui.binding.FragmentConferenceSearchBindingImpl;
import app.ui.binding.FragmentConferencesBinding;
import app.ui.binding.FragmentEmergencyCallsBinding;
import app.ui.binding.FragmentSearchBinding;
import app.ui.binding.FragmentSettingsCallWithBindingImpl;
import app.ui.binding.FragmentSettingsGsmBindingImpl;
import app.ui.binding.FragmentSettingsPersonalBinding;
import app.ui.binding.FragmentVideoBindingImpl;
import app.ui.binding.InAppRatingDialogBindingImpl;
import app.ui.binding.ItemDefaultBinding;
import app.ui.binding.ItemElementBinding;
import app.ui.binding.ItemElementBlfBinding;
import app.ui.binding.ItemRedirectedBindingImpl;
import app.ui.binding.ItemSearchBinding;
import app.ui.binding.ListElementBindingImpl;
import app.ui.binding.ListElementTwoLayerBindingImpl;
import app.ui.binding.MainTabsBindingImpl;
import app.ui.binding.ManageConferenceRaiseHandsBindingImpl;
import app.ui.binding.SearchDetailConferenceBindingImpl;
import app.ui.binding.SearchFragmentBindingImpl;
import app.ui.binding.SearchHistoryItemBindingImpl;
import app.ui.binding.SearchResultsBinding;
import app.ui.binding.SearchTabsBinding;
import app.ui.binding.SingleSearchBinding;
import app.ui.binding.SupportSettingsBindingImpl;
import app.ui.binding.UserInfoBindingImpl;
import app.ui.binding.VoicemailFragmentBindingImpl;
import app.ui.binding.VoicemailItemBindingImpl;

import java.util.ArrayList;
import java.util.List;

import mobile.app.sunrise.cloudpbx.R;

/**
 * Keeps no instance fields, and every lookup goes through the static table below, so any instance
 * gives the same answers for the same inputs.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The private layout keys run from 1 to 43 with no gaps, and none of them is 0. Zero must stay
   * unused because SparseIntArray.get returns 0 for a key it does not hold, and getDataBinder
   * reads 0 as "not a layout of this mapper". Adding a layout needs three things: a new unused
   * positive key here, a put in the static block, and a matching case in the switch. Without all
   * three, the layout is either never found or found but never bound.
   */
  private static final int LAYOUT_CONFERENCEHEADERDIALOGITEM = 1;

  private static final int LAYOUT_CONFERENCEITEMDETAILS = 2;

  private static final int LAYOUT_DIALOGEMERGENCYITEM = 3;

  private static final int LAYOUT_DIALOGPICKUPGROUPITEM = 4;

  private static final int LAYOUT_FRAGMENTCALLRECORDS = 5;

  private static final int LAYOUT_FRAGMENTCALLRECORDSDETAIL = 6;

  private static final int LAYOUT_FRAGMENTCALLFORWARDINGALWAYS = 7;

  private static final int LAYOUT_FRAGMENTCALLFORWARDINGBUSY = 8;

  private static final int LAYOUT_FRAGMENTCALLFORWARDINGDESTINATIONSEARCH = 9;

  private static final int LAYOUT_FRAGMENTCALLFORWARDINGNOANSWER = 10;

  private static final int LAYOUT_FRAGMENTCONFERENCEDETAIL = 11;

  private static final int LAYOUT_FRAGMENTCONFERENCESEARCH = 12;

  private static final int LAYOUT_FRAGMENTCONFERENCES = 13;

  private static final int LAYOUT_FRAGMENTDESTINATIONSEARCHRESULT = 14;

  private static final int LAYOUT_FRAGMENTFAVORITES = 15;

  private static final int LAYOUT_FRAGMENTINAPPRATINGDIALOG = 16;

  private static final int LAYOUT_FRAGMENTPARTICIPANTS = 17;

  private static final int LAYOUT_FRAGMENTRAISEHANDS = 18;

  private static final int LAYOUT_FRAGMENTSEARCH = 19;

  private static final int LAYOUT_FRAGMENTSEARCHDETAIL = 20;

  private static final int LAYOUT_FRAGMENTSEARCHRESULT = 21;

  private static final int LAYOUT_FRAGMENTSEARCHSINGLE = 22;

  private static final int LAYOUT_FRAGMENTSETTINGSCALLTHROUGHNUMBER = 23;

  private static final int LAYOUT_FRAGMENTSETTINGSCALLWITH = 24;

  private static final int LAYOUT_FRAGMENTSETTINGSGSM = 25;

  private static final int LAYOUT_FRAGMENTSETTINGSPERSONAL = 26;

  private static final int LAYOUT_FRAGMENTSETTINGSPERSONALEMERGENCY = 27;

  private static final int LAYOUT_FRAGMENTSETTINGSSUPPORT = 28;

  private static final int LAYOUT_FRAGMENTSETTINGSUSERINFO = 29;

  private static final int LAYOUT_FRAGMENTVIDEOCALL = 30;

  private static final int LAYOUT_FRAGMENTVIDEOCALLTABS = 31;

  private static final int LAYOUT_FRAGMENTVOICEMAIL = 32;

  private static final int LAYOUT_ITEMCALLHISTORY = 33;

  private static final int LAYOUT_ITEMCONFERENCE = 34;

  private static final int LAYOUT_ITEMDEFAULT = 35;

  private static final int LAYOUT_ITEMDEFAULTTWOLAYERICON = 36;

  private static final int LAYOUT_ITEMFAVORITES = 37;

  private static final int LAYOUT_ITEMREDIRECTED = 38;

  private static final int LAYOUT_ITEMSEARCH = 39;

  private static final int LAYOUT_ITEMSEARCHDETAILHEADER = 40;

  private static final int LAYOUT_ITEMSEARCHHISTORY = 41;

  private static final int LAYOUT_ITEMVOICEMAIL = 42;

  /**
   * This is the highest key, and it equals the table's initial capacity of 43. A key added past it
   * makes the table grow beyond its first allocation, which SparseIntArray handles by itself.
   */
  private static final int LAYOUT_SEARCHITEMDETAILS = 43;

  /**
   * Keyed by R.layout resource id and valued by the private keys above. It is public and static,
   * so all instances share it. SparseIntArray keeps its int keys sorted and finds them by binary
   * search, with no boxed Integer keys. The capacity of 43 is exactly the number of puts in the
   * static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(43);

  static {
    // Runs once, when the class is initialized, so every entry is present before any getDataBinder
    // call. Each put links one layout resource to one key. If two puts used the same resource id,
    // the later one would overwrite the earlier one, and the first layout would become
    // unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conference_header_dialog_item, LAYOUT_CONFERENCEHEADERDIALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conference_item_details, LAYOUT_CONFERENCEITEMDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_emergency_item, LAYOUT_DIALOGEMERGENCYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pickup_group_item, LAYOUT_DIALOGPICKUPGROUPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_call_records, LAYOUT_FRAGMENTCALLRECORDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_call_records_detail, LAYOUT_FRAGMENTCALLRECORDSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_callforwarding_always, LAYOUT_FRAGMENTCALLFORWARDINGALWAYS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_callforwarding_busy, LAYOUT_FRAGMENTCALLFORWARDINGBUSY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_callforwarding_destination_search, LAYOUT_FRAGMENTCALLFORWARDINGDESTINATIONSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_callforwarding_noanswer, LAYOUT_FRAGMENTCALLFORWARDINGNOANSWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conference_detail, LAYOUT_FRAGMENTCONFERENCEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conference_search, LAYOUT_FRAGMENTCONFERENCESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conferences, LAYOUT_FRAGMENTCONFERENCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_destination_search_result, LAYOUT_FRAGMENTDESTINATIONSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favorites, LAYOUT_FRAGMENTFAVORITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_in_app_rating_dialog, LAYOUT_FRAGMENTINAPPRATINGDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_participants, LAYOUT_FRAGMENTPARTICIPANTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_raise_hands, LAYOUT_FRAGMENTRAISEHANDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_detail, LAYOUT_FRAGMENTSEARCHDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_result, LAYOUT_FRAGMENTSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_single, LAYOUT_FRAGMENTSEARCHSINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_call_through_number, LAYOUT_FRAGMENTSETTINGSCALLTHROUGHNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_call_with, LAYOUT_FRAGMENTSETTINGSCALLWITH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_gsm, LAYOUT_FRAGMENTSETTINGSGSM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_personal, LAYOUT_FRAGMENTSETTINGSPERSONAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_personal_emergency, LAYOUT_FRAGMENTSETTINGSPERSONALEMERGENCY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_support, LAYOUT_FRAGMENTSETTINGSSUPPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_user_info, LAYOUT_FRAGMENTSETTINGSUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_call, LAYOUT_FRAGMENTVIDEOCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_call_tabs, LAYOUT_FRAGMENTVIDEOCALLTABS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_voicemail, LAYOUT_FRAGMENTVOICEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_callhistory, LAYOUT_ITEMCALLHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_conference, LAYOUT_ITEMCONFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_default, LAYOUT_ITEMDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_default_two_layer_icon, LAYOUT_ITEMDEFAULTTWOLAYERICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_favorites, LAYOUT_ITEMFAVORITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_redirected, LAYOUT_ITEMREDIRECTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search, LAYOUT_ITEMSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_detail_header, LAYOUT_ITEMSEARCHDETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_history, LAYOUT_ITEMSEARCHHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_voicemail, LAYOUT_ITEMVOICEMAIL);
    // This is the last entry. The order of the puts does not affect lookups, because
    // SparseIntArray inserts each key in sorted position.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_item_details, LAYOUT_SEARCHITEMDETAILS);
  }

  /**
   * Builds the binding for a single inflated root view. Example: for layoutId
   * R.layout.fragment_search the table gives 19, and the view's tag must equal
   * "layout/fragment_search_0", so a SearchFragmentBindingImpl is returned. A layout id absent
   * from the table gives 0, and the method returns null without reading the tag. The component is
   * passed unchanged to whichever binding constructor runs.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids found in the table reach the tag check. For any other id, control falls to the
    // final return null, so a null result means this mapper does not know the layout.
    if(localizedLayoutId > 0) {
      // The tag is read once here and then compared against one literal in the chosen case.
      // Nothing else about the view is checked before a binding is built over it.
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag fails before the switch. A known layout whose root has no tag therefore ends
        // in a RuntimeException, never in a null return or in a binding built over an unchecked
        // view.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string. The comparison calls equals on the literal, so a
      // tag of another type simply compares false instead of throwing. Any tag other than the
      // expected one ends in an IllegalArgumentException that names the layout and the tag
      // received. Every case either returns or throws, so control never falls through into the
      // next case.
      switch(localizedLayoutId) {
        // Binding class names need not echo layout names: this case builds DialogHeaderItemBinding
        // for conference_header_dialog_item. To find which class binds a layout, read the case
        // here rather than guessing from the class name.
        case  LAYOUT_CONFERENCEHEADERDIALOGITEM: {
          // All expected tags follow one pattern: "layout/", then the layout name, then "_0". A
          // new layout's case must use its tag in that exact form, or every view of that layout is
          // rejected with IllegalArgumentException.
          if ("layout/conference_header_dialog_item_0".equals(tag)) {
            return new DialogHeaderItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for conference_header_dialog_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CONFERENCEITEMDETAILS: {
          if ("layout/conference_item_details_0".equals(tag)) {
            return new ItemElementBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for conference_item_details is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEMERGENCYITEM: {
          if ("layout/dialog_emergency_item_0".equals(tag)) {
            return new EmergencyCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_emergency_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPICKUPGROUPITEM: {
          if ("layout/dialog_pickup_group_item_0".equals(tag)) {
            return new DialogPickupGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pickup_group_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALLRECORDS: {
          if ("layout/fragment_call_records_0".equals(tag)) {
            return new CallRecordsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_call_records is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALLRECORDSDETAIL: {
          if ("layout/fragment_call_records_detail_0".equals(tag)) {
            return new CallRecordsDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_call_records_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALLFORWARDINGALWAYS: {
          if ("layout/fragment_callforwarding_always_0".equals(tag)) {
            return new CallForwardingSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_callforwarding_always is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALLFORWARDINGBUSY: {
          if ("layout/fragment_callforwarding_busy_0".equals(tag)) {
            return new CallForwardingBusySettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_callforwarding_busy is invalid. Received: " + tag);
        }
        // Here fragment_callforwarding_destination_search is bound by SearchTabsBinding. To bind a
        // layout with a different class, change only the constructor in its case, provided that
        // class accepts the same (component, view) arguments and extends ViewDataBinding.
        case  LAYOUT_FRAGMENTCALLFORWARDINGDESTINATIONSEARCH: {
          if ("layout/fragment_callforwarding_destination_search_0".equals(tag)) {
            return new SearchTabsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_callforwarding_destination_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALLFORWARDINGNOANSWER: {
          if ("layout/fragment_callforwarding_noanswer_0".equals(tag)) {
            return new CallForwardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_callforwarding_noanswer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFERENCEDETAIL: {
          if ("layout/fragment_conference_detail_0".equals(tag)) {
            return new FragmentConferenceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_conference_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFERENCESEARCH: {
          if ("layout/fragment_conference_search_0".equals(tag)) {
            return new FragmentConferenceSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_conference_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFERENCES: {
          if ("layout/fragment_conferences_0".equals(tag)) {
            return new FragmentConferencesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_conferences is invalid. Received: " + tag);
        }
        // fragment_destination_search_result (key 14) and fragment_search_result (key 21) are
        // separate entries with separate binding classes: FragmentSearchBinding here and
        // SearchResultsBinding in case 21. Each one's tag literal keeps a view of one from being
        // bound by the other.
        case  LAYOUT_FRAGMENTDESTINATIONSEARCHRESULT: {
          if ("layout/fragment_destination_search_result_0".equals(tag)) {
            return new FragmentSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_destination_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAVORITES: {
          if ("layout/fragment_favorites_0".equals(tag)) {
            return new FavoritesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_favorites is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINAPPRATINGDIALOG: {
          if ("layout/fragment_in_app_rating_dialog_0".equals(tag)) {
            return new InAppRatingDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_in_app_rating_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPARTICIPANTS: {
          if ("layout/fragment_participants_0".equals(tag)) {
            return new ConferenceMembersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_participants is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRAISEHANDS: {
          if ("layout/fragment_raise_hands_0".equals(tag)) {
            return new ManageConferenceRaiseHandsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_raise_hands is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new SearchFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHDETAIL: {
          if ("layout/fragment_search_detail_0".equals(tag)) {
            return new SearchDetailConferenceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHRESULT: {
          if ("layout/fragment_search_result_0".equals(tag)) {
            return new SearchResultsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHSINGLE: {
          if ("layout/fragment_search_single_0".equals(tag)) {
            return new SingleSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_single is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSCALLTHROUGHNUMBER: {
          if ("layout/fragment_settings_call_through_number_0".equals(tag)) {
            return new CallThroughSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_call_through_number is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSCALLWITH: {
          if ("layout/fragment_settings_call_with_0".equals(tag)) {
            return new FragmentSettingsCallWithBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_call_with is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSGSM: {
          if ("layout/fragment_settings_gsm_0".equals(tag)) {
            return new FragmentSettingsGsmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_gsm is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSPERSONAL: {
          if ("layout/fragment_settings_personal_0".equals(tag)) {
            return new FragmentSettingsPersonalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_personal is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSPERSONALEMERGENCY: {
          if ("layout/fragment_settings_personal_emergency_0".equals(tag)) {
            return new FragmentEmergencyCallsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_personal_emergency is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSSUPPORT: {
          if ("layout/fragment_settings_support_0".equals(tag)) {
            return new SupportSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_support is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSUSERINFO: {
          if ("layout/fragment_settings_user_info_0".equals(tag)) {
            return new UserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOCALL: {
          if ("layout/fragment_video_call_0".equals(tag)) {
            return new FragmentVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_call is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOCALLTABS: {
          if ("layout/fragment_video_call_tabs_0".equals(tag)) {
            return new MainTabsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_call_tabs is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVOICEMAIL: {
          if ("layout/fragment_voicemail_0".equals(tag)) {
            return new VoicemailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_voicemail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCALLHISTORY: {
          if ("layout/item_callhistory_0".equals(tag)) {
            return new CallHistoryElementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_callhistory is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONFERENCE: {
          if ("layout/item_conference_0".equals(tag)) {
            return new ConferenceItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_conference is invalid. Received: " + tag);
        }
        // item_default (key 35) builds ElementItemBinding, while item_default_two_layer_icon (key
        // 36) builds ItemDefaultBinding. A view inflated from item_default carries
        // "layout/item_default_0", so asking for key 36 with it throws instead of binding it with
        // the wrong class.
        case  LAYOUT_ITEMDEFAULT: {
          if ("layout/item_default_0".equals(tag)) {
            return new ElementItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_default is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEFAULTTWOLAYERICON: {
          if ("layout/item_default_two_layer_icon_0".equals(tag)) {
            return new ItemDefaultBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_default_two_layer_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFAVORITES: {
          if ("layout/item_favorites_0".equals(tag)) {
            return new ListElementTwoLayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_favorites is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREDIRECTED: {
          if ("layout/item_redirected_0".equals(tag)) {
            return new ItemRedirectedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_redirected is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCH: {
          if ("layout/item_search_0".equals(tag)) {
            return new ItemSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHDETAILHEADER: {
          if ("layout/item_search_detail_header_0".equals(tag)) {
            return new ItemElementBlfBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_detail_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHHISTORY: {
          if ("layout/item_search_history_0".equals(tag)) {
            return new SearchHistoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVOICEMAIL: {
          if ("layout/item_voicemail_0".equals(tag)) {
            return new VoicemailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_voicemail is invalid. Received: " + tag);
        }
        // This is the last case, key 43, and it pairs search_item_details with
        // ListElementBindingImpl. A key in the table with no case in this switch would leave the
        // switch without returning and reach the final null.
        case  LAYOUT_SEARCHITEMDETAILS: {
          if ("layout/search_item_details_0".equals(tag)) {
            return new ListElementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_item_details is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout id is not in the table, because every existing case returns or
    // throws.
    return null;
  }

  /**
   * Overload that receives several root views for one layout. It returns null at once when the
   * array is null or empty, so views[0] below is read only when at least one view exists.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same lookup as the single-view overload, so an unknown id again gives 0 and
    // skips the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, only views[0] is examined, and a missing tag there throws a
      // RuntimeException. The other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this overload returns no binding for any
    // layout. For example, R.layout.item_search with a tagged first view passes the check and
    // still returns null.
    return null;
  }

  /**
   * Lists the mappers this one depends on, so the data-binding runtime can also consult them for
   * layouts not handled here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new base-adapters mapper and a new ArrayList are created on every call. Changing the
    // returned list therefore has no effect on what later calls return.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
