/*
 * List fragment that fetches the cart at creation and shows each product as a text row. loadCart
 * can be called again to refetch, with an optional callback after the list is replaced.
 */
package com.syvetor.store.wooyekstore.fragment

import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.fragment.app.ListFragment
import com.syvetor.store.wooyekstore.activity.BaseCartActivity
import com.syvetor.store.wooyekstore.model.Product
import com.syvetor.store.wooyekstore.utils.HttpUrlBuilder
import com.syvetor.store.wooyekstore.utils.NetworkRequests

class SlideUpCartFragment : ListFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadCart(null)
    }

    fun loadCart(onLoaded: Runnable?) {
        // Throws ClassCastException unless hosted by a BaseCartActivity, whose mapper parses the
        // reply.
        val activity = activity as BaseCartActivity
        val url = HttpUrlBuilder.getSyvetorUrlBuilder().appendPath("cart").build().toString()
        // Only success is handled: errors and being offline reach the empty default onError, so
        // the old list stays.
        NetworkRequests.getRequest(activity, url, false, { response, _ ->
            val cart = activity.mObjectMapper.readValue(response, Array<Product>::class.java)
            listAdapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, cart)
            onLoaded?.run()
        }, "cart")
    }
}
