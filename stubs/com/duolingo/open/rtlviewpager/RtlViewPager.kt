// Stand-in for com.duolingo.open:rtl-viewpager (not served): a plain ViewPager
package com.duolingo.open.rtlviewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * This stub never reverses page order for right-to-left layouts, unlike the library.
 */
class RtlViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
