package s3

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R

/** Binding of activity_enter: the container the login forms are put in. */
class ActivityEnterBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflated with no parent, so the layout_ attributes on the root are not applied here.
         */
        fun inflate(inflater: LayoutInflater) = ActivityEnterBinding(inflater.inflate(R.layout.activity_enter, null, false))
    }
}
