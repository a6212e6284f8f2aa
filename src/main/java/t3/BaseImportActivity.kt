package t3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.velbevel.devplayer.viewmodels.ImportViewModel

/**
 * Sets [binding]'s root as content, then calls setupListeners, observeViewModel and initViews. Each import stage
 * the view model finishes runs initViews again, which starts the next stage.
 */
abstract class BaseImportActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) : AppCompatActivity() {
    /**
     * Lazy, so layoutInflater is read only once the activity exists; onCreate first touches it.
     */
    val binding: VB by lazy { inflate(layoutInflater) }

    /** Screens that register their observers from initViews themselves. */
    protected open val observesItself = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupListeners()
        // Screens with observesItself register in their own initViews, so registering here as well
        // would observe twice.
        if (!observesItself) observeViewModel()
        // Observed with this activity as owner, so done events reach initViews only while it is
        // started, and stop when it is destroyed.
        ViewModelProvider(this)[ImportViewModel::class.java].stageDoneEvent.observe(this) { initViews() }
        initViews()
    }

    abstract fun setupListeners()
    abstract fun observeViewModel()
    abstract fun initViews()
}

/** The EPG import: its initViews registers the observers before the download starts. */
abstract class BaseImportEpgActivity<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BaseImportActivity<VB>(inflate) {
    override val observesItself = true
}

/** The playlist import: its initViews registers the observers before the load starts. */
abstract class BaseImportM3uActivity<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : BaseImportActivity<VB>(inflate) {
    override val observesItself = true

    /** The screen's title bar, shown only with a [title]. */
    fun setupToolbar(toolbar: View?, title: String?) {
        (toolbar as? TextView)?.text = title
        // Only a null title hides the bar; an empty title still shows it. A toolbar that is not a
        // TextView gets its visibility only.
        toolbar?.visibility = if (title == null) View.GONE else View.VISIBLE
    }
}
