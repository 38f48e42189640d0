/*
 * Four string constants, valued "1" through "4", named for collector filter choices.
 */
package com.zallavia.main.ui.homeagent.collectmanager.module

const val FILTER_COLLECT_TYPE_ONLINE = "1"
const val FILTER_COLLECT_TYPE_OFFLINE = "2"
const val FILTER_COLLECT_TYPE_ACTIVE = "3"
const val FILTER_COLLECT_TYPE_NOACTIVE = "4"
