/*
 * Opens a stream URL in an external video app, then closes itself. onCreate reads the
 * "player_type" extra, which falls back to "mx", and the "url" extra. With no URL it just
 * finishes. For "mx" it uses getPackageInfo to choose between the com.mxtech.videoplayer.pro and
 * com.mxtech.videoplayer.ad ActivityScreen targets, and it offers an install dialog if the launch
 * fails. For "vlc" it checks the same way and sends an ACTION_VIEW intent, or shows
 * showInstallDialog. Any other player type starts nothing and leaves the activity open.
 */
package com.velbevel.devplayer.activities

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.multi.extrem.R
import preferences.AppPreferences
import t3.CancelPlayerListener
import t3.InstallPlayerListener
import t3.MxCancelListener
import t3.MxInstallListener
import u3.PlayerCallback

class ExternalPlayerActivity : AppCompatActivity(), PlayerCallback {

    /**
     * Set only in onCreate, from a non-empty "url" extra and before either player branch runs, so
     * the later `!!` there always has a value.
     */
    var videoUri: Uri? = null

    /**
     * The "vlc" branch uses this dialog when the package is missing or the launch throws. Because
     * setCancelable(false) is used, back or an outside tap cannot dismiss it, and only the two
     * buttons close it.
     */
    fun showInstallDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.media_player))
        builder.setMessage(getString(R.string.alert_vlc_player))
        builder.setPositiveButton(getString(R.string.install_it), InstallPlayerListener(this, 0))
        builder.setNegativeButton(getString(R.string.cancel), CancelPlayerListener(0, this))
        builder.setCancelable(false)
        builder.create().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra and an empty string both give "mx", so the MX path is the default.
        val playerType = intent?.getStringExtra("player_type")?.takeIf { it.isNotEmpty() }
            ?: "mx"

        val videoUrl = intent?.extras?.getString("url")
        if (!videoUrl.isNullOrEmpty()) {
            videoUri = Uri.parse(videoUrl)
            if (playerType == "mx") {
                try {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed, and that turns into false here. This probe decides which of the
                    // two MX packages is targeted.
                    val isMxPlayerProExist = try {
                        packageManager.getPackageInfo("com.mxtech.videoplayer.pro", PackageManager.GET_ACTIVITIES)
                        true
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        false
                    }

                    if (isMxPlayerProExist) {
                        Intent().apply {
                            setClassName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.pro.ActivityScreen")
                            putExtra("package", packageName)
                            // The MIME type is fixed to HLS whatever the URL points to.
                            setDataAndType(videoUri, "application/x-mpegURL")
                            setPackage("com.mxtech.videoplayer.pro")
                        }.also {
                            // finish() follows a successful start, so back returns past this
                            // screen. If startActivity throws, finish() is skipped and the catch
                            // below runs.
                            startActivity(it)
                            finish()
                        }
                    } else {
                        Intent().apply {
                            setClassName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen")
                            putExtra("package", packageName)
                            setDataAndType(videoUri, "application/x-mpegURL")
                        }.also {
                            startActivity(it)
                            finish()
                        }
                    }
                } catch (e: ActivityNotFoundException) {
                    AlertDialog.Builder(this).apply {
                        setTitle(getString(R.string.media_player))
                        setMessage(getString(R.string.alert_mx_player))
                        setPositiveButton(getString(R.string.install_it), MxInstallListener(this@ExternalPlayerActivity))
                        setNegativeButton(getString(R.string.cancel), MxCancelListener(this@ExternalPlayerActivity))
                        setCancelable(false)
                    }.create().show()
                }
            } else if (playerType == "vlc") {
                val isVlcPlayerExist = try {
                    packageManager.getPackageInfo("org.videolan.vlc", PackageManager.GET_ACTIVITIES)
                    true
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    false
                }

                if (isVlcPlayerExist) {
                    try {
                        val vlcIntent = Intent(Intent.ACTION_VIEW).apply {
                            setPackage("org.videolan.vlc")
                            // setDataAndTypeAndNormalize lowercases the URI scheme and the MIME
                            // type before they are set.
                            setDataAndTypeAndNormalize(videoUri!!, "video/*")
                        }
                        startActivityForResult(vlcIntent, 42)
                        // Applies the fade animations to the switch into the player, just before
                        // this activity finishes.
                        overridePendingTransition(R.anim.fade_out, R.anim.fade_in)
                        finish()
                    } catch (e: ActivityNotFoundException) {
                        showInstallDialog()
                    }
                } else {
                    showInstallDialog()
                }
            } else {
            }

        } else {
            finish()
        }
        // Runs on every path after the branches, so the flag is also set while a dialog is showing
        // or after finish() has been called.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun onPlayerResult(action: String?, data: String?) {
    }
}
