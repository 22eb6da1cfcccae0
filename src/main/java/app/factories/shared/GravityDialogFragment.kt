package app.factories.shared

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.annotation.DimenRes
import androidx.annotation.StyleRes
import app.network.OptionalNetworkFragment
import mobile.app.sunrise.cloudpbx.R

/**
 * Customizable dialog fragment that inherits from OptionalNetworkFragment.
 */
open class GravityDialogFragment(val noTitle: Boolean = true, val gravity: Int = Gravity.BOTTOM,
                            @DimenRes val dialogMarginSize: Int? = null, @StyleRes val animationResId: Int? = R.style.DialogAnimation) : OptionalNetworkFragment() {

    /**
     * Window features such as no-title must be requested here, before the dialog shows its
     * content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // remove the dialog's title
        if (noTitle) {
            dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }

        // apply animation
        if (animationResId != null) {
            // Passing null in animationResId keeps the default window animation.
            dialog.window?.attributes?.windowAnimations = animationResId!!
        }

        return dialog
    }

    /**
     * Layout, gravity and background are set here because the window exists only once the dialog
     * has started.
     */
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Width to MATCH PARENT
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

            // align gravity of the dialog
            window?.setGravity(gravity)

            // Background for the dialog
            val colorDrawable = ColorDrawable(Color.TRANSPARENT)

            // allow margin to the left, right and bottom
            val margin = if (dialogMarginSize != null) resources.getDimensionPixelSize(dialogMarginSize!!) else 0
            // The same margin is applied on all four sides; with no dimension it is 0.
            val inset = InsetDrawable(colorDrawable, margin)

            // apply it to dialog and you done
            window?.setBackgroundDrawable(inset)
        }
    }

    /**
     * Empty by default; subclasses override.
     */
    override fun onNetworkReady() {}

    override fun onResume() {
        super.onResume()
        // Invoked on every resume.
        onNetworkReady()
    }

}
