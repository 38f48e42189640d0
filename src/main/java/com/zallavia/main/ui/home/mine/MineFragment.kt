package com.zallavia.main.ui.home.mine

// 精简模式
const val SIMPLE_MODE = "SIMPLE_MODE"
