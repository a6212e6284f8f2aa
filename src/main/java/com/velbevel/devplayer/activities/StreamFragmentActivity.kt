package com.velbevel.devplayer.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import app.home.StreamCatFragment
import com.multi.extrem.R
import com.velbevel.devplayer.models.CategoryModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The stream browser as a screen of its own, with a back button: the extras "type", "model" (the category to
 * show) and "action_search" (open with the search bar) go to its StreamCatFragment.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class StreamFragmentActivity : Hilt_StreamFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is placed in this frame by its id, so it needs no layout file.
        setContentView(FrameLayout(this).apply { id = R.id.container })
        // Only on first creation: after a recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second one.
        if (savedInstanceState == null) supportFragmentManager.commit {
            // A copy of the launching extras, plus is_from_activity to mark the fragment as hosted
            // by this screen.
            val arguments = Bundle(intent.extras ?: Bundle()).apply { putBoolean("is_from_activity", true) }
            replace(R.id.container, StreamCatFragment().apply { this.arguments = arguments })
        }
    }

    companion object {
        /** Lists [category]'s streams; [type] stands in for a category without one. */
        fun open(context: Context, category: CategoryModel, type: String) {
            context.startActivity(
                Intent(context, StreamFragmentActivity::class.java).putExtra("type", category.type ?: type).putExtra("model", category)
            )
        }
    }
}
