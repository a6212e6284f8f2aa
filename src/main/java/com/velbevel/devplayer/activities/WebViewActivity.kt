/*
 * Shows a web page inside the app with a back button in its app bar. The page address comes from
 * the launching intent, and the WebView gets its chrome and page clients before it loads.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.multi.extrem.R
import databinding.ActivityWebViewBinding
import ui.AboutClickListener
import ui.WebViewChromeClient
import ui.WebViewPageClient

class WebViewActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    lateinit var binding: ActivityWebViewBinding
    var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.includeAppBar.title.text = getString(R.string.sport_guides)
        binding.includeAppBar.backButton.setOnClickListener(
            AboutClickListener
                (8, this)
        )

        // An intent without a "url" string extra loads the built-in widget address instead.
        url = intent.getStringExtra("url")
            ?: "https://www.tvsportguide.com/widget/YOUR_WIDGET_ID/?heading=Events&border_color=black&autoscroll=0v"

        binding.run {
            // Passing true clears disk-cached files as well as memory, so each launch fetches the
            // page again.
            webView.clearCache(true)
            webView.webChromeClient = WebViewChromeClient(this@WebViewActivity)
            webView.webViewClient = WebViewPageClient(this@WebViewActivity)
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.isClickable = false
            webView.loadUrl(url)
        }
    }
}
