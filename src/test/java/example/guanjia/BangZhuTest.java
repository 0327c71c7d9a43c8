/*
 * Checks the help screen BangZhu: its picture follows the default locale, a tap on it finishes it,
 * and the help buttons of the list, config and device screens start it.
 */
package example.guanjia;

import static example.guanjia.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BangZhuTest {

	/**
	 * The default locale is kept so tearDown can restore it after image changes it.
	 */
	private Locale locale = Locale.getDefault();

	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	private int image(Locale l) {
		Locale.setDefault(l);
		// Built after the locale is set, so the new screen sees that locale.
		BangZhu b = Robolectric.buildActivity(BangZhu.class).setup().get();
		return shadowOf(b.findViewById(R.id.bangzhu_image).getBackground()).getCreatedFromResId();
	}

	@Test
	public void englishGetsItsOwnImage() {
		assertEquals(R.drawable.bzywb, image(Locale.ENGLISH));
		assertEquals(R.drawable.bzzw, image(Locale.CHINESE));
	}

	@Test
	public void tapCloses() {
		BangZhu b = Robolectric.buildActivity(BangZhu.class).setup().get();
		b.findViewById(R.id.bangzhu_relati1).performClick();
		assertTrue(b.isFinishing());
	}

	private void opensHelp(Activity a, int id) {
		a.findViewById(id).performClick();
		assertEquals(BangZhu.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listConfigAndDeviceScreensOpenIt() {
		String mac = Host.addDevice();
		opensHelp(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.main_bangzhu);
		opensHelp(Robolectric.buildActivity(PeiZhi.class).setup().get(), R.id.peizhi_bangzhu);
		// SheBeiSuo is given the mac of a device from addDevice in its "mac" extra.
		opensHelp(Robolectric.buildActivity(SheBeiSuo.class,
				new Intent(app(), SheBeiSuo.class).putExtra("mac", mac)).setup().get(), R.id.shebei_bangzhu);
	}

}
