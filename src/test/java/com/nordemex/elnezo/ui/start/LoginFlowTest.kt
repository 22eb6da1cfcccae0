package com.nordemex.elnezo.ui.start

import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.ui.main.home.HomeFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the launcher: login, onboarding (session choice and mobile number skipped), then the main screen's Home tab. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    private val harness = AppHarness()

    @After fun stop() = harness.shutdown()

    @Test
    fun signInReachesTheMainScreen() {
        val main = harness.signIn().get()
        assertTrue(main.supportFragmentManager.fragments.any { it is HomeFragment && it.isVisible })
    }
}
