/*
 * Checks how the app starts: the launcher entry resolves to an activity whose list starts empty. A
 * device saved before GuanJiaAPP is created again comes back first offline and later online.
 */
package example.guanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.ralnenor.DeviceData;
import com.ralnenor.XLwLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does: the activity comes from the manifest, and the host has
 * already created GuanJiaAPP.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsTheDeviceList() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof GuanJiaAPP);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// The activity class is taken from the first launcher match and loaded by name, so the
		// test follows whatever the manifest marks as the launcher.
		ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.main_list1);
		assertEquals(0, list.getCount());
	}

	@Test
	public void savedDevicesLoadOfflineAndComeOnlineWithTheirAnswer() {
		String mac = Host.addDevice();
		XLwLibrary.getDeviecedata(mac).DeviceName = "卧室";
		XLwLibrary.saveDeviceListData();

		// the app is created again over the saved list
		RuntimeEnvironment.getApplication().onCreate();
		// d is fetched only once, so the later checks see its flags change on this same object as
		// the looper runs.
		DeviceData d = XLwLibrary.getDeviecedata(mac);
		assertEquals("卧室", d.DeviceName);
		assertFalse(d.isOnline);
		assertFalse(d.isInit);
		Host.idle(100);
		assertTrue(d.isOnline);
		assertTrue(d.isInit);
		// isNet needs a longer wait than isOnline and isInit, which are already true after 100 ms.
		Host.idle(3000);
		assertTrue(d.isNet);
	}

}
