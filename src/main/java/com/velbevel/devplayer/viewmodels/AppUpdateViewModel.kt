package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.ViewModel

/** The update screen's view model: the screen declares it; the check itself runs through RxJava. */
class AppUpdateViewModel : ViewModel()
