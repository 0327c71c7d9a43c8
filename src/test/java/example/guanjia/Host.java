package example.guanjia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ralnenor.XLwLibrary;
import com.xlwtech.util.XlwDevice;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * What Android and the user do around the app in the tests: report the network, get a device by
 * smart config, let the time pass in which the modules answer.
 */
public class Host {

	/** 127.0.0.2: the modules answer from 127.0.0.1, so a search adds none of them */
	public static final int GATEWAY = 0x0200007F;

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void idle(long ms) {
		// Runs the paused main looper for this much virtual time, including the delayed tasks that
		// fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Android reports the network: Wi-Fi "home" with the gateway, mobile, both or none. */
	public static void network(boolean wifi, boolean mobile, int gateway) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types are set on each call, so nothing from an earlier call is left.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_MOBILE, 0, true, mobile ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		WifiManager wm = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The SSID is always "home".
		shadowOf(info).setSSID("home");
		shadowOf(wm).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		// Address bytes low first, e.g. 0x0200007F is 127.0.0.2.
		dhcp.gateway = gateway;
		shadowOf(wm).setDhcpInfo(dhcp);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Delivers the connectivity broadcast to the app's receivers before returning.
		idle(0);
	}

	/** On Wi-Fi, the user adds a device with PeiZhi; its mac is returned. */
	public static String addDevice() {
		network(true, false, GATEWAY);
		PeiZhi peiZhi = Robolectric.buildActivity(PeiZhi.class).setup().get();
		peiZhi.findViewById(R.id.peizhi_butt1).performClick();
		idle(4000);
		// The new device is taken as the last entry, so this relies on the config run having added
		// one within the 4 s above.
		return XLwLibrary.mDeviceListData.get(XLwLibrary.mDeviceListData.size() - 1).mac;
	}

	/** The row of the list as it is shown now */
	public static View row(ListView list, int position) {
		idle(0);
		// Creates the rows, which the ListView has no children for without a layout pass.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	/** The broadcasts sent so far with this action */
	public static List<Intent> sent(String action) {
		List<Intent> found = new ArrayList<Intent>();
		// All broadcasts since the test began, including those of setUp and addDevice, so tests
		// compare counts.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				found.add(i);
			}
		}
		return found;
	}

	/** The listener that XLwLibrary gave the SDK, for what no module of the stand-in sends */
	public static XlwDevice.XlwDeviceListener sdk() throws Exception {
		// Reads the private field by name, so renaming it breaks every test that uses sdk().
		Field f = XlwDevice.class.getDeclaredField("mListener");
		f.setAccessible(true);
		return (XlwDevice.XlwDeviceListener) f.get(XlwDevice.getInstance());
	}

}
