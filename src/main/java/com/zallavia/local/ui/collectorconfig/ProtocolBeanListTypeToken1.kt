/*
 * Gson type token for reading a JSON array into ArrayList of ProtocolBean.
 */
package com.zallavia.local.ui.collectorconfig

import com.google.gson.reflect.TypeToken

class ProtocolBeanListTypeToken1 : TypeToken<ArrayList<EngineerProtocolListBean.ProtocolBean>>()
