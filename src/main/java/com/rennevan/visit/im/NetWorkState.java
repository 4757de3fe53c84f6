/*
 * Tracks the device's connectivity from one update to the next and decides whether a reconnect is
 * due. Each updateCurrentNetWorkState call takes a NetworkInfo, or asks for the active one when
 * given null. It compares that network's type and name with the remembered lastType and lastName,
 * and for Wi-Fi also the remembered SSID. From this it sets connected and shouldReconnected. The
 * constructor runs one update, so the fields start from the current network.
 */
package com.rennevan.visit.im;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

class NetWorkState {
	private static final String NAME_WIFI = "WIFI";
	private static final String NAME_MOBILE = "MOBILE";
	
	private Context mContext;
	/**
	 * A lastType of -1 together with a null lastName means no network is remembered. Both are
	 * reset on every disconnect, so the next connection counts as new.
	 */
	int lastType = -1;
	String lastName;
	boolean connected;
	private WifiInfo wifiInfo;
	/**
	 * Recomputed on every update. It is true only for a first connect after no network, a change
	 * of type or name, or a Wi-Fi SSID change.
	 */
	public boolean shouldReconnected;

	public NetWorkState(Context context) {
		mContext = context;
		updateCurrentNetWorkState(null);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("NetWorkState\r\n  <<<<<<\r\n");
		sb.append("     NAME_WIFI=").append(NAME_WIFI).append("\r\n");
		sb.append("     NAME_MOBILE = ").append(NAME_MOBILE).append("\r\n");
		sb.append("     lastType = ").append(lastType).append("\r\n");
		sb.append("     lastName = ").append(lastName).append("\r\n");
		sb.append("     connected = ").append(connected).append("\r\n");
		sb.append("     wifiInfo = ").append(wifiInfo).append("\r\n");
		sb.append("     shouldReconnected = ").append(shouldReconnected).append("\r\n");
		sb.append("  >>>>>>");
		return sb.toString();
	}
	
	void updateCurrentNetWorkState(NetworkInfo systemNetWorkInfo) {
		System.out.println("[[updateCurrentNetWorkState]] Current network Info : " + systemNetWorkInfo);
		NetworkInfo info = systemNetWorkInfo;
		if(info == null) {
			ConnectivityManager cManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = cManager.getActiveNetworkInfo();
		}
		if (info != null) {
			int curType = info.getType();
			String curName = info.getTypeName();
			NetworkInfo.State state = info.getState();
			// Any state other than CONNECTED clears the memory. For example, a CONNECTING update
			// followed by a CONNECTED one counts as a fresh connection.
			if (state != NetworkInfo.State.CONNECTED) {
				connected = false;
				lastType = -1;
				lastName = null;
				shouldReconnected = false;
				wifiInfo = null;
			} else {
				connected = true;	
				shouldReconnected = false;
				// 网络刚刚连接时  自动再次连接
				if (lastType == -1 && lastName == null) {
					lastType = curType;
					lastName = curName;
					shouldReconnected = true;
					if (!TextUtils.isEmpty(lastName) && lastName.equals(NAME_WIFI)) {
						WifiManager wifi_service = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
						wifiInfo = wifi_service.getConnectionInfo();
					} else {
						wifiInfo = null;
					}
				} else {
					// Same type, and same name or no remembered name, means the same kind of
					// network. A reconnect is then asked for only when the Wi-Fi SSID has changed.
					if (lastType == curType
							&& (TextUtils.isEmpty(lastName) || lastName
									.equals(curName))) {
						if (!TextUtils.isEmpty(lastName)
								&& lastName.equals(NAME_WIFI)) {
							WifiManager wifi_service = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
							WifiInfo curWifiInfo = wifi_service.getConnectionInfo();
							// A reconnect is asked for only if both SSIDs are known and differ.
							// For example, a remembered SSID "a" and a current SSID "b" set
							// shouldReconnected to true. If either SSID is unknown, it stays
							// false.
							if (wifiInfo != null && wifiInfo.getSSID() != null
									&& curWifiInfo != null  
									&& curWifiInfo.getSSID() != null
									&& !wifiInfo.getSSID().equals(
													curWifiInfo.getSSID())) {
								shouldReconnected = true;
							} else {
								shouldReconnected = false;
							}
							wifiInfo = curWifiInfo;
							lastName = NAME_WIFI;
							lastType = ConnectivityManager.TYPE_WIFI;
						} else {
							shouldReconnected = false;
							wifiInfo = null;
							lastType = curType;
							lastName = curName;
						}

					} else {
						// A change of type or name, such as MOBILE to WIFI, always asks for a
						// reconnect.
						shouldReconnected = true;
						lastType = curType;
						lastName = curName;
						// As on a first connect, the SSID is kept to compare on later updates.
						wifiInfo = NAME_WIFI.equals(curName) ? ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo() : null;
					}

				}

			}
		} else {
			// No active network at all is handled the same way as a disconnected one.
			connected = false;
			lastType = -1;
			lastName = null;
			shouldReconnected = false;
			wifiInfo = null;
		} 
		
		System.out.println("[[NetWorkState::updateCurrentNetWorkState]] NetWorkState info = " + toString());
	}

}
