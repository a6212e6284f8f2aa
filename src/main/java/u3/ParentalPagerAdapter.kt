package u3

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The parental control tabs: pages in the order added, each with its title. */
class ParentalPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Pages keep the order they were added in. Add them all before the adapter is set, as nothing
     * here notifies it of later changes.
     */
    private val pages = ArrayList<Pair<Fragment, String>>()

    fun addFragment(fragment: Fragment, title: String) {
        pages.add(fragment to title)
    }

    override fun getCount() = pages.size

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown tab is resumed; the others stay
     * started.
     */
    override fun getItem(position: Int) = pages[position].first

    override fun getPageTitle(position: Int) = pages[position].second
}
