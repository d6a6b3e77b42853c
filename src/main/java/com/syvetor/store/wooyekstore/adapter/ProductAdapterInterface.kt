/*
 * Marker interface with no members; getAdapterList returns lists of it.
 */
package com.syvetor.store.wooyekstore.adapter

interface ProductAdapterInterface
