package com.zallavia.main.ui.home.main

import android.content.Context
import com.zallavia.main.ui.home.HomeActivity
import kotlinx.coroutines.delay

// vm and context are the fragment's mCurrentVM and mContext, which are not reachable from here
suspend fun HomeFragment.refreshHomeData(vm: HomeVm, context: Context) {
    // Tells the hosting HomeActivity to refresh first; other hosts are skipped.
    activity?.apply {  if (this is HomeActivity) this.refreshHome()}
    // 300 ms pause before the loads that follow.
    delay(300)
    mMineVm.loadPersonInfo(lifecycleOwner)
    // The passed vm and context are used here in place of the fragment's own fields.
    vm.getHomeInfo(lifecycleOwner, context)
    mAgentHomeVm.findShowOnHomepageAnnouncement(lifecycleOwner, context)
    mMineVm.hasMessage(lifecycleOwner)
}
