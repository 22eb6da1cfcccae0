/*
 * Inflates the search_item_details row through DataBindingUtil, as its adapter does, and checks
 * the binding the app's mapper returns. It checks the concrete class, that the root links back to
 * the binding and has its tag cleared, and that each field is the same view object findViewById
 * returns. It also checks that text written through a field shows in the row.
 */
package app.ui.binding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import mobile.app.sunrise.cloudpbx.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The plain Application hosts the views, without the program's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchItemDetailsBindingTest {

    /** A search-detail row, inflated as its adapter would: DataBindingUtil, the app's mapper, the binding class. */
    @Test
    fun inflatesTheRowThroughTheMapperAndBindsItsViews() {
        // AppTheme is applied so the row's theme attributes resolve when it is inflated.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val parent = FrameLayout(context)

        // The declared type ListElementBinding differs from the layout's name. The generic inflate
        // casts to it, so a different class from the mapper fails here with a ClassCastException.
        val binding: ListElementBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.search_item_details, parent, false)

        // the mapper (com.nordemex.elnezo.DataBinderMapperImpl) chose the class for layout/search_item_details_0
        assertTrue(binding is ListElementBindingImpl)
        val root = binding.root
        assertTrue(root is ConstraintLayout)
        // getBinding(root) returns this same binding only if the binding is registered on its root
        // view.
        assertSame(binding, DataBindingUtil.getBinding(root))
        assertNull(root.tag) // the layout tag is cleared once the binding is made

        // each field is the view of that id in the inflated row
        assertSame(root.findViewById<ImageView>(R.id.item_element_icon), binding.itemElementIcon)
        assertSame(root.findViewById<TextView>(R.id.item_element_title), binding.itemElementTitle)
        assertSame(root.findViewById<TextView>(R.id.item_element_subtitle), binding.itemElementSubtitle)
        assertSame(root.findViewById<ImageView>(R.id.item_element_action_icon), binding.itemElementActionIcon)
        assertSame(root.findViewById<ConstraintLayout>(R.id.list_element_detail_action), binding.listElementDetailAction)
        // The action button sits inside the action container, so the two fields are parent and
        // child.
        assertSame(binding.listElementDetailAction, binding.listElementDetailActionBtn.parent)

        binding.itemElementTitle.text = "Team room"
        // Read back through findViewById, which shows the text set via the binding is in the
        // inflated view itself.
        assertEquals("Team room", root.findViewById<TextView>(R.id.item_element_title).text.toString())
    }
}
