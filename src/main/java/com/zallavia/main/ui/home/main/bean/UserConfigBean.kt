/*
 * Holds one nullable configuration string, businessScope, which starts as null until it is set.
 */
package com.zallavia.main.ui.home.main.bean

class UserConfigBean {
    var businessScope: String? = null
}
