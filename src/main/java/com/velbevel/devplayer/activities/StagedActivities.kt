package com.velbevel.devplayer.activities

import androidx.appcompat.app.AppCompatActivity

// Staging placeholder, not a screen: SeriesDetailActivity.kt is still on pom.xml's staged.excludes, yet the home
// tab starts it. The issue that takes the file off the list deletes its line here.
class SeriesDetailActivity : AppCompatActivity()
