/*
 * Holds constant identifiers for the mod: its id, display name, version string and the fully
 * qualified proxy class names.
 */
package com.valvotix.ereijan.ScarabUtil;

public class Strings {

    public static final String id = "sb";
    public static final String name = "MineBook";
    public static final String version = "4";
    public static final String clientProxyClass = "com.valvotix.ereijan.proxy.ClientProxy";
    public static final String commonProxyClass = "com.valvotix.ereijan.proxy.CommonProxy";
}
