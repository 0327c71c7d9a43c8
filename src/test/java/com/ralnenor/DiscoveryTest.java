/*
 * Drives the listener that XLwLibrary gave the SDK with search and smart-config results and checks
 * what lands in XLwLibrary's device list, its no-response list and the saved "deviceList"
 * preferences. A search refreshes a known device from another address, adds a new one only when it
 * answers from the gateway, and skips it on lock=1 or a capability other than "hot". A device on
 * the no-response list is taken back only from the AP address.
 */
package com.ralnenor;

import static example.guanjia.Host.GATEWAY;
import static example.guanjia.Host.addDevice;
import static example.guanjia.Host.network;
import static example.guanjia.Host.sdk;
import static example.guanjia.Host.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a search or a smart config finds, as the SDK reports it; the gateway is 127.0.0.2 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

	static final String NEW = "ACCF23000010";

	@Before
	public void setUp() {
		network(true, false, GATEWAY);
	}

	/**
	 * Puts a bare record holding only a mac on the no-response list, as a device that stopped
	 * answering would be.
	 */
	private DeviceData back(String mac) {
		DeviceData d = new DeviceData();
		d.mac = mac;
		XLwLibrary.addDeviceBackListData(d);
		return d;
	}

	@Test
	public void knownDeviceIsRefreshed() throws Exception {
		String mac = addDevice();
		assertTrue(sdk().onSearchFound(mac, "127.0.0.9", "2.0", "hot", "lock=0"));
		DeviceData d = XLwLibrary.getDeviecedata(mac);
		assertEquals("127.0.0.9", d.ip);
		assertEquals("2.0", d.version);
		assertFalse(d.isNet);
		assertEquals(1, sent(XLwLibrary.mOnDeviceFound).size());
		assertTrue(XLwLibrary.getAppSharedPreferences("deviceList").contains("127.0.0.9"));
	}

	@Test
	public void newDeviceIsAddedOnlyFromTheGateway() throws Exception {
		assertFalse(sdk().onSearchFound(NEW, "127.0.0.9", "1", "hot", "lock=0"));
		assertNull(XLwLibrary.getDeviecedata(NEW));
		assertTrue(sdk().onSearchFound(NEW, "127.0.0.2", "1", "hot", "lock=0"));
		// The default name is "DEVICE-" plus the last four characters of the mac: "ACCF23000010"
		// gives "0010".
		assertEquals("DEVICE-0010", XLwLibrary.getDeviecedata(NEW).DeviceName);
		assertTrue(XLwLibrary.getAppSharedPreferences("deviceList").contains(NEW));
	}

	@Test
	public void lockedOrNotHotIsSkipped() throws Exception {
		String mac = addDevice();
		assertFalse(sdk().onSearchFound(mac, "127.0.0.9", "2.0", "hot", "lock=1"));
		assertEquals("127.0.0.1", XLwLibrary.getDeviecedata(mac).ip);
		assertFalse(sdk().onSearchFound(NEW, "127.0.0.2", "1", "plug", "lock=0"));
		assertNull(XLwLibrary.getDeviecedata(NEW));
	}

	@Test
	public void noResponseDeviceComesBackOnlyFromTheAp() throws Exception {
		back(NEW);
		assertFalse(sdk().onSearchFound(NEW, "127.0.0.2", "1", "hot", "lock=0"));
		assertNull(XLwLibrary.getDeviecedata(NEW));

		// the phone joins the module's own network: the gateway is the AP
		XLwLibrary.setApIp("127.0.0.3");
		network(true, false, 0x0300007F);
		assertTrue(sdk().onSearchFound(NEW, "127.0.0.3", "1", "hot", "lock=0"));
		assertEquals("127.0.0.3", XLwLibrary.getDeviecedata(NEW).ip);
		assertEquals(0, XLwLibrary.mDeviceBackListData.size());
	}

	@Test
	public void smartConfigFindsTheSame() throws Exception {
		assertFalse(sdk().onSmartFound(NEW, "127.0.0.1", "1", "plug"));
		assertNull(XLwLibrary.getDeviecedata(NEW));

		back(NEW);
		assertTrue(sdk().onSmartFound(NEW, "127.0.0.1", "1", "hot"));
		assertEquals("DEVICE-0010", XLwLibrary.getDeviecedata(NEW).DeviceName);
		assertEquals(0, XLwLibrary.mDeviceBackListData.size());
		// A second find of the same mac moves it to the new address in place instead of adding a
		// row, and the two accepted finds give the two mOnSmartConfig broadcasts.
		assertTrue(sdk().onSmartFound(NEW, "127.0.0.9", "2", "hot"));
		assertEquals("127.0.0.9", XLwLibrary.getDeviecedata(NEW).ip);
		assertEquals(1, XLwLibrary.mDeviceListData.size());
		assertEquals(2, sent(XLwLibrary.mOnSmartConfig).size());
	}

}
