/*
 * Checks the SDK's onStatusChange and onSendError callbacks and the app's answer to connectivity
 * broadcasts: what isNet and isOnline become, the message and extras of each monSendErrorMsg
 * broadcast, and the mSSID and mNetGateway values for Wi-Fi, mobile and no network.
 */
package com.ralnenor;

import static example.guanjia.Host.GATEWAY;
import static example.guanjia.Host.addDevice;
import static example.guanjia.Host.app;
import static example.guanjia.Host.idle;
import static example.guanjia.Host.network;
import static example.guanjia.Host.row;
import static example.guanjia.Host.sdk;
import static example.guanjia.Host.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import example.guanjia.MainActivity;
import example.guanjia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StatusAndNetworkTest {

	@Test
	public void statusTenAndElevenSetIsNet() throws Exception {
		String mac = addDevice();
		DeviceData d = XLwLibrary.getDeviecedata(mac);
		// Status 11 leaves isNet false, 10 sets it, and a following 12 does not clear it again.
		sdk().onStatusChange(mac, 11);
		assertFalse(d.isNet);
		sdk().onStatusChange(mac, 10);
		assertTrue(d.isNet);
		sdk().onStatusChange(mac, 12);
		assertTrue(d.isNet);
	}

	@Test
	public void sendErrorsAreBroadcastAndTimeoutOrOfflineMarkTheDevice() throws Exception {
		String mac = addDevice();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.main_list1);
		// The six codes in order with the message each gives; -99 lies outside the other five and
		// gets "ankownd".
		int[] codes = { -1, -2, -3, -99, -10, -11 };
		String[] msgs = { "send busy", "device mac invalid", "device not in local network", "ankownd",
				"send time out", "device offline" };
		for (int i = 0; i < codes.length; i++) {
			// Put back online before each code, so each one is judged on its own.
			XLwLibrary.setDeviceOnLine(mac, true);
			sdk().onSendError(mac, 40 + i, codes[i]);
			Intent error = sent(XLwLibrary.monSendErrorMsg).get(i);
			assertEquals(msgs[i], error.getStringExtra("msg"));
			// The sn passed to onSendError comes back in the broadcast, 40 to 45 here.
			assertEquals(40 + i, error.getIntExtra("sn", 0));
			assertEquals(mac, error.getStringExtra("mac"));
			// only the last two, time out and offline, mark the device offline
			assertEquals(i < 4, XLwLibrary.getDeviecedata(mac).isOnline);
		}
		// After the last code, device offline, the row in MainActivity's list shows its offline
		// view.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.lise_bzx).getVisibility());
	}

	@Test
	public void networkChangesGiveSsidAndGateway() throws Exception {
		String mac = addDevice();
		XLwLibrary.getDeviecedata(mac).ip = "0";
		int found = sent(XLwLibrary.mOnDeviceFound).size();
		network(true, false, GATEWAY);
		assertEquals("home", XLwLibrary.mSSID);
		assertEquals("127.0.0.2", XLwLibrary.mNetGateway);
		// Wi-Fi starts a new search, and the module answers it
		idle(100);
		assertEquals("127.0.0.1", XLwLibrary.getDeviecedata(mac).ip);
		assertTrue(sent(XLwLibrary.mOnDeviceFound).size() > found);

		network(false, true, 0);
		assertEquals("mobileState", XLwLibrary.mSSID);
		// Without Wi-Fi the gateway falls back to "-^^" and the SSID names the kind of network
		// instead.
		assertEquals("-^^", XLwLibrary.mNetGateway);
		network(false, false, 0);
		assertEquals("noNet", XLwLibrary.mSSID);
		assertEquals("-^^", XLwLibrary.mNetGateway);
		// one for each report, and one for the Wi-Fi of addDevice
		assertEquals(4, sent(XLwLibrary.mOnWifiChange).size());

		// a tablet without mobile radio has no mobile network at all
		network(true, false, GATEWAY);
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The mobile network info is null here, as on a device without a mobile radio, and the
		// receiver still reports noNet.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
		assertEquals("noNet", XLwLibrary.mSSID);
		assertEquals("-^^", XLwLibrary.mNetGateway);
	}

}
