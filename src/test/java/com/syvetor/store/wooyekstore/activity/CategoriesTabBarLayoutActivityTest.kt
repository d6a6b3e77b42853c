package com.syvetor.store.wooyekstore.activity

import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import com.syvetor.store.wooyekstore.R
import com.syvetor.store.wooyekstore.model.Category
import com.syvetor.store.wooyekstore.utils.HttpUrlBuilder
import kotlinx.android.synthetic.main.activity_categories_tab_bar_layout.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import store.StoreServer

@RunWith(RobolectricTestRunner::class)
class CategoriesTabBarLayoutActivityTest {
    private val server = StoreServer("""{"categories": [{"id": 2, "parent": 1, "name": "Tea", "image": "file:///a"}, {"id": 3, "parent": 1, "name": "Coffee", "image": ""}],
        "products": [{"id": 20, "category": 2, "name": "Green", "qty": 1}]}""")

    @After
    fun tearDown() = server.stop()

    private fun open(until: (CategoriesTabBarLayoutActivity) -> Boolean): CategoriesTabBarLayoutActivity {
        HttpUrlBuilder.apiRoot = "http://127.0.0.1:${server.port}"
        val intent = CategoriesTabBarLayoutActivity.showCategoriesTabBarLayoutActivity(Category(1), getApplication())
        val activity = buildActivity(CategoriesTabBarLayoutActivity::class.java, intent).setup().get()
        repeat(100) {
            shadowOf(getMainLooper()).idle()
            if (until(activity)) return activity
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    // Per tab: its name, whether it is in textPrimary and whether its icon shows
    private fun CategoriesTabBarLayoutActivity.tabs() = (0..1).map { tabLayout.getTabAt(it)!!.customView!! }.map {
        val name = it.findViewById<TextView>(R.id.textView)
        "${name.text} ${name.currentTextColor == getColor(R.color.textPrimary)} ${it.findViewById<View>(R.id.img).isShown}"
    }

    @Test
    fun opensOneTabAndPagePerSubCategory() {
        val activity = open { it.subFragmentList.getOrNull(0)?.listAdapter?.count == 1 }
        assertEquals(listOf("Tea true true", "Coffee false false"), activity.tabs())
        assertEquals("Green: 1", activity.subFragmentList[0].listAdapter.getItem(0).toString())
    }

    @Test
    fun selectedTabTurnsTextPrimary() {
        val activity = open { it.tabLayout.tabCount == 2 }
        repeat(2) { activity.tabLayout.getTabAt(1)!!.select() }
        assertEquals(listOf("Tea false true", "Coffee true false"), activity.tabs())
    }

    @Test
    fun networkFailureShowsToast() {
        server.stop()
        open { getTextOfLatestToast() == "خطای شبکه" }
    }

    @Test
    fun offlineSendsNothing() {
        shadowOf(getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertNull(open { true }.pager.adapter)
    }
}
