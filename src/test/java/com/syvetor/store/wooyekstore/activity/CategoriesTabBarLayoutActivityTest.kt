/*
 * Robolectric tests that start CategoriesTabBarLayoutActivity for category 1 against a local
 * StoreServer and check tabs, page rows, the cart and error feedback. Network callbacks run on the
 * main looper, so each test polls with await and idles that looper between checks.
 */
package com.syvetor.store.wooyekstore.activity

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.ListFragment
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
    /**
     * Category 1 has two subcategories, Tea and Coffee. Green belongs to Tea and already has qty 1
     * in the cart, and only Tea has a non-empty image.
     */
    private val server = StoreServer("""{"categories": [{"id": 2, "parent": 1, "name": "Tea", "image": "file:///a"},
        {"id": 3, "parent": 1, "name": "Coffee", "image": ""}], "products": [{"id": 20, "category": 2, "name": "Green", "qty": 1}]}""")
    /**
     * Lazy so that apiRoot points at the server's port before the activity is built, and so a test
     * can stop the server first.
     */
    private val controller by lazy {
        HttpUrlBuilder.apiRoot = "http://127.0.0.1:${server.port}"
        val intent = CategoriesTabBarLayoutActivity.showCategoriesTabBarLayoutActivity(Category(1), getApplication())
        buildActivity(CategoriesTabBarLayoutActivity::class.java, intent).setup()
    }
    private val activity get() = controller.get()

    @After
    fun tearDown() = server.stop()

    /**
     * Tries up to 100 rounds 50 ms apart, roughly five seconds, then fails.
     */
    private fun await(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out")
    }

    /**
     * Text of the first row, or null while the fragment or its adapter is missing or empty.
     */
    private fun firstRow(list: ListFragment?) = list?.listAdapter?.takeIf { it.count > 0 }?.getItem(0)?.toString()

    // Each tab: "name textPrimary? icon-shown?"
    private fun tabs() = (0..1).map { activity.tabLayout.getTabAt(it)!!.customView!! }.map {
        val name = it.findViewById<TextView>(R.id.textView)
        "${name.text} ${name.currentTextColor == activity.getColor(R.color.textPrimary)} ${it.findViewById<View>(R.id.img).isShown}"
    }

    @Test
    fun opensOneTabAndPagePerSubCategory() {
        await { firstRow(activity.subFragmentList.getOrNull(0)) == "Green: 1" }
        assertEquals(listOf("Tea true true", "Coffee false false"), tabs())
    }

    @Test
    fun selectedTabTurnsTextPrimary() {
        await { activity.tabLayout.tabCount == 2 }
        repeat(2) { activity.tabLayout.getTabAt(1)!!.select() }
        assertEquals(listOf("Tea false true", "Coffee true false"), tabs())
    }

    @Test
    fun networkFailureShowsToast() {
        // The server is stopped before the lazy controller is first used, so every request fails.
        server.stop()
        await { activity.tabLayout.tabCount == 0 && getTextOfLatestToast() == "خطای شبکه" }
    }

    @Test
    fun addToCartSyncsCartAndPagesOrShowsTheError() {
        await { firstRow(activity.subFragmentList.getOrNull(0)) == "Green: 1" }
        var page = activity.subFragmentList[0]
        val cart = activity.supportFragmentManager.findFragmentById(R.id.slidingUpFragment) as ListFragment
        // The server raises Green from 1 to 2, and both the cart and the page must show it.
        page.listView.performItemClick(null, 0, 0)
        await { firstRow(cart) == "Green: 2" && firstRow(page) == "Green: 2" }
        // After recreation the page reloads from the server, so the new qty must persist.
        controller.recreate()
        await { firstRow(activity.subFragmentList.getOrNull(0)) == "Green: 2" }
        page = activity.subFragmentList[0]
        page.listView.performItemClick(null, 0, 0)
        await { firstRow(page) == "Green: 3" }
        // With the server gone the add fails, and the error text must appear in a snackbar.
        server.stop()
        page.listView.performItemClick(null, 0, 0)
        await { activity.findViewById<TextView?>(R.id.snackbar_text)?.text == activity.getString(R.string.error_to_add_to_cart) }
    }
}
