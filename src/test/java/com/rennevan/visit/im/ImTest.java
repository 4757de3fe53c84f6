/*
 * Tests the app's IM layer: the rule NetWorkState uses to decide whether a network change needs a
 * reconnect, IMService2 reconnecting its MQTT client after a connectivity broadcast, and
 * ChatManager's count of open chats. The helpers build fake NetworkInfo objects and set the Wi-Fi
 * SSID through Robolectric shadows, and again feeds one update to a state and returns its flag.
 * reconnectRule walks a single NetWorkState through a set order of changes, so each assertion
 * depends on the ones before it.
 */
package com.rennevan.visit.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.rennevan.visit.AppTestCase;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** NetWorkState's reconnect rule, IMService2's reconnect on a network change, ChatManager. */
public class ImTest extends AppTestCase {

    private static NetworkInfo net(int type, String name, boolean up) {
        // The arguments are no detailed state, the given type, subtype 0, available, and connected
        // or disconnected.
        NetworkInfo n = ShadowNetworkInfo.newInstance(null, type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // The shadow factory has no type name parameter, so the field behind getTypeName is set by
        // reflection.
        ReflectionHelpers.setField(n, "mTypeName", name);
        return n;
    }

    private static void ssid(String s) {
        WifiInfo w = ShadowWifiInfo.newInstance();
        // Given with quotes, in the form Android reports SSIDs.
        shadowOf(w).setSSID(s);
        Context app = RuntimeEnvironment.getApplication();
        // Stored on the WifiManager shadow, so later getConnectionInfo calls return this SSID.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(w);
    }

    private static boolean again(NetWorkState s, NetworkInfo n) {
        s.updateCurrentNetWorkState(n);
        return s.shouldReconnected;
    }

    @Test
    public void reconnectRule() {
        NetWorkState s = new NetWorkState(RuntimeEnvironment.getApplication());
        // A new state starts as connected and set to reconnect.
        assertTrue(s.connected && s.shouldReconnected);
        NetworkInfo mobile = net(ConnectivityManager.TYPE_MOBILE, "MOBILE", true);
        // The first update replaces the starting flag: mobile coming up gives false.
        assertFalse(again(s, mobile));
        ssid("\"home\"");
        assertTrue(again(s, net(ConnectivityManager.TYPE_WIFI, "WIFI", true)));
        // The same type and SSID a second time is no change, so no reconnect.
        assertFalse(again(s, net(ConnectivityManager.TYPE_WIFI, "WIFI", true)));
        ssid("\"office\"");
        // Same type but a new SSID counts as a change.
        assertTrue(again(s, net(ConnectivityManager.TYPE_WIFI, "WIFI", true)));
        assertFalse(again(s, net(ConnectivityManager.TYPE_WIFI, "WIFI", false)));
        assertFalse(s.connected);
        // After a disconnect, lastType is -1, so the next connection of any type counts as new
        // (both following updates give true).
        assertEquals(-1, s.lastType);
        assertTrue(again(s, net(ConnectivityManager.TYPE_WIFI, "WIFI", true)));
        assertTrue(again(s, mobile));
    }

    @Test
    public void serviceReconnectsOnNetworkChange() throws Exception {
        login();
        ServiceController<IMService2> im = Robolectric.buildService(IMService2.class).create().startCommand(0, 0);
        waitUntil(() -> connected(im.get()));
        // Cuts the live MQTT connection by reflection; waitForCompletion blocks for up to 3000 ms
        // and throws if the disconnect doesn't finish, hence throws Exception.
        ReflectionHelpers.<MqttAsyncClient>getField(im.get(), "mClient").disconnect().waitForCompletion(3000);
        // The broadcast carries a connected Wi-Fi NetworkInfo as the extra.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, net(ConnectivityManager.TYPE_WIFI, "WIFI", true)));
        waitUntil(() -> connected(im.get()));
        im.destroy();
        // Destroying the service clears the app's reference to the running IM service.
        assertEquals(null, com.rennevan.visit.app.VisitApp.getInstance().getRunningIMService());
    }

    @Test
    public void chatManagerKeepsOpenChats() {
        // A shared singleton; the test removes every chat it adds.
        ChatManager m = ChatManager.getChatManager();
        m.addChat("cm1");
        m.addChat("cm2");
        // Adding an id twice counts twice: the first removal leaves it open, and the second closes
        // it.
        m.addChat("cm1");
        assertEquals("cm1", m.getLastChat());
        m.removeChat("cm1");
        assertTrue(m.isChating("cm1"));
        assertEquals("cm1", m.getLastChat());
        m.removeChat("cm1");
        // Removing an id that was never added throws nothing.
        m.removeChat("cm9");
        assertFalse(m.isChating("cm1"));
        // Once cm1 is gone, the last chat falls back to cm2, the one added before it.
        assertEquals("cm2", m.getLastChat());
        m.removeChat("cm2");
        assertFalse(m.isChating("cm2"));
    }
}
