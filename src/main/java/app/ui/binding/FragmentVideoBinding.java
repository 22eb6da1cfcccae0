/*
 * Declares, as final fields, every view of the video call layout that has an id, and takes them in
 * through one positional constructor that a subclass calls with the views it found. The
 * constructor stores each view under its id-derived name. It then stores many of the same objects
 * a second time under shorter names, so two fields can point to one view. Nothing here observes
 * data. The local field count is passed straight through to ViewDataBinding, and all state is the
 * set of references fixed at construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import org.webrtc.SurfaceViewRenderer;

/**
 * Binding for fragment_video_call, one page of four video tiles plus the pinned video, the toolbar
 * and the call menu. The fields named after the ids are the ones VideoViewFragment reads (through
 * VideoViewHelper.binding, and on its own binding class); VideoViewHelper, which holds this type,
 * reads the same views under the second names below (videoOne..., pinVideo..., localRenderer).
 */
public abstract class FragmentVideoBinding extends ViewDataBinding {
  /**
   * The toolbar group is the container, back, speaker label, manage, add and the video switch.
   * FragmentVideoBindingImpl fills them from slots 1 to 6, and none of them has a second name.
   */
  @NonNull
  public final ConstraintLayout fragmentVideoToolbar;

  @NonNull
  public final ImageView fragmentVideoCallToolbarBack;

  @NonNull
  public final TextView fragmentVideoCallToolbarSpeaker;

  @NonNull
  public final ImageView fragmentVideoCallToolbarManage;

  @NonNull
  public final ImageView fragmentVideoCallToolbarAdd;

  @NonNull
  public final ImageView fragmentVideoVideoSwitch;

  /**
   * Slot 7 in the implementation. The same object is also stored as videoContainer.
   */
  @NonNull
  public final ConstraintLayout fragmentVideoContainer;

  /**
   * Tile 1 comes from slots 8 to 14: card, container, renderer, progress bar, video icon, name and
   * raise-hand icon. All but the progress bar are also stored under a videoOne name.
   */
  @NonNull
  public final MaterialCardView fragmentVideoVideoCard1;

  @NonNull
  public final ConstraintLayout fragmentVideoVideo1Container;

  /**
   * A WebRTC SurfaceViewRenderer, the view video frames are drawn into. The same object is
   * videoOneRenderer.
   */
  @NonNull
  public final SurfaceViewRenderer fragmentVideoVideo1;

  /**
   * The per-tile progress bars (slots 11, 19, 27, 34) get no second name, so code that uses only
   * the short names cannot reach them.
   */
  @NonNull
  public final ProgressBar fragmentVideoVideo1ContainerProgressBar;

  @NonNull
  public final ImageView fragmentVideoVideo1VideoIcon;

  @NonNull
  public final TextView fragmentVideoVideo1Name;

  @NonNull
  public final ImageView fragmentVideoVideo1RaiseHandIcon;

  /**
   * Tile 2 spans slots 15 to 22, one slot longer than tile 1, because the local renderer sits
   * among its views in slot order.
   */
  @NonNull
  public final MaterialCardView fragmentVideoVideoCard2;

  @NonNull
  public final ConstraintLayout fragmentVideoVideo2Container;

  @NonNull
  public final SurfaceViewRenderer fragmentVideoVideo2;

  /**
   * Slot 18, between the tile 2 renderer and its progress bar in parameter order. The
   * localRenderer field holds this same object.
   */
  @NonNull
  public final SurfaceViewRenderer fragmentVideoVideoLocal;

  @NonNull
  public final ProgressBar fragmentVideoVideo2ContainerProgressBar;

  @NonNull
  public final ImageView fragmentVideoVideo2VideoIcon;

  @NonNull
  public final TextView fragmentVideoVideo2Name;

  @NonNull
  public final ImageView fragmentVideoVideo2RaiseHandIcon;

  /**
   * Slot 23. It is stored again as containerTwo.
   */
  @NonNull
  public final ConstraintLayout fragmentVideoContainer2;

  /**
   * Tile 3 spans slots 24 to 30. Unlike cards 1 and 2, its card has no second name.
   */
  @NonNull
  public final MaterialCardView fragmentVideoVideoCard3;

  @NonNull
  public final ConstraintLayout fragmentVideoVideo3Container;

  @NonNull
  public final SurfaceViewRenderer fragmentVideoVideo3;

  @NonNull
  public final ProgressBar fragmentVideoVideo3ContainerProgressBar;

  @NonNull
  public final ImageView fragmentVideoVideo3VideoIcon;

  @NonNull
  public final TextView fragmentVideoVideo3Name;

  @NonNull
  public final ImageView fragmentVideoVideo3RaiseHandIcon;

  /**
   * Tile 4 spans slots 31 to 36. Its raise-hand icon is slot 54 and the last constructor
   * parameter. The card, the name and that icon get no second name.
   */
  @NonNull
  public final MaterialCardView fragmentVideoVideoCard4;

  @NonNull
  public final ConstraintLayout fragmentVideoVideo4Container;

  @NonNull
  public final SurfaceViewRenderer fragmentVideoVideo4;

  @NonNull
  public final ProgressBar fragmentVideoVideo4ContainerProgressBar;

  @NonNull
  public final ImageView fragmentVideoVideo4VideoIcon;

  @NonNull
  public final TextView fragmentVideoVideo4Name;

  /**
   * The pinned group takes slots 37 to 42. The container, renderer, icon, name and raise-hand icon
   * inside it are stored again under pin names, but this outer container is not.
   */
  @NonNull
  public final ConstraintLayout fragmentVideoContainerPin;

  @NonNull
  public final ConstraintLayout fragmentVideoPinVideoContainer;

  @NonNull
  public final SurfaceViewRenderer fragmentVideoPinVideo;

  @NonNull
  public final ImageView fragmentVideoPinVideoIcon;

  @NonNull
  public final TextView fragmentVideoPinVideoName;

  @NonNull
  public final ImageView fragmentVideoPinRaiseHandIcon;

  /**
   * Slot 43, kept apart from the pin group above and without a second name.
   */
  @NonNull
  public final ImageView fragmentVideoVideoPin;

  /**
   * The call menu takes slots 44 to 52: its outer containers, the end-call container, the mute and
   * video toggles, and the raise-hand and more buttons with their containers. None has a short
   * name.
   */
  @NonNull
  public final ConstraintLayout fragmentVideoButtonsContainer;

  @NonNull
  public final ConstraintLayout fragmentVideoButtonsmenu;

  @NonNull
  public final ConstraintLayout fragmentVideoCallCallmenuContainerEndcall;

  @NonNull
  public final ImageView fragmentVideoCallCallmenuBtnMutetoggle;

  @NonNull
  public final ImageView fragmentVideoCallCallmenuBtnVideotoggle;

  @NonNull
  public final ConstraintLayout fragmentVideoCallCallmenuContainerRaisehandToggle;

  @NonNull
  public final ImageView fragmentVideoCallCallmenuBtnRaisehandToggle;

  @NonNull
  public final ConstraintLayout fragmentVideoCallCallmenuContainerMore;

  @NonNull
  public final ImageView fragmentVideoCallCallmenuBtnMore;

  /**
   * Slot 53, the last view before tile 4's raise-hand icon. Like the menu views, it has only this
   * one name.
   */
  @NonNull
  public final ConstraintLayout fragmentVideoParticipantControls;

  /**
   * Last in both the parameter list and the slot map (54). If this parameter is moved without
   * changing the implementation's argument list, every view after its new position goes to the
   * wrong field or fails its cast.
   */
  @NonNull
  public final ImageView fragmentVideoVideo4RaiseHandIcon;

  /** The root, holding fragment_video_container and fragment_video_container2. */
  @NonNull
  public final ConstraintLayout fragmentVideoContainerOuter;

  // The same views under the names VideoViewHelper reads.
  @NonNull
  public final ConstraintLayout videoContainer;

  /**
   * Every short-name field is assigned from a constructor parameter, not found again, so it is the
   * very same view object as its id-named twin. Hiding containerTwo hides fragmentVideoContainer2.
   */
  @NonNull
  public final ConstraintLayout containerTwo;

  /**
   * The same object as fragmentVideoVideoLocal.
   */
  @NonNull
  public final SurfaceViewRenderer localRenderer;

  /**
   * The videoOne fields mirror tile 1 except its progress bar. videoOneRenderer is
   * fragmentVideoVideo1.
   */
  @NonNull
  public final MaterialCardView videoOneCard;

  @NonNull
  public final ConstraintLayout videoOneContainer;

  @NonNull
  public final SurfaceViewRenderer videoOneRenderer;

  @NonNull
  public final ImageView videoOneVideoIcon;

  @NonNull
  public final TextView videoOneName;

  @NonNull
  public final ImageView videoOneRaiseHandIcon;

  /**
   * The videoTwo fields mirror tile 2 without its progress bar and without the local renderer,
   * which has only the localRenderer short name.
   */
  @NonNull
  public final MaterialCardView videoTwoCard;

  @NonNull
  public final ConstraintLayout videoTwoContainer;

  @NonNull
  public final SurfaceViewRenderer videoTwoRenderer;

  @NonNull
  public final ImageView videoTwoVideoIcon;

  @NonNull
  public final TextView videoTwoName;

  @NonNull
  public final ImageView videoTwoRaiseHandIcon;

  /**
   * The videoThree fields start at the container, because card 3 has no short name.
   */
  @NonNull
  public final ConstraintLayout videoThreeContainer;

  @NonNull
  public final SurfaceViewRenderer videoThreeRenderer;

  @NonNull
  public final ImageView videoThreeVideoIcon;

  @NonNull
  public final TextView videoThreeName;

  @NonNull
  public final ImageView videoThreeRaiseHandIcon;

  /**
   * videoFour has only container, renderer and video icon. Tile 4's name and raise-hand icon are
   * reachable only through their id names.
   */
  @NonNull
  public final ConstraintLayout videoFourContainer;

  @NonNull
  public final SurfaceViewRenderer videoFourRenderer;

  @NonNull
  public final ImageView videoFourVideoIcon;

  /**
   * pinVideo is the renderer (fragmentVideoPinVideo), not its container, which is
   * pinVideoContainer.
   */
  @NonNull
  public final SurfaceViewRenderer pinVideo;

  @NonNull
  public final ConstraintLayout pinVideoContainer;

  @NonNull
  public final ImageView pinVideoIcon;

  @NonNull
  public final TextView pinVideoName;

  @NonNull
  public final ImageView pinRaiseHandIcon;

  /**
   * The views must be passed in the declared order, because the implementation supplies them by
   * position as bindings[1] through bindings[54]. For example, the eleventh view parameter,
   * fragmentVideoVideo1ContainerProgressBar, receives bindings[11].
   */
  protected FragmentVideoBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
      , @NonNull ConstraintLayout fragmentVideoToolbar
      , @NonNull ImageView fragmentVideoCallToolbarBack
      , @NonNull TextView fragmentVideoCallToolbarSpeaker
      , @NonNull ImageView fragmentVideoCallToolbarManage
      , @NonNull ImageView fragmentVideoCallToolbarAdd
      , @NonNull ImageView fragmentVideoVideoSwitch
      , @NonNull ConstraintLayout fragmentVideoContainer
      , @NonNull MaterialCardView fragmentVideoVideoCard1
      , @NonNull ConstraintLayout fragmentVideoVideo1Container
      , @NonNull SurfaceViewRenderer fragmentVideoVideo1
      , @NonNull ProgressBar fragmentVideoVideo1ContainerProgressBar
      , @NonNull ImageView fragmentVideoVideo1VideoIcon
      , @NonNull TextView fragmentVideoVideo1Name
      , @NonNull ImageView fragmentVideoVideo1RaiseHandIcon
      , @NonNull MaterialCardView fragmentVideoVideoCard2
      , @NonNull ConstraintLayout fragmentVideoVideo2Container
      , @NonNull SurfaceViewRenderer fragmentVideoVideo2
      , @NonNull SurfaceViewRenderer fragmentVideoVideoLocal
      , @NonNull ProgressBar fragmentVideoVideo2ContainerProgressBar
      , @NonNull ImageView fragmentVideoVideo2VideoIcon
      , @NonNull TextView fragmentVideoVideo2Name
      , @NonNull ImageView fragmentVideoVideo2RaiseHandIcon
      , @NonNull ConstraintLayout fragmentVideoContainer2
      , @NonNull MaterialCardView fragmentVideoVideoCard3
      , @NonNull ConstraintLayout fragmentVideoVideo3Container
      , @NonNull SurfaceViewRenderer fragmentVideoVideo3
      , @NonNull ProgressBar fragmentVideoVideo3ContainerProgressBar
      , @NonNull ImageView fragmentVideoVideo3VideoIcon
      , @NonNull TextView fragmentVideoVideo3Name
      , @NonNull ImageView fragmentVideoVideo3RaiseHandIcon
      , @NonNull MaterialCardView fragmentVideoVideoCard4
      , @NonNull ConstraintLayout fragmentVideoVideo4Container
      , @NonNull SurfaceViewRenderer fragmentVideoVideo4
      , @NonNull ProgressBar fragmentVideoVideo4ContainerProgressBar
      , @NonNull ImageView fragmentVideoVideo4VideoIcon
      , @NonNull TextView fragmentVideoVideo4Name
      , @NonNull ConstraintLayout fragmentVideoContainerPin
      , @NonNull ConstraintLayout fragmentVideoPinVideoContainer
      , @NonNull SurfaceViewRenderer fragmentVideoPinVideo
      , @NonNull ImageView fragmentVideoPinVideoIcon
      , @NonNull TextView fragmentVideoPinVideoName
      , @NonNull ImageView fragmentVideoPinRaiseHandIcon
      , @NonNull ImageView fragmentVideoVideoPin
      , @NonNull ConstraintLayout fragmentVideoButtonsContainer
      , @NonNull ConstraintLayout fragmentVideoButtonsmenu
      , @NonNull ConstraintLayout fragmentVideoCallCallmenuContainerEndcall
      , @NonNull ImageView fragmentVideoCallCallmenuBtnMutetoggle
      , @NonNull ImageView fragmentVideoCallCallmenuBtnVideotoggle
      , @NonNull ConstraintLayout fragmentVideoCallCallmenuContainerRaisehandToggle
      , @NonNull ImageView fragmentVideoCallCallmenuBtnRaisehandToggle
      , @NonNull ConstraintLayout fragmentVideoCallCallmenuContainerMore
      , @NonNull ImageView fragmentVideoCallCallmenuBtnMore
      , @NonNull ConstraintLayout fragmentVideoParticipantControls
      , @NonNull ImageView fragmentVideoVideo4RaiseHandIcon
      ) {
    // The count is the number of observable local fields ViewDataBinding tracks.
    // FragmentVideoBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentVideoToolbar = fragmentVideoToolbar;
    this.fragmentVideoCallToolbarBack = fragmentVideoCallToolbarBack;
    this.fragmentVideoCallToolbarSpeaker = fragmentVideoCallToolbarSpeaker;
    this.fragmentVideoCallToolbarManage = fragmentVideoCallToolbarManage;
    this.fragmentVideoCallToolbarAdd = fragmentVideoCallToolbarAdd;
    this.fragmentVideoVideoSwitch = fragmentVideoVideoSwitch;
    this.fragmentVideoContainer = fragmentVideoContainer;
    this.fragmentVideoVideoCard1 = fragmentVideoVideoCard1;
    this.fragmentVideoVideo1Container = fragmentVideoVideo1Container;
    this.fragmentVideoVideo1 = fragmentVideoVideo1;
    this.fragmentVideoVideo1ContainerProgressBar = fragmentVideoVideo1ContainerProgressBar;
    this.fragmentVideoVideo1VideoIcon = fragmentVideoVideo1VideoIcon;
    this.fragmentVideoVideo1Name = fragmentVideoVideo1Name;
    this.fragmentVideoVideo1RaiseHandIcon = fragmentVideoVideo1RaiseHandIcon;
    this.fragmentVideoVideoCard2 = fragmentVideoVideoCard2;
    this.fragmentVideoVideo2Container = fragmentVideoVideo2Container;
    this.fragmentVideoVideo2 = fragmentVideoVideo2;
    this.fragmentVideoVideoLocal = fragmentVideoVideoLocal;
    this.fragmentVideoVideo2ContainerProgressBar = fragmentVideoVideo2ContainerProgressBar;
    this.fragmentVideoVideo2VideoIcon = fragmentVideoVideo2VideoIcon;
    this.fragmentVideoVideo2Name = fragmentVideoVideo2Name;
    this.fragmentVideoVideo2RaiseHandIcon = fragmentVideoVideo2RaiseHandIcon;
    this.fragmentVideoContainer2 = fragmentVideoContainer2;
    this.fragmentVideoVideoCard3 = fragmentVideoVideoCard3;
    this.fragmentVideoVideo3Container = fragmentVideoVideo3Container;
    this.fragmentVideoVideo3 = fragmentVideoVideo3;
    this.fragmentVideoVideo3ContainerProgressBar = fragmentVideoVideo3ContainerProgressBar;
    this.fragmentVideoVideo3VideoIcon = fragmentVideoVideo3VideoIcon;
    this.fragmentVideoVideo3Name = fragmentVideoVideo3Name;
    this.fragmentVideoVideo3RaiseHandIcon = fragmentVideoVideo3RaiseHandIcon;
    this.fragmentVideoVideoCard4 = fragmentVideoVideoCard4;
    this.fragmentVideoVideo4Container = fragmentVideoVideo4Container;
    this.fragmentVideoVideo4 = fragmentVideoVideo4;
    this.fragmentVideoVideo4ContainerProgressBar = fragmentVideoVideo4ContainerProgressBar;
    this.fragmentVideoVideo4VideoIcon = fragmentVideoVideo4VideoIcon;
    this.fragmentVideoVideo4Name = fragmentVideoVideo4Name;
    this.fragmentVideoContainerPin = fragmentVideoContainerPin;
    this.fragmentVideoPinVideoContainer = fragmentVideoPinVideoContainer;
    this.fragmentVideoPinVideo = fragmentVideoPinVideo;
    this.fragmentVideoPinVideoIcon = fragmentVideoPinVideoIcon;
    this.fragmentVideoPinVideoName = fragmentVideoPinVideoName;
    this.fragmentVideoPinRaiseHandIcon = fragmentVideoPinRaiseHandIcon;
    this.fragmentVideoVideoPin = fragmentVideoVideoPin;
    this.fragmentVideoButtonsContainer = fragmentVideoButtonsContainer;
    this.fragmentVideoButtonsmenu = fragmentVideoButtonsmenu;
    this.fragmentVideoCallCallmenuContainerEndcall = fragmentVideoCallCallmenuContainerEndcall;
    this.fragmentVideoCallCallmenuBtnMutetoggle = fragmentVideoCallCallmenuBtnMutetoggle;
    this.fragmentVideoCallCallmenuBtnVideotoggle = fragmentVideoCallCallmenuBtnVideotoggle;
    this.fragmentVideoCallCallmenuContainerRaisehandToggle = fragmentVideoCallCallmenuContainerRaisehandToggle;
    this.fragmentVideoCallCallmenuBtnRaisehandToggle = fragmentVideoCallCallmenuBtnRaisehandToggle;
    this.fragmentVideoCallCallmenuContainerMore = fragmentVideoCallCallmenuContainerMore;
    this.fragmentVideoCallCallmenuBtnMore = fragmentVideoCallCallmenuBtnMore;
    this.fragmentVideoParticipantControls = fragmentVideoParticipantControls;
    this.fragmentVideoVideo4RaiseHandIcon = fragmentVideoVideo4RaiseHandIcon;
    // The root is cast here, not passed as a typed parameter. If it is not a ConstraintLayout,
    // construction throws ClassCastException at this line.
    this.fragmentVideoContainerOuter = (ConstraintLayout) _root;
    // From here on the same references are stored under the second names. No new views are
    // created, and each pair stays identical for the binding's lifetime.
    this.videoContainer = fragmentVideoContainer;
    this.containerTwo = fragmentVideoContainer2;
    this.localRenderer = fragmentVideoVideoLocal;
    this.videoOneCard = fragmentVideoVideoCard1;
    this.videoOneContainer = fragmentVideoVideo1Container;
    this.videoOneRenderer = fragmentVideoVideo1;
    this.videoOneVideoIcon = fragmentVideoVideo1VideoIcon;
    this.videoOneName = fragmentVideoVideo1Name;
    this.videoOneRaiseHandIcon = fragmentVideoVideo1RaiseHandIcon;
    this.videoTwoCard = fragmentVideoVideoCard2;
    this.videoTwoContainer = fragmentVideoVideo2Container;
    this.videoTwoRenderer = fragmentVideoVideo2;
    this.videoTwoVideoIcon = fragmentVideoVideo2VideoIcon;
    this.videoTwoName = fragmentVideoVideo2Name;
    this.videoTwoRaiseHandIcon = fragmentVideoVideo2RaiseHandIcon;
    this.videoThreeContainer = fragmentVideoVideo3Container;
    this.videoThreeRenderer = fragmentVideoVideo3;
    this.videoThreeVideoIcon = fragmentVideoVideo3VideoIcon;
    this.videoThreeName = fragmentVideoVideo3Name;
    this.videoThreeRaiseHandIcon = fragmentVideoVideo3RaiseHandIcon;
    this.videoFourContainer = fragmentVideoVideo4Container;
    this.videoFourRenderer = fragmentVideoVideo4;
    this.videoFourVideoIcon = fragmentVideoVideo4VideoIcon;
    this.pinVideo = fragmentVideoPinVideo;
    this.pinVideoContainer = fragmentVideoPinVideoContainer;
    this.pinVideoIcon = fragmentVideoPinVideoIcon;
    this.pinVideoName = fragmentVideoPinVideoName;
    this.pinRaiseHandIcon = fragmentVideoPinRaiseHandIcon;
  }
}
