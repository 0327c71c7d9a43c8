/*
 * Exercises MainActivity's device list with one device added through PeiZhi: what a row shows when
 * the device is off, on or offline, tapping to switch it, the long-press menu with rename, edit,
 * unit switch and delete, the back key and the options menu. The module answers within the idle
 * time, so checks that depend on an answer come after idle.
 */
package example.guanjia;

import static example.guanjia.Host.addDevice;
import static example.guanjia.Host.app;
import static example.guanjia.Host.idle;
import static example.guanjia.Host.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ralnenor.XLwLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private String mac;
	private MainActivity main;
	private ListView list;

	@Before
	public void setUp() {
		// addDevice runs first so the list has exactly one row when MainActivity is built.
		mac = addDevice();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = (ListView) main.findViewById(R.id.main_list1);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private int icon(View row) {
		// The icon resource tells the states apart: guan when off, kai when on.
		return shadowOf(((ImageView) row.findViewById(R.id.lise_image1)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rowShowsTheDeviceAndItsPanel() {
		View row = row(list, 0);
		// A new device is named "DEVICE-" plus the last four characters of its 12-character mac.
		assertEquals("DEVICE-" + mac.substring(8), text(row, R.id.liset_text_shebei));
		assertEquals(R.drawable.guan, icon(row));
		assertEquals("20℃", text(row, R.id.lise_text10));
		assertEquals("20℃", text(row, R.id.lise_text20));
		// Grey temperature text marks the device as off; it turns white once the device is on.
		assertEquals(Color.rgb(128, 128, 128), ((TextView) row.findViewById(R.id.lise_text10)).getCurrentTextColor());
		assertEquals(View.VISIBLE, row.findViewById(R.id.relativeLayout).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.lise_bzx).getVisibility());

		XLwLibrary.setDeviceOnLine(mac, false);
		// The broadcast makes the list redraw with the offline state: the control panel hides and
		// the offline view shows.
		main.sendBroadcast(new Intent(XLwLibrary.mOnDeviceFound));
		row = row(list, 0);
		assertEquals(View.GONE, row.findViewById(R.id.relativeLayout).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.lise_bzx).getVisibility());
	}

	@Test
	public void tapTurnsTheDeviceOnAndOff() {
		row(list, 0).performClick();
		// The wait dialog is up while the command is out and closes once the answer arrives within
		// 100 ms.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		idle(100);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		View row = row(list, 0);
		assertEquals(R.drawable.kai, icon(row));
		assertEquals(Color.WHITE, ((TextView) row.findViewById(R.id.lise_text20)).getCurrentTextColor());

		row.performClick();
		idle(100);
		assertEquals(R.drawable.guan, icon(row(list, 0)));
	}

	@Test
	public void onlinePanelOpensTheDeviceScreenOnlyWhenOn() {
		row(list, 0).findViewById(R.id.relativeLayout).performClick();
		// While the device is off the panel only shows the main_qqkj notice and starts nothing.
		assertEquals(GuanJiaAPP.getContextString(R.string.main_qqkj), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		row(list, 0).performClick();
		idle(100);
		row(list, 0).findViewById(R.id.relativeLayout).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SheBeiSuo.class.getName(), next.getComponent().getClassName());
		assertEquals(mac, next.getStringExtra("mac"));
	}

	private AlertDialog longPress() {
		// A long press opens the AlertDialog menu whose items, by index, are rename, edit, switch
		// unit and delete.
		row(list, 0).performLongClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void renameRefusesAnEmptyNameAndSavesOnTheSecondTap() {
		shadowOf(longPress()).clickOnItem(0);
		CustomDialogExit dialog = (CustomDialogExit) ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.dialoa_text2);
		name.setText("");
		dialog.findViewById(R.id.dialoa_shi).performClick();
		assertEquals(GuanJiaAPP.getContextString(R.string.main_mzbnwk), ShadowToast.getTextOfLatestToast());

		name.setText("客厅");
		dialog.findViewById(R.id.dialoa_shi).performClick();
		// The first tap with a valid name leaves DeviceName unchanged; only the second tap saves
		// it and closes the dialog.
		assertEquals("DEVICE-" + mac.substring(8), XLwLibrary.getDeviecedata(mac).DeviceName);
		dialog.findViewById(R.id.dialoa_shi).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("客厅", text(row(list, 0), R.id.liset_text_shebei));
		assertTrue(XLwLibrary.getAppSharedPreferences("deviceList").contains("客厅"));
	}

	@Test
	public void editOpensTheDeviceScreenWithANoticeWhenOff() {
		shadowOf(longPress()).clickOnItem(1);
		assertEquals(GuanJiaAPP.getContextString(R.string.main_qqkj), ShadowToast.getTextOfLatestToast());
		// Unlike a tap on the panel, edit still opens the device screen with the mac while the
		// device is off.
		assertEquals(mac, shadowOf(main).getNextStartedActivity().getStringExtra("mac"));
	}

	@Test
	public void switchUnitShowsFahrenheitAfterTheAnswer() {
		shadowOf(longPress()).clickOnItem(2);
		idle(100);
		// The unit switch shows after the module's answer: 20℃ becomes 68℉, as 20 × 9 / 5 + 32 =
		// 68.
		assertEquals("68℉", text(row(list, 0), R.id.lise_text10));
		assertTrue(XLwLibrary.getDeviecedata(mac).tempsign);
	}

	@Test
	public void deleteRemovesOnTheSecondTap() {
		shadowOf(longPress()).clickOnItem(3);
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.exit_shi).performClick();
		// Delete also needs a second tap: the first only shows main_zaycqrsc and keeps the row.
		assertEquals(GuanJiaAPP.getContextString(R.string.main_zaycqrsc), ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		dialog.findViewById(R.id.exit_shi).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(XLwLibrary.getAppSharedPreferences("deviceList").contains(mac));
	}

	@Test
	public void cancelClosesTheMenu() {
		AlertDialog menu = longPress();
		assertEquals(GuanJiaAPP.getContextString(R.string.main_qx), menu.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		menu.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(menu.isShowing());
	}

	@Test
	public void firstBackOnlyWarns() {
		main.onBackPressed();
		assertEquals(GuanJiaAPP.getContextString(R.string.main_zayctccx), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void optionsMenuHasSettings() {
		// A PopupMenu supplies an empty Menu for onCreateOptionsMenu to fill.
		Menu menu = new PopupMenu(main, list).getMenu();
		assertTrue(main.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_settings));
	}

}
