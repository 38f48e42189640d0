/*
 * Holds shared constants such as the network cache file name.
 */
package me.obmebex.fastgo.common;

public class Constants {

    /**
     * The constant FILE_NAME_NET_CACHE.
     */
    public static final String FILE_NAME_NET_CACHE = "NetCache";
}
