/*
 * Shows the products of one subcategory and adds a tapped product to the cart. onCreate fills the
 * products list from the server. A row click tells the host's listener, requests the cart with
 * that product's id, and reports success with the matching cart entry or failure with the server's
 * message. syncProductListsQty lets the host copy a changed quantity back into this page.
 */
package com.syvetor.store.wooyekstore.fragment

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.ListFragment
import com.android.volley.VolleyError
import com.syvetor.store.wooyekstore.activity.CategoriesTabBarLayoutActivity
import com.syvetor.store.wooyekstore.interfaces.NetworkListeners
import com.syvetor.store.wooyekstore.model.Product
import com.syvetor.store.wooyekstore.model.otherModels.ProductCategory
import com.syvetor.store.wooyekstore.utils.HttpUrlBuilder
import com.syvetor.store.wooyekstore.utils.NetworkRequests

class SubCategoryFragment : ListFragment() {

    var onCreateCalled = false
    /**
     * Backing list of the adapter: an ArrayAdapter built on a List adds to that same list, so
     * products[position] is the clicked row.
     */
    private val products = mutableListOf<Product>()
    private lateinit var adapter: ArrayAdapter<Product>

    companion object {
        fun newInstance(category: ProductCategory) =
                SubCategoryFragment().apply { arguments = Bundle().apply { putSerializable("category", category) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateCalled = true
        val activity = activity as CategoriesTabBarLayoutActivity
        adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, products)
        listAdapter = adapter
        // Non-null only when the fragment is made through newInstance; otherwise the !! throws.
        val category = arguments!!.getSerializable("category") as ProductCategory
        val url = HttpUrlBuilder.getSyvetorUrlBuilder().appendPath("products")
                .appendQueryParameter("category", category.id.toString()).build().toString()
        // A cached response is allowed, and parsed products are appended to the rows already
        // there.
        NetworkRequests.getRequest(activity, url, true, { response, _ ->
            adapter.addAll(*activity.mObjectMapper.readValue(response, Array<Product>::class.java))
        }, "products")
    }

    override fun onListItemClick(l: ListView, v: View?, position: Int, id: Long) {
        val activity = activity as CategoriesTabBarLayoutActivity
        val listener = activity.productsListOnAddToCartListener
        val product = products[position]
        listener.onListAddToCartClick(product)
        val url = HttpUrlBuilder.getSyvetorUrlBuilder().appendPath("cart")
                .appendQueryParameter("product_id", product.id.toString()).build().toString()
        NetworkRequests.getRequest(activity, url, false, object : NetworkListeners {
            override fun onResponse(response: String?, tag: String?) {
                val cart = activity.mObjectMapper.readValue(response, Array<Product>::class.java)
                // The reply is the whole cart; first throws NoSuchElementException if no entry has
                // the clicked id.
                listener.onListAddToCartSuccess(null, cart.first { it.id == product.id })
            }

            // The text is the message field of the error body's JSON. It is null when offline,
            // because the error is null, or when the error has no response.
            override fun onError(error: VolleyError?, tag: String?) = listener.onListAddToCartFail(
                    error?.networkResponse?.data?.let { activity.mObjectMapper.readTree(it)["message"]?.asText() }, product)
        }, "cart")
    }

    fun syncProductListsQty(product: Product) {
        // Every row with the same id takes the new qty, and then the list redraws.
        products.filter { it.id == product.id }.forEach { it.qty = product.qty }
        adapter.notifyDataSetChanged()
    }
}
