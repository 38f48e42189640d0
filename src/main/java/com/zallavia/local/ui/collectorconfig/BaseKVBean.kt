/*
 * Plain holder with no logic; both fields stay null until set.
 */
package com.zallavia.local.ui.collectorconfig

/**
 * 键值对：key 为类型或编号，value 为显示文字、控件或事件内容
 */
class BaseKVBean {
    var key: Int? = null
    var value: Any? = null
}
