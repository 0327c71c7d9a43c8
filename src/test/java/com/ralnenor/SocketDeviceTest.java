/*
 * Feeds the text protocol of a device whose capability includes "socket" through the SDK's
 * onReceive and checks how XLwLibrary joins lines ending in \r\n across packets, updates isOpen
 * and lock, and routes xcmd_rsp codes to their broadcasts with the mac, the code and the rest of
 * the line.
 */
package com.ralnenor;

import static example.guanjia.Host.GATEWAY;
import static example.guanjia.Host.idle;
import static example.guanjia.Host.network;
import static example.guanjia.Host.sdk;
import static example.guanjia.Host.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text lines of a socket device, as the SDK hands them on */
@RunWith(RobolectricTestRunner.class)
public class SocketDeviceTest {

	static final String MAC = "ACCF23000002";

	@Before
	public void setUp() throws Exception {
		network(true, false, GATEWAY);
		sdk().onSearchFound(MAC, "127.0.0.2", "1", "hot,socket", "lock=0");
		idle(100);
		// so that the 5 s timers send it no more search frames
		XLwLibrary.getDeviecedata(MAC).isInit = true;
	}

	private void receive(String text) throws Exception {
		// The length is the char count, which equals the byte count for these ASCII lines.
		sdk().onReceive(MAC, text.getBytes(), text.length());
	}

	private Intent last(String action) {
		return sent(action).get(sent(action).size() - 1);
	}

	@Test
	public void linesAreSplitAcrossPacketsAndNotifyPower() throws Exception {
		receive("xcmd_notify:1:event=plu");
		assertEquals(0, sent(XLwLibrary.mOnReceivenotify).size());
		// This packet completes the first line, so plugon is applied, but the second line lacks
		// its \n and waits in the buffer until the next packet.
		receive("gon,\r\nxcmd_notify:2:event=plugoff,\r");
		assertTrue(XLwLibrary.getDeviecedata(MAC).isOpen);
		receive("\n");
		assertFalse(XLwLibrary.getDeviecedata(MAC).isOpen);
		assertEquals(2, sent(XLwLibrary.mOnReceivenotify).size());
		assertTrue(XLwLibrary.getAppSharedPreferences("deviceList").contains("\"isOpen\":false"));
	}

	@Test
	public void queryAnswerSetsStateLockAndTheClock() throws Exception {
		int errors = sent(XLwLibrary.monSendErrorMsg).size();
		// Code 201 is the query answer: event sets isOpen, lock=1 sets lock, and the time field
		// decides whether a set-time command follows.
		receive("xcmd_rsp:5:201:event=plugon,lock=1,time=0000000000000\r\n");
		DeviceData d = XLwLibrary.getDeviecedata(MAC);
		assertTrue(d.isOpen);
		assertTrue(d.lock);
		assertEquals(1, sent(XLwLibrary.mOnReceivenotify).size());
		// the set-time command goes out to the device, which is not there
		idle(100);
		assertEquals(errors + 1, sent(XLwLibrary.monSendErrorMsg).size());

		// With a non-zero time no further command is sent, so the error count stays where it was.
		receive("xcmd_rsp:6:201:lock=0,time=1121212000000\r\n");
		assertFalse(d.lock);
		idle(100);
		assertEquals(errors + 1, sent(XLwLibrary.monSendErrorMsg).size());
	}

	@Test
	public void eachAnswerReachesItsBroadcast() throws Exception {
		receive("xcmd_rsp:7:210:lock=1\r\n");
		assertEquals(MAC, last(XLwLibrary.mOnDeviceLock).getStringExtra("mac"));
		assertEquals("lock=1", last(XLwLibrary.mOnDeviceLock).getStringExtra("data"));

		receive("xcmd_rsp:8:230:tsec=3600\r\n");
		assertEquals(230, last(XLwLibrary.mOnReceiveTiming).getIntExtra("rsp", 0));
		assertEquals("tsec=3600", last(XLwLibrary.mOnReceiveTiming).getStringExtra("data"));

		receive("xcmd_rsp:9:240:tid=2\r\n");
		assertEquals("tid=2", last(XLwLibrary.mOnSetTime).getStringExtra("data"));
		assertEquals(MAC, last(XLwLibrary.mOnSetTime).getStringExtra("mac"));

		// Only the text up to the third colon is split off; the rest, ":ok", is passed on whole.
		receive("xcmd_rsp:10:250::ok\r\n");
		assertEquals(250, last(XLwLibrary.mOnReceiveDataCome).getIntExtra("rsp", 0));
		assertEquals(":ok", last(XLwLibrary.mOnReceiveDataCome).getStringExtra("data"));

		// Code 222 does not reach mOnReceiveDataCome, so that count stays at one.
		receive("xcmd_rsp:11:222:ok\r\n");
		assertEquals(1, sent(XLwLibrary.mOnReceiveDataCome).size());
	}

}
