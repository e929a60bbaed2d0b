/*
 * Connection categories produced by DeviceInfo.getNetworkType and named by getNetworkName.
 */
package com.sylera.ishow.util;

public enum NetworkType {
    NONE,
    WIFI,
    CELLULAR;
}
