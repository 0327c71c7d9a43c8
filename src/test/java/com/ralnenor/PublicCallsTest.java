/*
 * Calls InfraredCmdData, XLwLibrary, GuanJiaAPP and DeviceData directly, without the SDK listener:
 * frame checksums and flag builders, text command strings, fallbacks for an unknown mac, the isNet
 * rule, the no-response list and the Parcel form of a device record.
 */
package com.ralnenor;

import static example.guanjia.Host.addDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import example.guanjia.GuanJiaAPP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	/**
	 * A command frame here has header 0x66, its type in byte 1, 0x0C in byte 2 and the getCheckout
	 * sum in byte 15.
	 */
	private void assertFrame(byte[] f, int type) {
		assertEquals(0x66, f[0]);
		assertEquals(type, f[1]);
		assertEquals(0x0C, f[2]);
		assertEquals(InfraredCmdData.getCheckout(f), f[15]);
	}

	@Test
	public void checksumsSumAndXorTheMiddleBytes() {
		byte[] f = { 0x66, 0x01, 0x0C, 0x01, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x7F };
		// Only the three non-zero bytes after the header count: 0x01 + 0x0C + 0x01 = 0x0E and 0x01
		// ^ 0x0C ^ 0x01 = 0x0C, so neither the 0x66 header nor the 0x7F in the last byte enters
		// the result.
		assertEquals(0x0E, InfraredCmdData.getCheckout(f));
		assertEquals(0x0C, InfraredCmdData.getCheckout2(f));
		f[5] = (byte) 0xF5;
		// The sum keeps only its low byte: 0x0E + 0xF5 = 0x103, which gives 0x03.
		assertEquals(0x03, InfraredCmdData.getCheckout(f));
	}

	@Test
	public void frameBuildersSetTheirBits() {
		String mac = addDevice();
		assertFrame(InfraredCmdData.getSearchcmd(mac), 0x01);
		byte[] f = InfraredCmdData.getMechinePowerCmd(mac, true);
		assertFrame(f, 0x03);
		// Byte 3 holds flags: 0x01 is power, 0x20 is lock and 0x10 is the ℉ unit, as in the 0x31
		// status frame of BinaryFrameTest (on, ℉, locked).
		assertEquals(0x01, f[3] & 0x01);
		// asked again while the stored frame holds the bit, it stays set
		assertEquals(0x01, InfraredCmdData.getMechinePowerCmd(mac, true)[3] & 0x01);
		assertEquals(0x00, InfraredCmdData.getMechinePowerCmd(mac, false)[3] & 0x01);
		f = InfraredCmdData.getMechineLockCmd(mac, true);
		assertFrame(f, 0x03);
		assertEquals(0x20, f[3] & 0x20);
		assertEquals(0x20, InfraredCmdData.getMechineLockCmd(mac, true)[3] & 0x20);
		assertEquals(0x00, InfraredCmdData.getMechineLockCmd(mac, false)[3] & 0x20);
		f = InfraredCmdData.getMechineTempCmd(mac, 71, 22);
		assertFrame(f, 0x03);
		// Bytes 6 and 8 carry the set temperature in ℉ and ℃, in the same places as in the status
		// frame.
		assertEquals(71, f[6]);
		assertEquals(22, f[8]);
		assertEquals(0x00, f[3] & 0x10);

		// setChangeTempCmd changes the stored record itself: tempsign and the 0x10 bit of its
		// mdata move together, and setting the same value twice leaves the bit as it is.
		InfraredCmdData.setChangeTempCmd(mac, true);
		DeviceData d = XLwLibrary.getDeviecedata(mac);
		assertTrue(d.tempsign);
		assertFrame(d.mdata, 0x03);
		assertEquals(0x10, d.mdata[3] & 0x10);
		InfraredCmdData.setChangeTempCmd(mac, true);
		assertEquals(0x10, d.mdata[3] & 0x10);
		InfraredCmdData.setChangeTempCmd(mac, false);
		assertFalse(d.tempsign);
		assertEquals(0x00, d.mdata[3] & 0x10);
	}

	@Test
	public void textCommands() {
		String mac = addDevice();
		assertEquals("xcmd_req:5:cmd=query,oid=" + mac + ",opass=888888,otype=hot\r\n",
				XLwLibrary.getDeviceQueryCmd(mac, 5));
		assertEquals("xcmd_req:6:cmd=timerquery,oid=" + mac + ",opass=888888,\r\n",
				XLwLibrary.getTimerQueryCmd(mac, 6));
		byte[] data = { 0x66, 0x0A, (byte) 0xF0 };
		// byte2hex writes two lowercase hex digits for each byte, so 0x0A becomes "0a" and 0xF0
		// becomes "f0".
		assertEquals("xcmd_req:3:cmd=irdatx,data=660af0,\r\n", GuanJiaAPP.getConAirCmd(3, data));
		assertEquals("660af0", XLwLibrary.byte2hex(data));
	}

	@Test
	public void unknownMacFallsBack() {
		assertEquals("888888", XLwLibrary.getDeviceRemotePwd("NOSUCHDEVICE"));
		assertEquals("0", XLwLibrary.getDeviceType("NOSUCHDEVICE"));
		assertFalse(XLwLibrary.DevieceIsNet("NOSUCHDEVICE"));
	}

	@Test
	public void deviceIsNetOnlyChecksTheFlagOnTheSameSsid() {
		DeviceData d = XLwLibrary.getDeviecedata(addDevice());
		d.isNet = false;
		assertFalse(XLwLibrary.DevieceIsNet(d.mac));
		// While the record's ssid matches mSSID ("home") the isNet flag decides; with another ssid
		// the check returns true even though isNet is false.
		d.ssid = "office";
		assertTrue(XLwLibrary.DevieceIsNet(d.mac));
	}

	@Test
	public void noResponseListKeepsOneEntryAMac() {
		DeviceData d = new DeviceData();
		d.mac = "ACCF23000020";
		XLwLibrary.addDeviceBackListData(d);
		XLwLibrary.addDeviceBackListData(d);
		assertEquals(1, XLwLibrary.mDeviceBackListData.size());
		assertTrue(XLwLibrary.getAppSharedPreferences("devicebackList").contains("ACCF23000020"));
	}

	@Test
	public void parcelRoundTrip() {
		DeviceData d = new DeviceData();
		d.mac = "ACCF23000021";
		d.ip = "127.0.0.1";
		d.ImgIndex = 2;
		d.DeviceName = "书房";
		d.version = "2";
		d.capability = "hot";
		d.isOpen = d.isNet = d.isHeating = d.tempsign = d.isInit = true;
		d.ssid = "home";
		d.remotepwd = "123456";
		d.roomtempC = 18;
		d.settempC = 22;
		d.roomtempF = 64;
		d.settempF = 71;
		d.deviecNumer = 3;
		d.fault = 4;
		d.Quantity = 5;
		Parcel p = Parcel.obtain();
		d.writeToParcel(p, 0);
		p.setDataPosition(0);
		DeviceData e = DeviceData.CREATOR.createFromParcel(p);
		// mdata is copied over before comparing, so the Gson text compares every other field
		// across the round trip.
		e.mdata = d.mdata;
		assertEquals(XLwLibrary.gson.toJson(d), XLwLibrary.gson.toJson(e));
	}

}
