/*
 * Loads the IRANSans font from app assets once for each AppContainer, at construction.
 */
package com.syvetor.store.wooyekstore.utils

import android.content.Context
import android.graphics.Typeface

class AppContainer(context: Context) {
    val iranSansRegularTypeFace: Typeface = Typeface.createFromAsset(context.assets, "fonts/IRANSans.ttf")
}
