/*
 * Add-to-cart callbacks to the host: on the tap, then success with the cart entry or failure with
 * an error text.
 */
package com.syvetor.store.wooyekstore.interfaces

import com.syvetor.store.wooyekstore.model.Product

interface ProductsListOnAddToCartListener {
    fun onListAddToCartClick(product: Product?)
    fun onListAddToCartSuccess(message: String?, product: Product)
    fun onListAddToCartFail(error: String?, product: Product?)
}
