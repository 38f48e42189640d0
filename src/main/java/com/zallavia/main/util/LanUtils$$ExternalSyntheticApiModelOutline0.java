/*
 * Static one-line helpers that each construct a platform object (a notification channel, a Wi-Fi
 * network specifier builder, a locale list) or forward a foreground start or stop to a
 * LocalService. Each method passes its arguments straight through to the constructor or service
 * call. Two methods have empty bodies and do nothing.
 */
package com.zallavia.main.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.LocaleList;

import com.zallavia.local.service.LocalService;

import java.util.Locale;

public final class LanUtils$$ExternalSyntheticApiModelOutline0 {
    public static NotificationChannel m(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }

    public static WifiNetworkSpecifier.Builder m() {
        return new WifiNetworkSpecifier.Builder();
    }

    public static LocaleList m(Locale[] localeArr) {
        return new LocaleList(localeArr);
    }

    public static void m_3() {
    }

    public static void m(LocalService localService, int i) {
        localService.stopForeground(i);
    }

    public static void m(LocalService localService, int i, Notification notification, int i2) {
        localService.startForeground(i, notification, i2);
    }

    public static void m$1() {
    }
}
