/*
 * Callback telling the receiver whether editing is currently allowed.
 */
package com.zallavia.main.ui.home.priceconfig.listener

interface EditListener {
    fun editAble(canEdit: Boolean)
}
