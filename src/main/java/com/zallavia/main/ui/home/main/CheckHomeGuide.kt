/*
 * Hides the activity indicator and waits 20 ms. Then it either starts the first-run guide and
 * clears HOME_GUIDE, or restores the indicator and fetches the homepage announcement.
 */
package com.zallavia.main.ui.home.main

import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.delay

suspend fun HomeFragment.checkHomeGuide() {
    act.hideIndicator()
    delay(20)
    if (SPUtils.getInstance().getBoolean(HOME_GUIDE, true)) {
        initGuide()
        SPUtils.getInstance().put(HOME_GUIDE, false)
    } else {
        act.showIndicator()
        mAgentHomeVm.findShowOnHomepageAnnouncement(lifecycleOwner,mContext)
    }
}
