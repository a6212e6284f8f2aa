package com.velbevel.devplayer.activities

import androidx.appcompat.app.AppCompatActivity

// Staging placeholders, not screens: DashboardActivity.kt and ImportM3uActivity.kt are still on pom.xml's
// staged.excludes, yet the import screens and the profile list start them. The issue that takes either file off
// the list deletes its line here.
class DashboardActivity : AppCompatActivity()
class ImportM3uActivity : AppCompatActivity()
