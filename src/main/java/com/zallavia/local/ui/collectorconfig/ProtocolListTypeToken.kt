package com.zallavia.local.ui.collectorconfig

import com.google.gson.reflect.TypeToken

/**
 * 协议Gson转换
 */
internal class ProtocolListTypeToken: TypeToken<ArrayList<EngineerProtocolListBean.ProtocolBean>>()
