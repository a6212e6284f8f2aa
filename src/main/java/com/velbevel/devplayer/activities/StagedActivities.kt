package com.velbevel.devplayer.activities

import androidx.appcompat.app.AppCompatActivity

// Staging placeholders, not screens: ImportM3uActivity.kt and SeriesDetailActivity.kt are still on pom.xml's
// staged.excludes, yet the profile list, the dashboard's refresh and the home tab start them. The issue that takes
// either file off the list deletes its line here.
class ImportM3uActivity : AppCompatActivity()
class SeriesDetailActivity : AppCompatActivity()
