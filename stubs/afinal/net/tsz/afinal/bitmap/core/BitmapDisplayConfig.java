/*
 * Stand-in for afinal's BitmapDisplayConfig: the app only creates it with defaults.
 */
package net.tsz.afinal.bitmap.core;

public class BitmapDisplayConfig {
}
