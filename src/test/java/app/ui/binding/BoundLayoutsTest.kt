/*
 * Inflates every layout listed in the app's binding mapper through DataBindingUtil. It fails on
 * the first layout that throws or yields no binding. The class name of each binding made is
 * collected, so the final loop can check that ten named binding classes were among them.
 */
package app.ui.binding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.nordemex.elnezo.DataBinderMapperImpl
import mobile.app.sunrise.cloudpbx.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Every layout the app's mapper names inflates through DataBindingUtil (the runtime's mapper handing on to the
 * app's) into a binding; the ten binding classes written without the compiler are among them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BoundLayoutsTest {

    @Test
    fun everyMappedLayoutInflatesIntoItsBinding() {
        // AppTheme is applied so theme attributes the layouts refer to resolve during inflation.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // The keys of this sparse array are layout resource ids; index i walks all of them.
        val lookup = DataBinderMapperImpl.INTERNAL_LAYOUT_ID_LOOKUP
        val made = HashSet<String>()
        for (i in 0 until lookup.size()) {
            val layout = lookup.keyAt(i)
            val name = context.resources.getResourceEntryName(layout)
            val binding: ViewDataBinding? = try {
                // The FrameLayout serves only as a parent for layout parameters; attachToParent is
                // false.
                DataBindingUtil.inflate(inflater, layout, FrameLayout(context), false)
            } catch (e: Exception) {
                // Wrapped so the failure names the layout that broke.
                throw AssertionError("layout $name", e)
            }
            assertTrue("layout $name has no binding", binding != null)
            made += binding!!.javaClass.simpleName
        }
        // Pins the mapper at 43 layouts, so adding or dropping one fails here until the count is
        // updated.
        assertEquals(43, lookup.size())
        for (written in listOf("CallRecordsBindingImpl", "ConferenceMembersBindingImpl", "DialogPickupGroupBindingImpl",
                "FragmentConferencesBinding", "FragmentSettingsPersonalBinding", "FragmentVideoBindingImpl", "ItemSearchBinding",
                "ListElementBindingImpl", "MainTabsBindingImpl", "ManageConferenceRaiseHandsBindingImpl")) {
            // A name matches with or without an Impl suffix; for example,
            // FragmentConferencesBinding counts if FragmentConferencesBindingImpl was made.
            assertTrue("$written not made; made: $made", made.any { it == written || it == written + "Impl" })
        }
    }
}
