package com.syvetor.store.wooyekstore.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.syvetor.store.wooyekstore.R
import com.syvetor.store.wooyekstore.activity.BaseCartActivity
import com.syvetor.store.wooyekstore.model.Product
import com.syvetor.store.wooyekstore.utils.HttpUrlBuilder
import com.syvetor.store.wooyekstore.utils.NetworkRequests

class SlideUpCartFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadCart(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TextView(inflater.context)

    fun loadCart(onLoaded: Runnable?) {
        val activity = activity as BaseCartActivity
        val url = HttpUrlBuilder.getSyvetorUrlBuilder().appendPath("cart").build().toString()
        NetworkRequests.getRequest(activity, url, false, { response, _ ->
            val cart = activity.mObjectMapper.readValue(response, Array<Product>::class.java)
            (view as TextView?)?.text = activity.getString(R.string.cart_count, cart.sumOf { it.qty })
            onLoaded?.run()
        }, "cart")
    }
}
