/*
 * Tests the thermostat screen SheBeiSuo on a device that Host adds before each case, opened with
 * that device's mac as the "mac" extra. The helpers read a field, set the setpoint box and press a
 * button, and report which drawable the lock icon was made from. The cases cover the first view,
 * how the step buttons wrap in ℃ and ℉, sending a setpoint, toggling the lock, and an empty box.
 */
package example.guanjia;

import static example.guanjia.Host.app;
import static example.guanjia.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenor.DeviceData;
import com.ralnenor.InfraredCmdData;
import com.ralnenor.XLwLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SheBeiSuoTest {

	private String mac;

	@Before
	public void setUp() {
		mac = Host.addDevice();
	}

	private SheBeiSuo open() {
		return Robolectric.buildActivity(SheBeiSuo.class,
				new Intent(app(), SheBeiSuo.class).putExtra("mac", mac)).setup().get();
	}

	private String text(SheBeiSuo s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	private String step(SheBeiSuo s, String from, int button) {
		((TextView) s.findViewById(R.id.shebeisuo_edit1)).setText(from);
		s.findViewById(button).performClick();
		return text(s, R.id.shebeisuo_edit1);
	}

	/**
	 * getCreatedFromResId gives the resource id the drawable was loaded from, so the icon can be
	 * compared with R.drawable values.
	 */
	private int lockIcon(SheBeiSuo s) {
		return shadowOf(((ImageView) s.findViewById(R.id.shebei_suotou)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheDevice() {
		SheBeiSuo s = open();
		assertEquals(XLwLibrary.getDeviecedata(mac).DeviceName, text(s, R.id.shebeisuo_name));
		assertEquals("20", text(s, R.id.shebeisuo_edit0));
		assertEquals("20", text(s, R.id.shebeisuo_edit1));
		assertEquals("℃", text(s, R.id.shebeisuo_temp2));
		assertEquals("0", text(s, R.id.shebeisuo_edit2));
		assertEquals(R.drawable.kaisuo, lockIcon(s));
	}

	@Test
	public void stepsWrapInBothUnits() {
		SheBeiSuo s = open();
		// In ℃ the steps wrap between 5 and 25: minus from 5 gives 25 and plus from 25 gives 5,
		// while 20 just moves to 21.
		assertEquals("25", step(s, "5", R.id.shebeisuo_jianshao));
		assertEquals("5", step(s, "25", R.id.shebeisuo_zhengjia));
		assertEquals("21", step(s, "20", R.id.shebeisuo_zhengjia));

		InfraredCmdData.setChangeTempCmd(mac, true);
		idle(100);
		// The screen is opened anew after the unit change, and the new one shows 68 ℉ for the 20 ℃
		// setpoint.
		s = open();
		assertEquals("68", text(s, R.id.shebeisuo_edit1));
		assertEquals("℉", text(s, R.id.shebeisuo_temp1));
		// In ℉ the same wrap runs from 41 to 77, which are the ℉ values of 5 ℃ and 25 ℃.
		assertEquals("77", step(s, "41", R.id.shebeisuo_jianshao));
		assertEquals("41", step(s, "77", R.id.shebeisuo_zhengjia));
	}

	@Test
	public void confirmSendsBothScalesAndCloses() {
		SheBeiSuo s = open();
		((TextView) s.findViewById(R.id.shebeisuo_edit1)).setText("22");
		s.findViewById(R.id.shebei_butt1).performClick();
		idle(100);
		DeviceData d = XLwLibrary.getDeviecedata(mac);
		assertEquals(22, d.settempC);
		// 22 ℃ is 22 × 9 / 5 + 32 = 71.6 ℉, which is stored as 71.
		assertEquals(71, d.settempF);
		assertTrue(s.isFinishing());
	}

	@Test
	public void lockIconTogglesTheLock() {
		SheBeiSuo s = open();
		s.findViewById(R.id.shebei_suotou).performClick();
		idle(100);
		assertTrue(XLwLibrary.getDeviecedata(mac).lock);
		assertEquals(R.drawable.bisuo, lockIcon(s));
		s.findViewById(R.id.shebei_suotou).performClick();
		idle(100);
		assertEquals(R.drawable.kaisuo, lockIcon(s));
	}

	@Test
	public void emptyBoxShowsAnErrorAndTheScreenStays() {
		SheBeiSuo s = open();
		// Clearing earlier toasts makes the count below come only from the three clicks.
		ShadowToast.reset();
		assertEquals("", step(s, "", R.id.shebeisuo_jianshao));
		assertEquals("", step(s, "", R.id.shebeisuo_zhengjia));
		step(s, "", R.id.shebei_butt1);
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(app().getString(R.string.main_qsryxwd), ShadowToast.getTextOfLatestToast());
		// the next status report does not close the screen
		app().sendBroadcast(new Intent("XLwLibrary_mOnDeviceStatnotify"));
		idle(0);
		assertFalse(s.isFinishing());
	}

}
