/*
 * Product row; toString gives list text such as "Green: 1" from name and qty.
 */
package com.syvetor.store.wooyekstore.model

class Product(var id: Long = 0, var name: String = "", var qty: Int = 0) {
    override fun toString() = "$name: $qty"
}
