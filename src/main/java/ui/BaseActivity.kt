package ui

/** The screens' base under the name the dashboard and the series screen give it. */
typealias BaseActivity<B> = com.velbevel.devplayer.base.BaseAppBarActivity<B>
