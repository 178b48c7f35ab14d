/*
 * Loads the URL passed under KEY_INTENT into an AgentWeb view placed inside the container of
 * fragment_web, and forwards key presses and lifecycle events to it. onCreate builds mAgentWeb
 * before any other callback uses it. onPause, onResume and onDestroy pass through to its web
 * lifecycle before calling the superclass.
 */
package com.dordaria.ku.kuapp

import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient

class WebViewActivity : AppCompatActivity() {
    private var mAgentWeb: AgentWeb? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_web)

        // The builder chain ends in go, which starts loading the extra; getStringExtra returns
        // null when MainActivity did not supply it.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<LinearLayout>(R.id.container),

                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator()
            .setWebChromeClient(WebChromeClient())
            .setWebViewClient(WebViewClient())
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(this))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go(intent.getStringExtra(Contain.KEY_INTENT))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The !! relies on onCreate having assigned mAgentWeb; a true result means AgentWeb
        // consumed the key, so default handling such as finishing on back is skipped.
        if (mAgentWeb!!.handleKeyEvent(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }
}
