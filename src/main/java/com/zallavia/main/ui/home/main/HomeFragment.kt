package com.zallavia.main.ui.home.main

/**
 * Preference key for the one-time home guide flag; renaming it shows the guide again to existing
 * users.
 */
const val HOME_GUIDE = "HomeGuide"
