package com.hjq.demo.other

/** The refresh library's Material header (refresh-header-material) is the app's header. */
typealias MaterialHeader = com.scwang.smart.refresh.header.MaterialHeader
