/*
 * Serializable category holder carrying only its id, which defaults to 0.
 */
package com.syvetor.store.wooyekstore.model

import java.io.Serializable

class Category(var id: Long = 0) : Serializable
