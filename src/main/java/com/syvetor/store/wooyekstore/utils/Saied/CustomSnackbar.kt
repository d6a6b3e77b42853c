/*
 * Thin wrapper that passes its arguments straight to Snackbar.make with no styling.
 */
package com.syvetor.store.wooyekstore.utils.Saied

import android.view.View
import com.google.android.material.snackbar.Snackbar

object CustomSnackbar {
    fun make(view: View, text: CharSequence, duration: Int): Snackbar = Snackbar.make(view, text, duration)
}
