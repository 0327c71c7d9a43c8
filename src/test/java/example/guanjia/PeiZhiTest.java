/*
 * Drives the Wi-Fi setup screen PeiZhi through Robolectric, with Host setting up the network and
 * advancing the looper. One case has Host report no network and checks that the first button only
 * shows a toast and adds nothing. The other starts PeiZhi from the intent MainActivity sends and
 * submits a password. It then follows the device that joins until it is listed, saved and shown
 * back in MainActivity.
 */
package example.guanjia;

import static example.guanjia.Host.GATEWAY;
import static example.guanjia.Host.idle;
import static example.guanjia.Host.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnenor.DeviceData;
import com.ralnenor.XLwLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PeiZhiTest {

	@Test
	public void withoutWifiConfigDoesNotStart() {
		network(false, false, 0);
		PeiZhi peiZhi = Robolectric.buildActivity(PeiZhi.class).setup().get();
		peiZhi.findViewById(R.id.peizhi_butt1).performClick();
		assertEquals(GuanJiaAPP.getContextString(R.string.newdevice_pcdtnf), ShadowToast.getTextOfLatestToast());
		// 4000 ms is past the 3000 ms an XlwDevice module waits before joining, so an empty list
		// means no join was ever started.
		idle(4000);
		assertEquals(0, XLwLibrary.mDeviceListData.size());
	}

	@Test
	public void smartConfigAddsTheDeviceAndCloses() {
		network(true, false, GATEWAY);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.main_butt1).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		PeiZhi peiZhi = Robolectric.buildActivity(PeiZhi.class, intent).setup().get();
		assertEquals("home", ((TextView) peiZhi.findViewById(R.id.peizhi_zhanghao)).getText().toString());

		((EditText) peiZhi.findViewById(R.id.peizhi_mima)).setText("12345678");
		peiZhi.findViewById(R.id.peizhi_butt1).performClick();
		// The dialog is read right after the click, while the join is still pending, so it must be
		// showing.
		Dialog ring = ShadowDialog.getLatestDialog();
		assertTrue(ring.isShowing());
		idle(4000);
		assertFalse(ring.isShowing());
		assertEquals(1, XLwLibrary.mDeviceListData.size());
		DeviceData d = XLwLibrary.mDeviceListData.get(0);
		// The name is DEVICE- plus the last four characters of the 12-character mac; mac
		// 000000000001 gives DEVICE-0001.
		assertEquals("DEVICE-" + d.mac.substring(8), d.DeviceName);
		assertTrue(XLwLibrary.getAppSharedPreferences("deviceList").contains(d.mac));
		assertEquals(GuanJiaAPP.getContextString(R.string.main_pzcg), ShadowToast.getTextOfLatestToast());
		assertTrue(peiZhi.isFinishing());

		// MainActivity goes through stop and restart before its list is counted, so the new row
		// must appear when it comes back.
		main.pause().stop().restart().start().resume();
		assertEquals(1, ((ListView) main.get().findViewById(R.id.main_list1)).getCount());
	}

}
