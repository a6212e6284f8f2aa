package common

import com.velbevel.devplayer.models.EpisodeSeasonModel

/** The episodes of the series open in the detail screen, handed from its view model to the screen. */
object SeriesEpisodes {
    /**
     * One list for the whole process, replaced by each getSeasonEpisodeById; it is null until the
     * first one.
     */
    var list: ArrayList<EpisodeSeasonModel>? = null
}
