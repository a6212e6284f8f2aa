package ui

import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.velbevel.devplayer.activities.WebViewActivity

/** The sport guide page's browser-side client (JavaScript dialogs and progress as WebView handles them). */
class WebViewChromeClient(val activity: WebViewActivity) : WebChromeClient()

/** The sport guide page's client: with it set, links the page opens load inside the guide's WebView. */
class WebViewPageClient(val activity: WebViewActivity) : WebViewClient()
