/*
 * Creates the binding for the parental category layout by hand. It inflates the layout, then looks
 * up the no-data include, the progress-bar include and the recycler view, in that order. The
 * binding is returned only when all three are found. Otherwise it throws a NullPointerException
 * naming the first ID that was missing.
 */
package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.multi.extrem.R
import databinding.FragmentParentalCategoryBinding
import databinding.IncludeNoDataBinding
import databinding.IncludeProgressBarBinding
import views.ViewFinder

object ParentalCategoryInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentParentalCategoryBinding {
    override fun invoke(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentParentalCategoryBinding {
        // Always inflated unattached, and then added manually only when attachToRoot is true, in
        // which case viewGroup must be non-null.
        val view = inflater.inflate(R.layout.fragment_parental_category, viewGroup, false)
        if (attachToRoot)
            viewGroup!!.addView(view)
        // Starts at the first required ID and is moved forward as each lookup succeeds, so the
        // exception names the failing view.
        var missingId = R.id.includeNoDataLayout
        val includeNoDataLayout = ViewFinder.findChildViewById(view, R.id.includeNoDataLayout)
        if (includeNoDataLayout != null) {
            val includeNoDataBinding = IncludeNoDataBinding.bind(includeNoDataLayout)
            val includeProgressBar =
                ViewFinder.findChildViewById(view, R.id.includeProgressBar)
            if (includeProgressBar != null) {
                // The include root is assumed to be a LinearLayout and is passed as both the root
                // and the progress layout.
                val progressLayout = includeProgressBar as LinearLayout
                val includeProgressBarBinding =
                    IncludeProgressBarBinding(progressLayout, progressLayout, 1)
                val recyclerView =
                    ViewFinder.findChildViewById(view, R.id.recyclerView) as RecyclerView?
                if (recyclerView != null)
                    // The layout root is assumed to be a RelativeLayout.
                    return FragmentParentalCategoryBinding(
                        (view as RelativeLayout),
                        includeNoDataBinding,
                        includeProgressBarBinding,
                        recyclerView
                    )
                missingId = R.id.recyclerView
            } else {
                missingId = R.id.includeProgressBar
            }
        }
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    missingId
                )
            )
        )
    }
}
