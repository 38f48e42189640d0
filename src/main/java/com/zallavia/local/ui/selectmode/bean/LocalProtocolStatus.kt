package com.zallavia.local.ui.selectmode.bean

/**
 * Update state of a local protocol file; LocalProtocol starts at NONE and does not parcel this
 * value.
 */
enum class LocalProtocolStatus {
    /**
     * 默认
     */
    NONE,

    /**
     * 文件已保存到本地, 不需更新
     */
    NO_NEED_UPDATE,

    /**
     * 等待更新
     */
    WAIT_UPDATE,

    /**
     * 正在更新
     */
    UPDATING,

    /**
     * 更新成功
     */
    UPDATE_SUCCESS,

    /**
     * 更新失败
     */
    UPDATE_FAIL,
}
