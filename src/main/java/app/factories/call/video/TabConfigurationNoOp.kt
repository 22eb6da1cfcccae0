/*
 * Supplies a tab configuration strategy that leaves every tab exactly as the mediator passes it
 * in.
 */
package app.factories.call.video

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

object TabConfigurationNoOp : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // nothing to do
    }
}
