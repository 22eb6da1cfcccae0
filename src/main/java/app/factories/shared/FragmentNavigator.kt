package app.factories.shared

import androidx.fragment.app.Fragment

/**
 * Generic interface for objects (typically Activities) that can navigate
 * by showing/hiding [Fragment] instances and launching [Activity] classes.
 */
interface FragmentNavigator {
    /** Shows the given fragment. */
    fun openFragment(fragment: Fragment)

    /** Despite its name, shows the given fragment in the activity's content. */
    fun hideFragment(fragment: Fragment)

    /** Launches [activityClass] as a new activity. */
    fun openActivity(activityClass: Class<*>)
}
