/*
 * A lambda supplies onResponse; errors are ignored by default, and going offline becomes onError
 * with a null error.
 */
package com.syvetor.store.wooyekstore.interfaces

import com.android.volley.VolleyError

fun interface NetworkListeners {
    fun onResponse(response: String?, tag: String?)
    fun onError(error: VolleyError?, tag: String?) {}
    fun onOffline(tag: String?) = onError(null, tag)
}
