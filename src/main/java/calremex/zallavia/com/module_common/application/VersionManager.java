/*
 * Holds the build variant and icon resource id in static fields shared across the process. Until a
 * setter runs, the type reads as null and the id reads as zero.
 */
package calremex.zallavia.com.module_common.application;

public class VersionManager {

    public enum VersionType { GoogleVersion, TencentVersion }

    private static int iconImageId;
    private static VersionType versionType;

    public static int getIconImageId() {
        return iconImageId;
    }

    public static void setIconImageId(int iconImageId) {
        VersionManager.iconImageId = iconImageId;
    }

    public static VersionType getVersionType() {
        return versionType;
    }

    public static void setVersionType(VersionType versionType) {
        VersionManager.versionType = versionType;
    }

    /**
     * Sets both values in one call, type first and then icon.
     */
    public static void setVersion(VersionType type, int imageId) {
        setVersionType(type);
        setIconImageId(imageId);
    }
}
