package com.dordaria.ku.kuapp

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.*
import android.os.Looper
import android.view.*
import android.webkit.WebView
import android.widget.*
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val db = FirebaseDatabase.getInstance().apply { reference.setValue(null) }
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun click(id: Int): Intent? {
        main.findViewById<View>(id).performClick()
        return shadowOf(main).nextStartedActivity
    }
    private fun toasted(id: Int) = assertEquals(main.getString(id), ShadowToast.getTextOfLatestToast())

    @Test
    fun splashOpensMainAfter300msAndFinishes() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        idle(299)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(1)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun linksFromTheDatabaseOpenFromTheirButtonsOnlyOnline() {
        db.reference.setValue(mapOf("login" to "a:l", "register" to "a:r", "receivePromotion" to "a:g"))
        assertNull(click(R.id.btnSupport))
        toasted(R.string.content_error)
        assertEquals("test thành công!", (db.root as Map<*, *>)["message"])
        db.getReference("support").setValue("a:s")
        val login = click(R.id.btnLogin)!!
        assertEquals(WebViewActivity::class.java.name, login.component!!.className)
        assertEquals(listOf("a:l", "a:r"), listOf(login, click(R.id.btnRegister)!!).map { it.getStringExtra(Contain.KEY_INTENT) })
        val support = click(R.id.btnSupport)!!
        assertEquals(Intent.ACTION_VIEW, support.action)
        assertEquals(listOf("a:s", "a:g"), listOf(support, click(R.id.btnGift)!!).map { it.dataString })
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        for (id in listOf(R.id.btnLogin, R.id.btnGift)) {
            assertNull(click(id))
            toasted(R.string.no_internet)
        }
        val listening = db.listeners.size
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        assertEquals(listening, db.listeners.size)
    }

    @Test
    fun privacyPolicyShowsItsText() {
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, click(R.id.btnPrivacyPolicy)).setup().get()
        val text = (policy.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ScrollView).getChildAt(0) as TextView
        assertEquals(policy.getString(R.string.privacy_policy), text.text.toString())
    }

    @Test
    fun secondBackWithinTwoSecondsExits() {
        main.onBackPressed()
        toasted(R.string.double_tab)
        idle(2000)
        main.onBackPressed()
        idle(1999)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun pressShrinksAndReleaseRestoresAndClicks() {
        val button = main.findViewById<View>(R.id.btnPrivacyPolicy)
        for ((action, scale) in listOf(MotionEvent.ACTION_DOWN to 0.95f, MotionEvent.ACTION_UP to 1f)) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
            idle(1000)
            assertEquals(scale, button.scaleX, 0f)
        }
        assertNotNull(shadowOf(main).nextStartedActivity)
    }

    private val url = "https://a.test/"
    private val web by lazy {
        Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra(Contain.KEY_INTENT, url)).setup()
    }
    private val frame by lazy { web.get().findViewById<ViewGroup>(R.id.container).getChildAt(1) as ViewGroup }
    private val page by lazy { frame.getChildAt(0).findViewById<WebView>(R.id.webView) }

    @Test
    fun browserShowsTheLinkAndBackWalksHistoryThenCloses() {
        assertEquals(url, shadowOf(page).lastLoadedUrl)
        listOf(url, url + "next").forEach(shadowOf(page)::pushEntryToHistory)
        for (finished in listOf(false, true)) {
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) web.get().dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
            assertEquals(finished, web.get().isFinishing)
        }
        assertEquals(1, shadowOf(page).goBackInvocations)
        web.pause().stop().destroy()
        assertTrue(shadowOf(page).wasDestroyCalled())
        assertNull(page.parent)
    }

    @Test
    fun failedMainFrameShowsErrorPageAndTapReloads() {
        shadowOf(page).webViewClient.onReceivedError(page, -2, "down", url)
        val error = frame.getChildAt(2)
        assertEquals(View.VISIBLE, error.visibility)
        error.performClick()
        assertEquals(View.GONE, error.visibility)
        assertEquals(1, shadowOf(page).reloadInvocations)
    }

    @Test
    fun unknownSchemeAsksBeforeLeavingAndDropsWhatNoAppOpens() {
        val client = shadowOf(page).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(page, url))
        assertTrue(client.shouldOverrideUrlLoading(page, "none:x"))
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("zalo:x"))
        shadowOf(web.get().packageManager).addResolveInfoForIntent(intent, ResolveInfo())
        assertTrue(client.shouldOverrideUrlLoading(page, "zalo:x"))
        assertNull(shadowOf(web.get()).nextStartedActivity)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(0)
        assertEquals(intent.data, shadowOf(web.get()).nextStartedActivity.data)
    }
}
