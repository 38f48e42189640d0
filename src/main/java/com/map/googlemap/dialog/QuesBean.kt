package com.map.googlemap.dialog

/**
 * One entry of the station-creation guide: a field's name and what to fill in.
 */
class QuesBean(val name: String?, val content: String?)
