/*
 * Captures the type ArrayList<ChartDataBean> so Gson can read a JSON array into that list.
 */
package com.zallavia.main.ui.station.chart

import com.google.gson.reflect.TypeToken
import com.zallavia.main.ui.station.bean.ChartDataBean

internal class LineFakeDataListType : TypeToken<ArrayList<ChartDataBean>>() {}
