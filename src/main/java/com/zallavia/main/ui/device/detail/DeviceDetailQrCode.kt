/*
 * Puts the QR bitmap into the image view, when one is given, then shows the dialog.
 */
package com.zallavia.main.ui.device.detail

import android.graphics.Bitmap
import androidx.appcompat.widget.AppCompatImageView
import com.hjq.base.BaseDialog

fun showQrCode(ivQrcode: AppCompatImageView?,qrbp: Bitmap?,dialog:BaseDialog.Builder<*>){
    ivQrcode?.setImageBitmap(qrbp)
    dialog.show()
}
