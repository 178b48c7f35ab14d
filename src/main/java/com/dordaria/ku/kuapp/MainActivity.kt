/*
 * Shows the home screen, keeps a Link read from the Firebase Realtime Database root, and turns
 * button taps into navigation using that Link's fields. onCreate must inflate the layout before
 * animateButton and onClickListener look up views by id. Login and register open WebViewActivity
 * with the URL as an extra, support and gift open their URL through ACTION_VIEW, and privacy
 * policy opens PrivacyPolicyActivity. The listener registered in initFirebase is kept in
 * rootListener so onDestroy can detach it, and leaving the screen takes two back presses within
 * two seconds.
 */
package com.dordaria.ku.kuapp

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.google.firebase.FirebaseApp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.dordaria.ku.kuapp.Contain.KEY_INTENT
import com.dordaria.ku.kuapp.Contain.PACKAGE_ZALO
import com.dordaria.ku.kuapp.model.Link
import com.dordaria.ku.kuapp.utils.applyClickShrink

class MainActivity : AppCompatActivity() {

    /**
     * Null until the first onDataChange delivers a value, and null again if the root holds no
     * data; every click handler accepts null and then shows content_error.
     */
    private var link: Link? = null
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later.
     */
    private var doubleBackToExitPressedOnce = false
    private var rootListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Registration is asynchronous, so a tap before the first snapshot arrives still sees a
        // null link.
        initFirebase()
        animateButton()
        onClickListener()
    }

    private fun initFirebase()
    {
        FirebaseApp.initializeApp(this)
        val database = FirebaseDatabase.getInstance()
        val listener = object : ValueEventListener{
            override fun onCancelled(error: DatabaseError) {
                // Only logs the failure; link keeps whatever value it already had.
                Log.e("onCancelled", "error db")
            }
            override fun onDataChange(snapshot: DataSnapshot) {
                // Until onDestroy, each change under the root replaces the whole Link.
                link = snapshot.getValue(Link::class.java)

                // Logs each field at error level, substituting a label such as "login null" when
                // the Link or that field is null.
                Log.e("onDataChange", (link?.login ?: "login null") +
                        " \n " + (link?.register ?: "register null") +
                        " \n " + (link?.support ?: "support null") +
                        " \n " + (link?.receivePromotion ?: "receivePromotion null"))
            }
        }

        // The listener sits on the root reference, so the whole tree is mapped onto Link;
        // addValueEventListener returns the same listener, which is kept for removal.
        rootListener = database.reference.addValueEventListener(listener)
        // test
        val myRef = database.getReference("message")
        myRef.setValue("test thành công!")
    }

    private fun onClickListener(){

        // Support is passed as both URLs, so the same address opens whether or not Zalo is
        // installed.
        findViewById<LinearLayout>(R.id.btnSupport).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // link is read at tap time, so the most recent database value is used.
                handlerZaloIntent(link?.support, link?.support)
            }
        })
        findViewById<LinearLayout>(R.id.btnGift).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                handlerZaloIntent(link?.receivePromotion, link?.receivePromotion)
            }
        })

        findViewById<AppCompatImageView>(R.id.btnLogin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                pushIntent(link?.login)
            }
        })

        findViewById<AppCompatImageView>(R.id.btnRegister).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                pushIntent(link?.register)
            }
        })

        findViewById<AppCompatTextView>(R.id.btnPrivacyPolicy).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                startActivity(Intent(this@MainActivity, PrivacyPolicyActivity::class.java))
            }
        })
    }

    /**
     * Applies applyClickShrink to each of the five views that onClickListener later wires to
     * actions.
     */
    private fun animateButton(){
        val btnLogin = findViewById<AppCompatImageView>(R.id.btnLogin)
        btnLogin.applyClickShrink()

        val btnRegister = findViewById<AppCompatImageView>(R.id.btnRegister)
        btnRegister.applyClickShrink()

        val btnSupport = findViewById<LinearLayout>(R.id.btnSupport)
        btnSupport.applyClickShrink()

        val btnGift = findViewById<LinearLayout>(R.id.btnGift)
        btnGift.applyClickShrink()

        val btnPrivacyPolicy = findViewById<AppCompatTextView>(R.id.btnPrivacyPolicy)
        btnPrivacyPolicy.applyClickShrink()
    }

    /**
     * When offline or with no link, a toast is shown instead and no activity starts.
     */
    private fun pushIntent(content: String?)
    {
        // Connectivity is checked first, so an offline tap shows no_internet even when content is
        // null.
        if (isNetworkConnected(this))
        {
            if (content == null) {
                Toast.makeText(this, R.string.content_error, Toast.LENGTH_SHORT).show()
                return
            }
            val intent = Intent(this@MainActivity, WebViewActivity::class.java)
            // WebViewActivity reads this extra under the same key and loads it as its page.
            intent.putExtra(KEY_INTENT, content)
            startActivity(intent)
        } else{
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens urlBundle when Zalo is absent and urlApp when it is present; if either is null,
     * content_error is shown and nothing starts.
     */
    private fun handlerZaloIntent(urlBundle: String?, urlApp: String?) {
        if (isNetworkConnected(this)){
            if (urlBundle == null || urlApp == null) {
                Toast.makeText(this, R.string.content_error, Toast.LENGTH_SHORT).show()
                return
            }
            if (!isPackageInstalled()) {
                // There is no fallback here, so a URL that no installed app can handle makes
                // startActivity throw ActivityNotFoundException.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(urlBundle)
                    )
                )
            } else {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlApp)))
            }
        } else{
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Kiểm tra cài đặt ứng dụng Zalo trên máy người dùng hay không?
     */
    private fun isPackageInstalled(): Boolean {
        return try {
            // Flags 0 requests only basic package info; the call matters only for whether it
            // throws.
            packageManager.getPackageInfo(PACKAGE_ZALO, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun onBackPressed() {
        // A second press inside the window falls through to the default back handling, which
        // finishes the activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        this.doubleBackToExitPressedOnce = true
        Toast.makeText(
            this,
            getString(R.string.double_tab),
            Toast.LENGTH_SHORT
        ).show()

        // After 2000 ms the flag resets, so two presses three seconds apart each show the toast
        // and neither exits.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                doubleBackToExitPressedOnce = false
            }
        }, 2000)
    }

    override fun onDestroy() {
        // Removal uses the same root reference the listener was added to; without it the listener
        // would keep writing into a destroyed activity.
        rootListener?.let { FirebaseDatabase.getInstance().reference.removeEventListener(it) }
        super.onDestroy()
    }

}
