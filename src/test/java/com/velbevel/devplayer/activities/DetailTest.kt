/*
 * Runs the movie, series and trailer screens over the imported catalogue, with tmdb_url pointed at
 * the panel test server so detail lookups are answered locally. `open` builds a detail activity
 * from a type and model extra, and `started` waits for the next launch and checks its class. The
 * movie test walks play, favourite, playlist, download, trailer and back. The series test covers
 * seasons, episodes, resume, the rating conversion and the expandable story. TrailerTest feeds the
 * trailer screen a proxy player.
 */
package com.velbevel.devplayer.activities

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.multi.extrem.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.velbevel.devplayer.models.StreamDataModel
import databinding.IncludeStreamInfoBinding
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy

/** The detail screens over the imported catalogue; TMDB is the panel stand-in. */
abstract class DetailBase : DashboardBase() {
    @Before
    fun tmdb() {
        // Runs after DashboardBase's fill, so the catalogue is already in the database when the
        // screen loads.
        prefs { putString("tmdb_url", panel.url) }
    }

    /**
     * reified lets the helper name A::class.java. A null model is passed through, to test a screen
     * opened without one.
     */
    inline fun <reified A : Activity> open(model: StreamDataModel?, type: String): A =
        Robolectric.buildActivity(A::class.java, Intent(app, A::class.java).putExtra("type", type).putExtra("model", model)).setup().get()

    fun started(activity: Activity, className: String): Intent {
        // Launches can wait on background loading, so this polls with peek, which does not consume
        // the intent.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return nextStarted(activity).also { assertEquals("com.velbevel.devplayer.activities.$className", it.component?.className) }
    }
}

class MovieDetailTest : DetailBase() {
    @Test
    fun movieShowsItsInfoAndPlaysFavouritesListsDownloadsShowsTheTrailerAndGoesBack() {
        prefs { putBoolean("downloadEnable", true) }
        val movie = open<MovieDetailActivity>(stream("movie", "101"), "movie")
        val b = movie.binding
        // The screen is ready once the related list has an adapter and the loading bar has hidden.
        waitFor { b.recyclerView.adapter != null && !b.includeInfo.progressBarDetailsLoading.isShown }
        val info = IncludeStreamInfoBinding(b.includeInfo.infoLayout)
        assertEquals(listOf("Fast Road", "A courier races the night.", "Jo Park", "2021-06-01"),
            listOf(b.tvName, info.tvDescription, info.tvDirector, info.tvReleaseDate).map { it.text.toString() })
        // The star rating is the lookup's rating converted to stars, here 3.6.
        assertEquals(3.6f, info.ratingBar.rating, 0.01f)
        // The related list holds the catalogue's other two movies.
        assertEquals(2, b.recyclerView.adapter!!.itemCount)

        val actions = b.includeFavPlaylistTrailerLayout
        actions.layoutPlay.performClick()
        // The second press comes before the stream address has arrived, and it must not start a
        // second player.
        actions.layoutPlay.performClick() // a second press before the address came
        val play = started(movie, "PlayerActivity")
        // nextStartedActivity returning null shows that only one launch was queued.
        assertNull(shadowOf(movie).nextStartedActivity) // one player
        assertEquals(listOf("101", "movie"), listOf(play.getParcelableExtra<StreamDataModel>("model")!!.streamId, play.getStringExtra("type")))

        actions.layoutFavourite.performClick()
        waitFor { movie.isFavourite && actions.ivFavouriteHeart.isSelected }
        assertEquals(setOf("101"), db.favouriteIds("movie", "favourite"))

        actions.layoutPlaylist.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val name = ShadowDialog.getLatestDialog() as AlertDialog
        name.findViewById<EditText>(R.id.etPlaylistName)!!.setText("Mine")
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(movie)
        assertEquals(listOf("Mine"), db.categories("playlist").map { it.categoryName })
        // The saved playlist entry keeps the movie's name and a stream_type of "movie" in its
        // JSON.
        assertEquals(listOf("Fast Road" to "movie"), db.streams("playlist").map { it.name to org.json.JSONObject(it.json).getString("stream_type") })

        actions.layoutDownload.performClick()
        // With downloadEnable on, the download button queues exactly one DownloadManager request.
        assertEquals(1, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)

        b.btnTrailer!!.performClick()
        assertEquals("trailer101", started(movie, "YouTubePlayerActivity").getStringExtra("youtube_trailer"))
        b.ivMainBack.performClick()
        assertTrue(movie.isFinishing)
    }

    @Test
    fun theNextBackdropStepStopsAtTheLastPageAndNoModelClosesTheScreen() {
        val movie = open<MovieDetailActivity>(stream("movie", "102"), "movie")
        // Three placeholder pages are enough to test the pager's step at its last page.
        movie.backdropList.addAll(listOf("", "", ""))
        movie.setupBackdropPager()
        val pager = movie.binding.includeTopDetails.viewPager
        // Stepping from page 2 stays on 2 instead of wrapping back to 0.
        listOf(0, 1, 2).forEach { movie.scrollToNextBackdrop(it) }
        assertEquals(2, pager.currentItem)
        // A screen opened with no model finishes itself at once.
        assertTrue(open<MovieDetailActivity>(null, "movie").isFinishing)
    }
}

class SeriesDetailTest : DetailBase() {
    @Test
    fun seriesShowsPanelAndTmdbInfoSeasonsAndEpisodesPlaysOneResumesItAndFavourites() {
        val series = open<SeriesDetailActivity>(stream("series", "201"), "series")
        val b = series.binding
        val info = b.includeInfoLayout
        waitFor { b.castRecyclerView.adapter != null && b.recyclerView.adapter != null }
        assertEquals(listOf("Harbour Town", "Drama", "Mara Holt", "Ann Lee, Tom Ray", "2019-03-01", "45 min", "Season 0"),
            listOf(b.tvSeriesName, info.tvGenre, info.tvDirector, info.tvCast, info.tvReleaseDate, info.tvDuration, b.tvSeasonTitle).map { it.text.toString() })
        // An episode the panel lists with no season is grouped under season 0.
        assertEquals(1, b.recyclerView.adapter!!.itemCount) // season 0: the episode the panel gives no season
        assertEquals("Play - S0E1", b.tvCurrentEpisodeName.text.toString())

        b.ivDown.performClick()
        // Row 1 of the season picker is Season 1. Picking it shows that season's episodes and
        // makes its first episode current.
        item(ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView), 1, 2).performClick()
        assertEquals("Season 1", b.tvSeasonTitle.text.toString())
        assertEquals("Play - S1E1", b.tvCurrentEpisodeName.text.toString()) // the season's own episode
        prefs { putBoolean("downloadEnable", true) }
        pick(item(b.recyclerView, 0, 2), 0)
        assertEquals(1, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)
        b.includeFavPlaylistTrailerLayout.layoutPlaylist.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Two taps with no looper turn between them must still start only one player.
        item(b.recyclerView, 1, 2).apply { performClick(); performClick() } // no looper turn between the taps
        val play = started(series, "PlayerActivity")
        assertNull(shadowOf(series).nextStartedActivity) // one player for two taps
        assertEquals(listOf("2012", "series"), listOf(play.getParcelableExtra<StreamDataModel>("model")!!.streamId, play.getStringExtra("type")))

        b.includeFavPlaylistTrailerLayout.layoutFavourite.performClick()
        waitFor { b.includeFavPlaylistTrailerLayout.ivFavouriteHeart.isSelected }
        assertEquals(setOf("201"), db.favouriteIds("series", "favourite"))

        // A new screen for the same series resumes the episode after the one played, S1E2, in
        // Season 1.
        val again = open<SeriesDetailActivity>(stream("series", "201"), "series").binding
        waitFor { again.tvCurrentEpisodeName.text.toString() == "Play - S1E2" }
        assertEquals("Season 1", again.tvSeasonTitle.text.toString())
    }

    @Test
    fun aTenPointRatingWithADecimalCommaGivesHalfAsManyStarsAndALongStoryGetsViewMore() {
        // "7,6" uses a decimal comma and is a rating out of ten: 7.6 / 2 = 3.8 stars.
        val model = stream("series", "202").apply { rating = "7,6"; plot = "x".repeat(300) }
        val info = open<SeriesDetailActivity>(model, "series").binding.includeInfoLayout
        assertEquals(3.8f, info.ratingBar.rating, 0.01f)
        val text = info.tvDescription.text as Spanned
        // A 300-character story is cut short and ends in a clickable "...view more".
        assertTrue(text.endsWith("...view more"))
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(info.tvDescription)
        // Clicking the span shows the whole story again, all 300 characters.
        assertEquals(300, info.tvDescription.text.length)
    }
}

class TrailerTest : PanelTest() {
    @Test
    fun theTrailerScreenPlaysItsVideo() {
        val intent = Intent(app, YouTubePlayerActivity::class.java).putExtra("youtube_trailer", "trailer101")
        val screen = Robolectric.buildActivity(YouTubePlayerActivity::class.java, intent).setup().get()
        val loaded = mutableListOf<Any?>()
        // The proxy records the first argument of each loadVideo call and returns null for every
        // method.
        val player = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(YouTubePlayer::class.java)) { _, method, args ->
            if (method.name == "loadVideo") loaded += args[0]
            null
        } as YouTubePlayer
        // onReady loads the video id from the youtube_trailer extra, exactly once.
        screen.listener.onReady(player)
        assertEquals(listOf("trailer101"), loaded)
    }
}
