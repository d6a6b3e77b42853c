/*
 * Serializable so it can travel in a fragment's argument Bundle.
 */
package com.syvetor.store.wooyekstore.model.otherModels

import java.io.Serializable

class ProductCategory(var id: Long = 0, var name: String = "", var image: String = "") : Serializable
