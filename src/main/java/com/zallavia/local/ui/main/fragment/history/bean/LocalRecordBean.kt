/*
 * Pairs a history record category with whether its LCD-screen data applies.
 */
package com.zallavia.local.ui.main.fragment.history.bean

import java.io.Serializable

class LocalRecordBean constructor(var record:LocalRecordType,var screenType: ScreenType):Serializable {
}
