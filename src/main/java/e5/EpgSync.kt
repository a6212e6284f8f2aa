/*
 * Works on a new thread: an XML pull parser reads the guide as a stream and collects one row per
 * programme element, then one saveEpg call writes all the rows. An exception from reading, parsing
 * or saving skips the rest of the try block, so epgSavingEvent and the flag are then never set.
 */
package e5

import android.content.ContentValues
import android.util.Xml
import com.velbevel.devplayer.viewmodels.ImportViewModel
import org.xmlpull.v1.XmlPullParser
import preferences.AppPreferences
import utils.XtreamApi

/**
 * Downloads the session panel's XMLTV guide (xmltv.php) and stores its programmes; sets "epg_api_status" once
 * stored. epgSavingEvent marks the saving, epgSavedEvent the end, also when the guide could not be loaded.
 */
fun ImportViewModel.syncEpg() {
    Thread {
        try {
            val parser = Xml.newPullParser()
            parser.setInput(XtreamApi.read("xmltv.php").reader())
            val programmes = arrayListOf<ContentValues>()
            var programme: ContentValues? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                // A programme row joins the list as soon as its start tag is read. The title and
                // desc tags after it fill that same object, because programme still refers to it.
                // Any title or desc seen before the first programme is dropped, since programme is
                // still null then.
                when (parser.name) {
                    "programme" -> programme = ContentValues().apply {
                        put("channel_id", parser.getAttributeValue(null, "channel"))
                        put("start", parser.getAttributeValue(null, "start"))
                        put("stop", parser.getAttributeValue(null, "stop"))
                        programmes.add(this)
                    }
                    "title" -> programme?.put("title", parser.nextText())
                    "desc" -> programme?.put("description", parser.nextText())
                }
            }
            // Posted only after the whole document has been parsed, just before the single
            // database write.
            epgSavingEvent.postValue(true)
            database.saveEpg(programmes)
            AppPreferences.sharedPreferences?.edit()?.putBoolean("epg_api_status", true)?.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        epgSavedEvent.postValue(true)
    }.start()
}
