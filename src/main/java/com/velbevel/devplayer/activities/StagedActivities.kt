package com.velbevel.devplayer.activities

import androidx.appcompat.app.AppCompatActivity

// Staging placeholder, not a screen: DashboardActivity.kt is still on pom.xml's staged.excludes, yet the import
// screens start it. The issue that takes the file off the list deletes its line here.
class DashboardActivity : AppCompatActivity()
