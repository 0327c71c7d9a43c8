package com.xlwtech.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Stand-in for the module maker's Wi-Fi SDK, which no registry serves, and for the thermostat
 * modules it reaches. The modules live in memory: each smart config join adds one, and they
 * answer searches, status checks and 16-byte frames as the calls below say. Every callback is
 * posted to the main looper, so it comes later than the call, as on the network.
 */
public class XlwDevice {

	public interface XlwDeviceListener {
		boolean onSmartFound(String mac, String ip, String version, String capability);

		boolean onSearchFound(String mac, String ip, String version, String capability, String ext);

		void onStatusChange(String mac, int status);

		void onReceive(String mac, byte[] rawData, int length);

		void onSendError(String mac, int sn, int err);
	}

	/** Every module answers from this machine */
	private static final String mIp = "127.0.0.1";
	private static final String mVersion = "1.0";
	private static XlwDevice mInstance = new XlwDevice();

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private XlwDeviceListener mListener;
	/** mac -> the module's 16-byte state, read and written on the main looper only */
	private LinkedHashMap<String, byte[]> mModules = new LinkedHashMap<String, byte[]>();
	private int mCount = 0;
	private int mSn = 0;
	private int mStatusTime;

	public static XlwDevice getInstance() {
		return mInstance;
	}

	public void SetXlwDeviceListener(XlwDeviceListener listener) {
		mListener = listener;
	}

	/** A module in config mode joins the network about 3 s later. */
	public void SmartConfigStart(String ssid, String pass, int timeOut) {
		mHandler.removeCallbacks(mJoin);
		mHandler.postDelayed(mJoin, 3000);
	}

	public void SmartConfigStop() {
		mHandler.removeCallbacks(mJoin);
	}

	private Runnable mJoin = new Runnable() {
		public void run() {
			String mac = String.format("%012X", ++mCount);
			// 关机, ℃, 未锁, 室温和设定温度 20℃ / 68℉
			byte[] state = new byte[16];
			state[5] = 68;
			state[6] = 68;
			state[7] = 20;
			state[8] = 20;
			mModules.put(mac, state);
			mListener.onSmartFound(mac, mIp, mVersion, "hot");
		}
	};

	public void DeviceSearch() {
		mHandler.post(new Runnable() {
			public void run() {
				for (String mac : mModules.keySet()) {
					mListener.onSearchFound(mac, mIp, mVersion, "hot", "lock=0");
				}
			}
		});
	}

	/** Every ms milliseconds each module on the network reports itself online (10). */
	public void SetStatusCheck(int ms) {
		mStatusTime = ms;
		mHandler.removeCallbacks(mStatusCheck);
		mHandler.postDelayed(mStatusCheck, ms);
	}

	private Runnable mStatusCheck = new Runnable() {
		public void run() {
			for (String mac : mModules.keySet()) {
				mListener.onStatusChange(mac, 10);
			}
			mHandler.postDelayed(this, mStatusTime);
		}
	};

	/**
	 * Sends len bytes of data to the module and returns the send's sn. The bytes are copied at
	 * once, as the callers go on changing their frames.
	 */
	public synchronized int DoSend(final String mac, byte[] data, int len) {
		final int sn = ++mSn;
		final byte[] frame = Arrays.copyOf(data, len);
		mHandler.post(new Runnable() {
			public void run() {
				byte[] state = mModules.get(mac);
				if (state == null) {
					mListener.onSendError(mac, sn, -11); // device offline
					return;
				}
				byte sum = 0;
				for (int i = 1; i < frame.length - 1; i++) {
					sum += frame[i];
				}
				if (frame.length != 16 || frame[0] != 0x66 || frame[15] != sum) {
					return;
				}
				byte type;
				if (frame[1] == 0x01) {
					type = 0x04;
				} else if (frame[1] == 0x03) {
					// power bit 0, ℉ bit 4, lock bit 5; set ℉ and set ℃
					state[3] = (byte) ((state[3] & ~0x31) | (frame[3] & 0x31));
					state[6] = frame[6];
					state[8] = frame[8];
					type = 0x02;
				} else {
					return;
				}
				byte[] answer = new byte[16];
				answer[0] = 0x66;
				answer[1] = type;
				answer[2] = 0x0C;
				System.arraycopy(state, 3, answer, 3, 12);
				for (int i = 1; i < 15; i++) {
					answer[15] ^= answer[i];
				}
				mListener.onReceive(mac, answer, 16);
			}
		});
		return sn;
	}

}
