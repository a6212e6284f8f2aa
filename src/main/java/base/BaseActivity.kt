package base

import androidx.appcompat.app.AppCompatActivity

/** Plain base activity; setupViews is a hook a screen may call before its content is set. */
open class BaseActivity : AppCompatActivity() {
    /**
     * Empty here, and BaseActivity never calls it. A screen that overrides it calls it itself.
     */
    open fun setupViews() {}

    /** What every screen of this base sets before its content: the language setting. */
    fun initBaseSetup() = utils.LanguageUtils.applyLanguage(this)
}
