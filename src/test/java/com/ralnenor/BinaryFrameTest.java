package com.ralnenor;

import static example.guanjia.Host.GATEWAY;
import static example.guanjia.Host.idle;
import static example.guanjia.Host.network;
import static example.guanjia.Host.sdk;
import static example.guanjia.Host.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Status frames that reach XLwLibrary from the SDK, for a device that no module answers for */
@RunWith(RobolectricTestRunner.class)
public class BinaryFrameTest {

	static final String MAC = "ACCF23000001";

	/** A status frame: on, ℉, locked; 70℉/72℉ room and set, 21℃/22℃; number 3, quantity 4, fault 5 */
	static byte[] status(int type) {
		// Byte 3 is 0x31 = 0x01 on | 0x10 ℉ | 0x20 locked, the bits PublicCallsTest checks. Bytes
		// 5 to 8 hold room ℉, set ℉, room ℃ and set ℃. Bytes 9 to 11 hold number, quantity and
		// fault.
		byte[] f = { 0x66, (byte) type, 0x0C, 0x31, 0, 70, 72, 21, 22, 3, 4, 5, 0, 0, 0, 0 };
		// Status frames end with getCheckout2, while the command frames of InfraredCmdData end
		// with getCheckout.
		f[15] = InfraredCmdData.getCheckout2(f);
		return f;
	}

	@Before
	public void setUp() throws Exception {
		network(true, false, GATEWAY);
		sdk().onSearchFound(MAC, "127.0.0.2", "1", "hot", "lock=0");
		// Lets the search frame sent after the find go out and fail before the tests count.
		idle(100);
	}

	private int confirms() {
		// the module is not there, so each frame sent to it comes back as "device offline"
		idle(100);
		return sent(XLwLibrary.monSendErrorMsg).size();
	}

	@Test
	public void frameSplitOverTwoPacketsIsParsedAndConfirmed() throws Exception {
		int before = confirms();
		byte[] f = status(4);
		// 10 + 6 bytes: the first part alone is not a whole frame, so nothing is parsed until the
		// second arrives.
		sdk().onReceive(MAC, Arrays.copyOfRange(f, 0, 10), 10);
		sdk().onReceive(MAC, Arrays.copyOfRange(f, 10, 16), 6);
		DeviceData d = XLwLibrary.getDeviecedata(MAC);
		assertTrue(d.isOpen && d.tempsign && d.lock && d.isInit);
		assertEquals(72, d.settempF);
		assertEquals(21, d.roomtempC);
		assertEquals(4, d.Quantity);
		assertEquals(5, d.fault);
		assertTrue(Arrays.equals(f, d.mdata));
		// A parsed frame is answered to the device, and with no module that answer comes back as
		// an error.
		assertTrue(confirms() > before);
		assertEquals(MAC, sent(XLwLibrary.mOnDeviceStatnotify).get(0).getStringExtra("mac"));
	}

	@Test
	public void badChecksumOrHeaderIsDropped() throws Exception {
		byte[] f = status(2);
		// Only the checksum is broken. Header and length stay right.
		f[15]++;
		sdk().onReceive(MAC, f, 16);
		byte[] g = status(2);
		// A type byte of 0x05, which is not a status type.
		g[1] = 0x05;
		sdk().onReceive(MAC, g, 16);
		assertFalse(XLwLibrary.getDeviecedata(MAC).isOpen);
		assertEquals(0, sent(XLwLibrary.mOnDeviceStatnotify).size());

		// what a dropped frame left does not spoil the next one
		sdk().onReceive(MAC, status(2), 16);
		assertTrue(XLwLibrary.getDeviecedata(MAC).isOpen);
		// Type 2 sets the state but not isInit. Of the types used here, only type 4 did.
		assertFalse(XLwLibrary.getDeviecedata(MAC).isInit);
	}

}
