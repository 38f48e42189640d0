package com.zallavia.main.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hjq.demo.R;
import com.zallavia.main.util.MapUtil;

public class VersionManager {

    //设置设备的版本及商店版本
    public enum VersionType {
        GoogleVersion,
        TencentVersion,
        HuaweiVersion
    }

    /**
     * getIconImageId recomputes this from the version type on every call, so a value from
     * setIconImageId is replaced on the next get.
     */
    private static int iconImageId;

    public static int getIconImageId() {
        if (getVersionType() == VersionType.GoogleVersion) {
            iconImageId = R.mipmap.icon_logo_google;
        } else {
            iconImageId = R.mipmap.icon_logo;
        }

        return iconImageId;
    }

    public static void setIconImageId(int iconImageId) {
        VersionManager.iconImageId = iconImageId;
    }

    private static VersionType versionType;

    public static VersionType getVersionType() {

        // With no stored type, Tencent is assumed.
        if (!SPUtils.getInstance().contains("APPVERSIONTYPE")) {
            return VersionType.TencentVersion;
        }
        // setVersionType stores String.valueOf of the enum, which is its name, so "HuaweiVersion"
        // maps back to HuaweiVersion. Stored text that is not an enum name makes valueOf throw
        // IllegalArgumentException.
        return VersionType.valueOf(SPUtils.getInstance().getString("APPVERSIONTYPE", "0"));
    }

    public static void setVersionType(VersionType versionType) {
        VersionManager.versionType = versionType;
        SPUtils.getInstance().put("APPVERSIONTYPE", String.valueOf(versionType));

    }

    public static void setVersion(VersionType versionType, int iconImageId) {
        setVersionType(versionType);
        setIconImageId(iconImageId);

    }

    /**
     * 跳转应用市场引导
     */
    public static void toAppStore(Context context) {

        if (getVersionType() == null){
            launchAppDetail(context, AppUtils.getAppPackageName(), "com.android.vending");
            return;
        }

        switch (VersionManager.getVersionType()) {
            case GoogleVersion:
                launchAppDetail(context, AppUtils.getAppPackageName(), "com.android.vending");
                // Google应用商店
                break;
            case TencentVersion:
                launchAppDetail(context, AppUtils.getAppPackageName(), "com.tencent.android.qqdownloader");
                // 腾讯应用商店
                break;
            case HuaweiVersion:
                launchAppDetail(context, AppUtils.getAppPackageName(), "com.huawei.appmarket");
                // 华为应用商店
                break;
            default:
        }
    }

    /**
     * 跳转应用市场引导
     */
    public static void toAppStoreN(Context context) {

        // The two map checks are independent, so when both are true each one starts its own
        // activity.
        if (MapUtil.INSTANCE.isGaodeMap()){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(CommonConfig.quickGuideUrl(true));
            intent.setData(uri);
            context.startActivity(intent);
        }

        if (MapUtil.INSTANCE.isGoogleMap()){
            launchAppDetail(context, AppUtils.getAppPackageName(), "com.android.vending");
        }
    }

    /**
     * 启动到应用商店app详情界面
     *
     * @param appPkg    目标App的包名
     * @param marketPkg 应用商店包名
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            // An empty package name returns without any fallback page.
            if (TextUtils.isEmpty(appPkg)) return;

            // Checks whether appPkg is installed on this device; if not, the guide URL opens
            // instead of the store.
            if (!AppUtils.isAppInstalled(appPkg)) {
                startQuickUrl(context);
                return;
            }

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Limits the intent to the given store. If that store cannot handle it, startActivity
            // throws and the catch opens the guide URL.
            intent.setPackage(marketPkg);
            // Allows starting from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (Exception e) {
            startQuickUrl(context);
        }
    }

    /**
     * Opens the guide page from CommonConfig.quickGuideUrl(true) with a plain ACTION_VIEW intent.
     */
    private static void startQuickUrl(Context context) {
        String url = CommonConfig.quickGuideUrl(true);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Maps the version type to a message about the store not being installed. The line after the
     * switch returns the Google message when no case matched.
     */
    private static String getNoAppStoreTip(Context context) {
        switch (getVersionType()) {
            case GoogleVersion:
                return context.getString(R.string.未安装googlepaay);
                // Google应用商店
            case TencentVersion:
                return context.getString(R.string.未安装应用宝);
                // 腾讯应用商店

            case HuaweiVersion:
                return context.getString(R.string.未安装华为应用市场);
                // 华为应用商店

        }
        return context.getString(R.string.未安装googlepaay);
    }
}
