/*
 * One list entry: drawable resource id, display title and its MoreType.
 */
package com.zallavia.local.ui.main.fragment.more.bean

class MoreBean(var img : Int, var title : String, var type: MoreType) {

}
