// Stand-in for the Kotlin Android Extensions' synthetic views
package kotlinx.android.synthetic.main.activity_categories_tab_bar_layout

import android.app.Activity
import com.duolingo.open.rtlviewpager.RtlViewPager
import com.google.android.material.tabs.TabLayout
import com.syvetor.store.wooyekstore.R

/**
 * This looks the view up on every access, unlike the synthetic accessors, which cache it per
 * activity.
 */
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Activity.pager: RtlViewPager get() = findViewById(R.id.pager)
