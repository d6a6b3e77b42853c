/*
 * Abstract base for cart activities: subclasses supply their adapter list and loading view, and
 * fragments use its shared Jackson mapper and lazily built AppContainer. The up arrow closes the
 * activity.
 */
package com.syvetor.store.wooyekstore.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.syvetor.store.wooyekstore.adapter.ProductAdapterInterface
import com.syvetor.store.wooyekstore.utils.AppContainer

abstract class BaseCartActivity : AppCompatActivity() {

    val mDefaultLang = "fa"
    /**
     * Unknown JSON fields are skipped, so server fields that the model classes lack do not fail
     * parsing.
     */
    val mObjectMapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    val mAppContainer by lazy { AppContainer(this) }

    abstract fun getAdapterList(): MutableList<ProductAdapterInterface>?

    abstract fun getLoadingView(): View?

    fun setupActionBar() = supportActionBar?.setDisplayHomeAsUpEnabled(true)

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
