/*
 * apiRoot is mutable, and every call parses it again, so a change applies to later requests.
 */
package com.syvetor.store.wooyekstore.utils

import android.net.Uri

object HttpUrlBuilder {
    var apiRoot = "http://127.0.0.1:8080"

    fun getSyvetorUrlBuilder(): Uri.Builder = Uri.parse(apiRoot).buildUpon()
}
