package com.dordaria.ku.kuapp

import android.os.Looper
import android.view.*
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The start: opens the splash and prints the screen it opens. */
@RunWith(RobolectricTestRunner::class)
class Launch {
    private fun word(v: View): CharSequence? =
        (v as? TextView)?.text ?: v.contentDescription ?: (v as? ViewGroup)?.getChildAt(0)?.let(::word)

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        println("Screen: " + main.localClassName)
        for (name in listOf("btnLogin", "btnRegister", "btnSupport", "btnGift", "btnPrivacyPolicy")) {
            println("  $name: " + word(main.findViewById(main.resources.getIdentifier(name, "id", main.packageName))))
        }
    }
}
