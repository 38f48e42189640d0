package com.zallavia.main.ui.storesystem

/**
 * Key name for a single-item flag passed between screens.
 */
const val STORE_SYSTEM_SINGLE = "STORE_SYSTEM_SINGLE"
