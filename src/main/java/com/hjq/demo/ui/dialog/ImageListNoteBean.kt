/*
 * Holds one row's drawable, note text and square size, where -1 keeps the layout's size.
 */
package com.hjq.demo.ui.dialog

import android.graphics.drawable.Drawable

class ImageListNoteBean {
    var drawableImage: Drawable? = null
    var note: String = ""
    var size: Int = -1
}
