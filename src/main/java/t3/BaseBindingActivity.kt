package t3

/** The screens' base under the names the profile, other-apps, parental and playlist-login screens give it. */
typealias BaseBindingActivity<VB> = com.velbevel.devplayer.base.BaseAppBarActivity<VB>

/**
 * All three aliases name one class, so their screens share one base.
 */
typealias BaseAppBarActivity<VB> = com.velbevel.devplayer.base.BaseAppBarActivity<VB>

typealias BaseM3uLogActivity<VB> = com.velbevel.devplayer.base.BaseAppBarActivity<VB>
