/*
 * Protocol kinds; LocalProtocol defaults to PROTOCOL and does not parcel it.
 */
package com.zallavia.local.ui.selectmode.bean

enum class LocalProtocolType {
    PROTOCOL, INTERNATIONAL
}
