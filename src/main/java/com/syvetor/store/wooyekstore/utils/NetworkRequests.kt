/*
 * Runs GET requests through Volley after a connectivity check, keeping one request queue per
 * application context. Replies arrive as strings, together with the caller's tag.
 */
package com.syvetor.store.wooyekstore.utils

import android.content.Context
import android.net.ConnectivityManager
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.syvetor.store.wooyekstore.interfaces.NetworkListeners
import java.util.WeakHashMap

object NetworkRequests {
    private val queues = WeakHashMap<Context, RequestQueue>()

    fun getRequest(context: Context, url: String, shouldCache: Boolean, listeners: NetworkListeners, tag: String) {
        val network = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // With no connected network nothing is queued, and onOffline runs at once, synchronously.
        if (network?.isConnected != true) return listeners.onOffline(tag)
        val request = StringRequest(url, { listeners.onResponse(it, tag) }, { listeners.onError(it, tag) })
        request.setShouldCache(shouldCache)
        // Keyed by application context so activities share one queue; weak keys let the entry be
        // dropped along with the application.
        queues.getOrPut(context.applicationContext) { Volley.newRequestQueue(context.applicationContext) }.add(request)
    }
}
