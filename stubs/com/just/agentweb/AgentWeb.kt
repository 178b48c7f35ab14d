// Stand-in for io.github.justson:agentweb-core (not served here); AgentWeb is its own builder.
package com.just.agentweb

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.*
import android.webkit.WebView
import android.widget.*

class AgentWeb private constructor(private val activity: Activity) {
    private val frame = FrameLayout(activity)
    private var indicator: ProgressBar? = null
    private var chromeClient = WebChromeClient()
    private var viewClient = WebViewClient()
    private var intercept = false
    private lateinit var webLayout: IWebLayout<*, *>
    private lateinit var web: WebView
    internal var errorView: View? = null

    fun setAgentWebParent(parent: ViewGroup?, params: ViewGroup.LayoutParams) = apply { parent!!.addView(frame, params) }
    fun useDefaultIndicator() = apply {
        indicator = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
        frame.addView(indicator, ViewGroup.LayoutParams.MATCH_PARENT, 6)
    }
    fun setWebChromeClient(client: WebChromeClient) = apply { chromeClient = client }
    fun setWebViewClient(client: WebViewClient) = apply { viewClient = client }
    fun setMainFrameErrorView(layout: Int, clickId: Int) = apply {
        errorView = LayoutInflater.from(activity).inflate(layout, frame, false).apply {
            visibility = View.GONE
            setOnClickListener { visibility = View.GONE; web.reload() }
        }
        frame.addView(errorView)
    }
    fun setSecurityType(type: SecurityType) = this
    fun setOpenOtherPageWays(ways: DefaultWebClient.OpenOtherPageWays) = this
    fun setWebLayout(layout: IWebLayout<*, *>) = apply { webLayout = layout }
    fun interceptUnkownUrl() = apply { intercept = true }
    fun createAgentWeb() = this
    fun ready() = this

    fun go(url: String?): AgentWeb {
        web = webLayout.getWebView()!!
        frame.addView(webLayout.getLayout(), 0)
        web.webChromeClient = chromeClient.also { it.indicator = indicator }
        web.webViewClient = viewClient.also { it.agent = this }
        if (url != null) web.loadUrl(url)
        return this
    }

    internal fun leave(url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (intent.scheme == "http" || intent.scheme == "https") return false
        if (activity.packageManager.resolveActivity(intent, 0) == null) return intercept
        AlertDialog.Builder(activity).setMessage(url).setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> activity.startActivity(intent) }.show()
        return true
    }

    fun handleKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK || !web.canGoBack()) return false
        web.goBack()
        return true
    }

    val webLifeCycle get() = this
    fun onPause() = web.onPause()
    fun onResume() = web.onResume()
    fun onDestroy() {
        (web.parent as ViewGroup).removeView(web)
        web.destroy()
    }

    enum class SecurityType { STRICT_CHECK }

    companion object {
        fun with(activity: Activity) = AgentWeb(activity)
    }
}

class DefaultWebClient {
    enum class OpenOtherPageWays { ASK }
}

interface IWebLayout<T : WebView, V : ViewGroup> {
    fun getLayout(): V
    fun getWebView(): T?
}

open class WebChromeClient : android.webkit.WebChromeClient() {
    internal var indicator: ProgressBar? = null

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        indicator?.progress = newProgress
        indicator?.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
    }
}

open class WebViewClient : android.webkit.WebViewClient() {
    internal var agent: AgentWeb? = null

    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        agent?.errorView?.visibility = View.VISIBLE
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String) = agent?.leave(url) ?: false
}
