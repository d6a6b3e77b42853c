/*
 * Shows the subcategories of a category as swipeable tabs and keeps the cart in step with product
 * pages. The category arrives in the intent extras, and onCreate links the tabs to the pager, then
 * starts the network fetch. The fetched list is parsed and passed to loadSubCategories. That
 * method fills subFragmentList, which ScreenPagerAdapter reads for its pages and count, then
 * attaches custom tab views. A successful add to cart reloads the slide-up cart and syncs
 * quantities in the subcategory fragments that have been created.
 */
package com.syvetor.store.wooyekstore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.android.volley.VolleyError
import com.syvetor.store.wooyekstore.R
import com.syvetor.store.wooyekstore.adapter.ProductAdapterInterface
import com.syvetor.store.wooyekstore.fragment.SlideUpCartFragment
import com.syvetor.store.wooyekstore.fragment.SubCategoryFragment
import com.syvetor.store.wooyekstore.interfaces.NetworkListeners
import com.syvetor.store.wooyekstore.interfaces.ProductsListOnAddToCartListener
import com.syvetor.store.wooyekstore.model.Category
import com.syvetor.store.wooyekstore.model.Product
import com.syvetor.store.wooyekstore.model.otherModels.ProductCategory
import com.syvetor.store.wooyekstore.model.otherModels.SubCategories
import com.syvetor.store.wooyekstore.utils.HttpUrlBuilder
import com.syvetor.store.wooyekstore.utils.NetworkRequests
import com.syvetor.store.wooyekstore.utils.Saied.CustomSnackbar
import com.duolingo.open.rtlviewpager.RtlViewPager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_categories_tab_bar_layout.*

class CategoriesTabBarLayoutActivity : BaseCartActivity() {

    // Stays empty until loadSubCategories replaces it, so the adapter's count is zero before the
    // fetch returns.
    var subFragmentList = arrayOf<SubCategoryFragment>()

    override fun getAdapterList(): MutableList<ProductAdapterInterface>? = null

    override fun getLoadingView(): View? = null

    // Read from the intent each time it is accessed; it is filled under CATEGORY_EXTRA_TAG by
    // showCategoriesTabBarLayoutActivity.
    private val category: Category
        get() {
            return intent.extras?.getSerializable(CATEGORY_EXTRA_TAG) as Category
        }

    companion object {
        val TAG = "CategoriesV3Activity"
        val CATEGORY_EXTRA_TAG = "CATEGORY_EXTRA_TAG"
        /**
         * Only builds the Intent; the caller still has to start it.
         */
        fun showCategoriesTabBarLayoutActivity(category: Category, context: Context): Intent =
                Intent(context, CategoriesTabBarLayoutActivity::class.java)
                        .putExtra(CATEGORY_EXTRA_TAG, category)
    }

    // Looked up by container id on every access, so it always reflects the fragment currently
    // attached there.
    private val cartFragment: SlideUpCartFragment
        get() = supportFragmentManager.findFragmentById(R.id.slidingUpFragment) as SlideUpCartFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_categories_tab_bar_layout)
        Log.e(TAG, "onCreate CategoriesTabBarLayoutActivity")
        setSupportActionBar(findViewById(R.id.toolbar))
        setupActionBar()
        // The pager has no adapter yet; the tabs are rebuilt from it once loadSubCategories sets
        // one.
        tabLayout.setupWithViewPager(pager)
        fetchSubCategories()
    }

    fun fetchSubCategories() {

        // Asks for children of the current category, e.g. an id of 12 adds parent=12, with the
        // locale taken from mDefaultLang.
        val url = HttpUrlBuilder.getSyvetorUrlBuilder()
                .appendPath("products")
                .appendPath("categories")
                .appendQueryParameter("locale", mDefaultLang)
                .appendPath("v2")
                .appendQueryParameter("parent", category.id.toString())
                .build()
                .toString()

        val listeners = object : NetworkListeners {
            override fun onResponse(response: String?, tag: String?) {
                val categories = mObjectMapper.readValue(response, SubCategories::class.java)
                loadSubCategories(categories.productCategories)
            }

            override fun onError(error: VolleyError?, tag: String?) {
                // The network error only shows a toast and a log entry; nothing is retried and the
                // pager stays empty.
                Toast.makeText(this@CategoriesTabBarLayoutActivity, "خطای شبکه", Toast.LENGTH_SHORT).show()
                if (error != null) Log.d(TAG, error.message ?: error.toString())
            }

            override fun onOffline(tag: String?) {}
        }
        NetworkRequests.getRequest(this, url, true, listeners, TAG)
    }

    fun loadSubCategories(subCategories: MutableList<ProductCategory>) {

        // Tab i takes the page the pager restored for it, else a new one for subCategories[i].
        subFragmentList = Array(subCategories.size) { i ->
            supportFragmentManager.findFragmentByTag("android:switcher:${pager.id}:$i") as SubCategoryFragment? ?:
            SubCategoryFragment.newInstance(subCategories[i])
        }

        // Must come after subFragmentList is filled, because the adapter's getItem and getCount
        // read that array.
        val adapter = ScreenPagerAdapter(supportFragmentManager, subCategories)
        pager.adapter = adapter
        // Custom tab views are set once the tabs have been created from the pager
        tabLayout.post(object : Runnable {
            override fun run() {
                // When tabCount is 0 the range is empty and no views are set.
                for (i in 0..tabLayout.tabCount - 1) {
                    val tab = tabLayout.getTabAt(i)
                    if (tab != null) {
                        tab.customView = adapter.getTabView(i)
                        // This runs after the listener below has been added, so selecting tab 0
                        // fires onTabSelected or onTabReselected and colours its title
                        // textPrimary.
                        if (i == 0) {
                            tab.select()
                        }
                    }
                }
            }
        })
        // Selecting or reselecting a tab colours its title textPrimary, and unselecting it colours
        // it gray; the title text is reset from subCategories each time.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                adapter.setTabView(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                adapter.setTabView(tab, false)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                adapter.setTabView(tab, true)
            }
        })
    }


    // Inner, so its pages and count come from the activity's subFragmentList, while titles and
    // icons come from subCategories; both hold the same number of entries.
    inner class ScreenPagerAdapter(fm: FragmentManager, val subCategories: MutableList<ProductCategory>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment
                = subFragmentList[position]

        override fun getCount(): Int
                = subFragmentList.size

        /**
         * The tab titles come from the custom views in getTabView, so no page title is returned.
         */
        override fun getPageTitle(position: Int): CharSequence? = null

        fun getTabView(position: Int): View {
            // Every tab view starts with a gray title, and only the selection listener changes
            // that colour.
            val view = LayoutInflater.from(applicationContext).inflate(R.layout.custom_tab_layout, null)

            val tv = view.findViewById<TextView>(R.id.textView)
            tv.text = subCategories[position].name
            tv.typeface = mAppContainer.iranSansRegularTypeFace
            tv.setTextColor(resources.getColor(R.color.gray))
            val icon = view.findViewById<ImageView>(R.id.img)

            // The icon is loaded only when the string resource is exactly "true" and the image is
            // non-empty; otherwise it keeps the layout's own visibility.
            if (resources.getString(R.string.show_sliding_tab_icon) == "true" && subCategories[position].image.isNotEmpty()) {
                Picasso.with(applicationContext).load(subCategories[position].image).into(icon)
                icon.visibility = View.VISIBLE
            }
            return view
        }

        /**
         * Returns null and changes nothing if the tab has no custom view yet, e.g. before the
         * posted runnable has run.
         */
        fun setTabView(tab: TabLayout.Tab, selected: Boolean): View? {
            val view = tab.customView

            if (view != null) {
                val tv = view.findViewById<TextView>(R.id.textView)
                tv.text = subCategories[tab.position].name
                if (selected) {
                    tv.setTextColor(resources.getColor(R.color.textPrimary))
                } else {
                    tv.setTextColor(resources.getColor(R.color.gray))
                }
            }
            return view
        }
    }

    val productsListOnAddToCartListener: ProductsListOnAddToCartListener = object : ProductsListOnAddToCartListener {
        override fun onListAddToCartClick(product: Product?) {}

        override fun onListAddToCartSuccess(message: String?, product: Product) {
            cartFragment.loadCart(null)
            // Only fragments whose onCreateCalled is true are updated, so pages that have not been
            // created yet are skipped.
            subFragmentList.filter { fragment -> fragment.onCreateCalled }
                    .forEach{ fragment -> fragment.syncProductListsQty(product) }
        }

        override fun onListAddToCartFail(error: String?, product: Product?) {
            // Falls back to error_to_add_to_cart when no error text is given.
            CustomSnackbar.make(findViewById<View>(R.id.root), error ?: applicationContext.getString(R.string.error_to_add_to_cart), Snackbar.LENGTH_SHORT).show()
        }
    }
}
