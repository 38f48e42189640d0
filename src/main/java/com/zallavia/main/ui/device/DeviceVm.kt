package com.zallavia.main.ui.device

/**
 * -1 marks a filter with no choice made; the status codes below are strings sent as filter values.
 */
const val FILTER_NO_VALUE = -1
const val FILTER_INVERTER_TYPE_OFFLINE = "1"
const val FILTER_INVERTER_TYPE_NORMAL = "2"
const val FILTER_INVERTER_TYPE_ABNORMAL = "3"
const val FILTER_INVERTER_TYPE_ONLINE = "4"


/**
 * The logger codes differ from the inverter and other codes: here "0" means offline, where those
 * lists use "1".
 */
const val FILTER_LOGGER_TYPE_OFFLINE = "0"
const val FILTER_LOGGER_TYPE_ONLINE = "1"

const val FILTER_OTHER_TYPE_OFFLINE = "1"
const val FILTER_OTHER_TYPE_NORMAL = "2"
const val FILTER_OTHER_TYPE_ABNORMAL = "3"
const val FILTER_OTHER_TYPE_ONLINE = "4"

/**
 * View-type ids for detail list items, kept distinct from one another.
 */
const val ITEM_TYPE_SN_INFO = 10
const val ITEM_TYPE_SOC = 11
const val ITEM_TYPE_POWER = 12
const val ITEM_TYPE_SELF_USE = 13
const val ITEM_TYPE_DATA = 14
const val ITEM_TYPE_WORK_MODE = 15
const val ITEM_TYPE_SELF_CHECK = 16
