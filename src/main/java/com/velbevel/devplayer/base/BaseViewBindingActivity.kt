package com.velbevel.devplayer.base

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/** A [BaseAppBarActivity] that can open another screen. */
abstract class BaseViewBindingActivity<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BaseAppBarActivity<VB>(inflate) {

    /** Opens screen [T]. */
    inline fun <reified T : Activity> navigateTo() = startActivity(Intent(this, T::class.java))
}
