package com.velbevel.devplayer.base

/** The screens' base under the name AddedExternalPlayerActivity gives it. */
typealias BaseViewBindingActivity<VB> = BaseAppBarActivity<VB>
