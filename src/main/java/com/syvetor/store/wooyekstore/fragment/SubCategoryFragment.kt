package com.syvetor.store.wooyekstore.fragment

import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.fragment.app.ListFragment
import com.syvetor.store.wooyekstore.activity.BaseCartActivity
import com.syvetor.store.wooyekstore.model.Product
import com.syvetor.store.wooyekstore.model.otherModels.ProductCategory
import com.syvetor.store.wooyekstore.utils.HttpUrlBuilder
import com.syvetor.store.wooyekstore.utils.NetworkRequests

class SubCategoryFragment : ListFragment() {

    var onCreateCalled = false
    private val products = mutableListOf<Product>()
    private lateinit var adapter: ArrayAdapter<Product>

    companion object {
        fun newInstance(category: ProductCategory) =
                SubCategoryFragment().apply { arguments = Bundle().apply { putSerializable("category", category) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateCalled = true
        val activity = activity as BaseCartActivity
        adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, products)
        listAdapter = adapter
        val category = arguments!!.getSerializable("category") as ProductCategory
        val url = HttpUrlBuilder.getSyvetorUrlBuilder().appendPath("products")
                .appendQueryParameter("category", category.id.toString()).build().toString()
        NetworkRequests.getRequest(activity, url, true, { response, _ ->
            adapter.addAll(*activity.mObjectMapper.readValue(response, Array<Product>::class.java))
        }, "products")
    }

    fun syncProductListsQty(product: Product) {
        products.filter { it.id == product.id }.forEach { it.qty = product.qty }
        adapter.notifyDataSetChanged()
    }
}
