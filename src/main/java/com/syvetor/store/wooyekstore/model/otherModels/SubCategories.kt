/*
 * Wrapper whose productCategories list defaults to empty, not null.
 */
package com.syvetor.store.wooyekstore.model.otherModels

class SubCategories(var productCategories: MutableList<ProductCategory> = mutableListOf())
