/*
 * Builds its screen in code with no layout file: a package-manager query fills a plain ListView,
 * and a tap hands the chosen label and package to the view model, then closes.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.multi.extrem.R
import com.velbevel.devplayer.players.viewmodels.ExternalPlayerViewModel

/** Lists the installed apps that play a video stream; a tapped one is saved as an external player. */
class AddExternalPlayerActivity : AppCompatActivity() {
    private val viewModel: ExternalPlayerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.add_external_player)
        val video = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://localhost/stream.m3u8"), "video/*")
        // The app's own package is removed so it never lists itself. distinctBy keeps the first
        // activity of each package, so apps and names stay index-aligned with the click position.
        val apps = packageManager.queryIntentActivities(video, 0).map { it.activityInfo }
            .filter { it.packageName != packageName }.distinctBy { it.packageName }
        val names = apps.map { it.loadLabel(packageManager).toString() }
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, names)
            setOnItemClickListener { _, _, position, _ ->
                viewModel.addPlayer(names[position], apps[position].packageName)
                finish()
            }
        })
    }
}
