package t3

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R
import utils.showToast

/** Sets [binding]'s root as content, then calls setupListeners, observeViewModel and initViews. */
abstract class BaseM3uLogActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) : AppCompatActivity() {
    val binding: VB by lazy { inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupListeners()
        observeViewModel()
        initViews()
    }

    abstract fun setupListeners()
    abstract fun observeViewModel()
    abstract fun initViews()

    /** Tells the user that the device is offline. */
    fun showConnectionError() = getString(R.string.no_internet).showToast()
}
