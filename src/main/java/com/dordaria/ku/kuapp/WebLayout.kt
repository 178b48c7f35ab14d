/*
 * Supplies AgentWeb with its page layout: a TwinklingRefreshLayout inflated from fragment_web and
 * set to pure-scroll mode, wrapping the WebView whose id is webView.
 */
package com.dordaria.ku.kuapp

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView

import com.just.agentweb.IWebLayout
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class WebLayout (activity: Activity) : IWebLayout<WebView,ViewGroup> {
    /**
     * The cast requires the root of fragment_web to be a TwinklingRefreshLayout; inflating with a
     * null parent leaves it unattached until AgentWeb places it.
     */
    private val mTwinklingRefreshLayout: TwinklingRefreshLayout = LayoutInflater.from(activity).inflate(R.layout.fragment_web, null) as TwinklingRefreshLayout
    private val webView: WebView

    init {
        mTwinklingRefreshLayout.setPureScrollModeOn()
        // fragment_web must hold a WebView with id webView, otherwise this lookup throws during
        // construction.
        webView = mTwinklingRefreshLayout.findViewById<WebView>(R.id.webView)
    }

    override fun getLayout(): ViewGroup {
        return mTwinklingRefreshLayout
    }

    override fun getWebView(): WebView? {
        return webView
    }

}
