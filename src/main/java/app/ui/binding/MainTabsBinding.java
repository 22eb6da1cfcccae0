/*
 * Keeps typed, final references to the tab screen's frame, tab strip and pager. The concrete
 * subclass locates them in the inflated tree and passes them to the protected constructor, which
 * assigns each one once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Binding for fragment_video_call_tabs, the paged video-call screen (VideoFragment): the frame,
 * the tab dots and the pager of video pages. VideoFragment itself only uses the root and looks the
 * pager and tabs up by id.
 */
public abstract class MainTabsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout mainView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * The three views arrive in field order; the subclass here passes 0 observable fields, since the
   * layout binds no data.
   */
  protected MainTabsBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
      , @NonNull FrameLayout mainView
      , @NonNull TabLayout tabLayout
      , @NonNull ViewPager2 viewPager2
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainView = mainView;
    this.tabLayout = tabLayout;
    this.viewPager2 = viewPager2;
  }
}
