/*
 * A second Gson type token for the same ArrayList of ProtocolBean.
 */
package com.zallavia.local.ui.collectorconfig

import com.google.gson.reflect.TypeToken

class ProtocolBeanListTypeToken2 : TypeToken<ArrayList<EngineerProtocolListBean.ProtocolBean>>()
