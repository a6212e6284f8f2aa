/*
 * Resolves the web page screen's app bar include and WebView once, at construction, from the view
 * that inflate creates with no parent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R
import databinding.IncludeAppBarBinding

/** Binding of activity_web_view: app bar and the page's WebView. */
class ActivityWebViewBinding(private val rootView: View) : ViewBinding {
    /**
     * The app bar is bound from its include root, so its inner views come through includeAppBar
     * rather than through this class.
     */
    val includeAppBar = IncludeAppBarBinding.bind(rootView.findViewById(R.id.includeAppBar))
    val webView: WebView = rootView.findViewById(R.id.webView)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityWebViewBinding(inflater.inflate(R.layout.activity_web_view, null, false))
    }
}
