/*
 * Keeps one shared, static registry of smart-socket and infrared devices on top of the XlwDevice
 * SDK. initXLwLibrary must run first: it stores the Context, builds the Gson and preference store,
 * reloads both device lists, installs the SDK listener, registers a connectivity receiver and
 * starts a 5-second probe timer. Known devices live in mDeviceListData and silent ones in
 * mDeviceBackListData, and the save helpers write them to SharedPreferences as JSON. SDK callbacks
 * update these lists and parse incoming text lines or fixed 16-byte frames. They report to the app
 * only through broadcasts named by the public action constants.
 */
package com.ralnenor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xlwtech.util.XlwDevice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every member is static, so the whole process shares one state. Methods that touch mContext,
 * gson, mUserInfo or the device lists need initXLwLibrary to have run, since these are null until
 * then.
 */
public class XLwLibrary {
	public static Gson gson;
	/**
	 * Held for the life of the process; every broadcast, preference read and system-service lookup
	 * goes through it.
	 */
	private static  Context mContext=null;
	
	/**
	 * Broadcast action names that receivers must register for exactly. This one is sent for
	 * xcmd_notify lines and for responses with code 201.
	 */
	public static final String mOnReceivenotify = "LwLibrary_mOnReceivenotify";
	/**
	 * Sent for response lines containing "tsec=", with extras mac, rsp (the parsed code) and data
	 * (the text after the code).
	 */
	public static final String mOnReceiveTiming = "XLwLibrary_mOnReceiveTiming";
	/**
	 * Catch-all action for a parsed response that matches no other branch in doOnReceive, with the
	 * same three extras.
	 */
	public static final String mOnReceiveDataCome = "XLwLibrary_mOnReceiveDataCome";
	public static final String mOnSetTime = "XLwLibrary_mOnSetTime";//返回时间
	/**
	 * Sent for responses with code 210; carries mac and the text after the code as data.
	 */
	public static final String mOnDeviceLock = "XLwLibrary_mOnDeviceLock";//发接锁
	/**
	 * Sent by onSearchFound both when a known device is refreshed and when a new one is added.
	 */
	public static final String mOnDeviceFound="XLwLibrary_mOnDeviceFound";//设备上线
	public static final String mOnDeviceStatnotify="XLwLibrary_mOnDeviceStatnotify";
	/**
	 * Sent by onSmartFound after a device found by smart config is refreshed or added.
	 */
	public static final String mOnSmartConfig="XLwLibrary_mOnSmartConfig";
	/**
	 * Sent after every connectivity change, whichever branch of mNetBroadcast ran.
	 */
	public static final String mOnWifiChange = "XLwLibrary_mOnWifiChange";
	/**
	 * Carries mac, sn and a short message string built in onSendError.
	 */
	public static final String monSendErrorMsg = "XLwLibrary_monSendErrorMsg";
	public static final String mOnAPMoudle = "XLwLibrary_mOnAPMoudle";
	/**
	 * Loaded from the preference key "deviceList"; lookups by mac all take the first match.
	 */
	public static ArrayList<DeviceData> mDeviceListData;//设备
	/**
	 * Loaded from "devicebackList"; addDeviceBackListData keeps at most one entry per mac.
	 */
	public static ArrayList<DeviceData> mDeviceBackListData;//无回应设备
	/**
	 * Holds "noNet", "mobileState" or the current Wi-Fi SSID without quotes. DevieceIsNet compares
	 * it with a device's saved ssid.
	 */
	public static String mSSID = "noNet";
	/**
	 * Per-mac tail of a text packet that did not end in "\r\n", prepended to that mac's next
	 * packet.
	 */
	private	static HashMap<String, String> mDataTemp = new HashMap<String, String>();
	private static SharedPreferences mUserInfo;
	/**
	 * Filled from the DHCP gateway while Wi-Fi is connected. onSearchFound adds a new device only
	 * when the device ip equals this value.
	 */
	public static String mNetGateway = "-^^";//=“-^^”说没网络
	private static String mApIp  = "192.168.2.3";//模块默认连接状态 ip
	private static String mDefaulRemotePwd = "888888";//默认的设备通信密码
	public static boolean isNet = true;
	/**
	 * Length of a binary frame and of each device's mdata buffer.
	 */
	private static int mByteTempLen = 16;
	public static final  int mWaitTime = 10000;
	
	/**
	 * Order matters: the lists must be loaded before initXlwDevice, because it sends a search
	 * command to every saved device. The timer starts last, so it only probes devices that are
	 * already loaded.
	 */
	public static  void initXLwLibrary(Context context){
		mContext = context;
		gson = new Gson();
		// One private preference file holds both device lists and any app keys saved through the
		// helpers below.
		mUserInfo = mContext.getSharedPreferences("XLwLibrary_key", Context.MODE_PRIVATE);
		InitDeviceListData();//初始化一些东西
		initXlwDevice();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);          
		// mNetBroadcast refreshes mSSID and mNetGateway on each connectivity change and then
		// broadcasts mOnWifiChange.
		mContext.registerReceiver(mNetBroadcast, filter);  
		startTime();		
	}
	/**
	 * Only read by onSearchFound, when it decides whether a device in the no-response list may be
	 * taken back.
	 */
	public static void setApIp(String ApIp){
		mApIp = ApIp; 
	}
	/**
	 * Used as the password of newly added devices and as the fallback for unknown macs in
	 * getDeviceRemotePwd.
	 */
	public static void setDefaulRemotePwd(String RemotePwd){
		mDefaulRemotePwd = RemotePwd; 
	}
	public static String getContextString(int id){
		return mContext.getResources().getString(id);
	}
	/**
	 * Returns "" for a missing key. Gson.fromJson turns that into null, which is why the loaders
	 * check for null.
	 */
	public static String getAppSharedPreferences(String keyword){
		return mUserInfo.getString(keyword, "");
	}
	/**
	 * commit writes synchronously, so the caller waits until the preference file is written.
	 */
	public static void saveAppSharedPreferences(String keyword,String data){
		mUserInfo.edit().putString(keyword, data).commit();
	}
	public static void delteAppSharedPreferences(String keyword){
		mUserInfo.edit().remove(keyword).commit();
	}
	/**
	 * Serializes the whole list each time; callers use it after editing entries.
	 */
	public static void saveDeviceListData() {
		String data = gson.toJson(mDeviceListData);
		saveAppSharedPreferences("deviceList", data);
	}	
	public static void saveDeviceBackListData() {
		String data = gson.toJson(mDeviceBackListData);
		saveAppSharedPreferences("devicebackList", data);		
	}
	//无回应设备
	//把在线设备添加到无回应设备列表中
	public static void addDeviceBackListData(DeviceData d) {
		for (int j = 0; j < mDeviceBackListData.size(); j++) {
			if (d.mac.equals(mDeviceBackListData.get(j).mac)) {
				return;
			}
		}
		mDeviceBackListData.add(d);
		saveDeviceBackListData();
	}
		
	/**
	 * With reqid 7 and a mac not in the list, opass becomes mDefaulRemotePwd and otype becomes
	 * "0". The result reads "xcmd_req:7:cmd=query,oid=<mac>,opass=<default>,otype=0" plus CRLF.
	 */
	public static String getDeviceQueryCmd(String mac,int reqid){
		String Querycmd =  "xcmd_req:%d:cmd=query,oid=%s,opass=%s,otype=%s\r\n";	
		String RemotePwd = getDeviceRemotePwd(mac);
		String returndata=  String.format(Querycmd, reqid,mac, RemotePwd,getDeviceType(mac));		
		return returndata;
	}
	/**
	 * Same request shape as the query command but without otype, and it ends with a trailing comma
	 * before CRLF.
	 */
	public static String getTimerQueryCmd(String mac,int reqid){
		String RemotePwd = getDeviceRemotePwd(mac);
		String Querycmd =  "xcmd_req:%d:cmd=timerquery,oid=%s,opass=%s,\r\n";	
		String returndata=  String.format(Querycmd, reqid,mac, RemotePwd);
		return returndata;
	}
	/**
	 * Runtime flags saved with a device are stale after a restart. Each loaded device is marked
	 * offline, not new and not initialised, and gets a fresh 16-byte mdata with bytes 0 and 2
	 * preset.
	 */
	private static void  InitDeviceListData() {
		String date = getAppSharedPreferences("deviceList");
		// An absent key yields "" and then null, so the next line substitutes an empty list.
		mDeviceListData = gson.fromJson(date, new TypeToken<ArrayList<DeviceData>>() {}.getType());
		if (mDeviceListData == null)
			mDeviceListData = new ArrayList<DeviceData>();
		
		for (int i = 0; i< mDeviceListData.size();i++){
			mDeviceListData.get(i).isNew = false;
			mDeviceListData.get(i).isInit = false;
			mDeviceListData.get(i).isOnline = false;       //设置所有设备为离线
			mDeviceListData.get(i).mdata = new byte[mByteTempLen];
			mDeviceListData.get(i).mdata[0] = 0x66;
			mDeviceListData.get(i).mdata[2] = 12;
			
		}
        //无回应设备
		date = getAppSharedPreferences("devicebackList");
		
		Log.e("devicebackList", date);
		
		mDeviceBackListData = gson.fromJson(date, new TypeToken<ArrayList<DeviceData>>() {}.getType());
		if (mDeviceBackListData == null) {
			mDeviceBackListData = new ArrayList<DeviceData>();
		}
		for (int i = 0; i < mDeviceBackListData.size(); i++) {
			mDeviceBackListData.get(i).isNew = false;
			mDeviceBackListData.get(i).isInit = false;
	 		mDeviceBackListData.get(i).isOnline = false;       //设置所有设备为离线
			mDeviceBackListData.get(i).mdata = new byte[mByteTempLen];
			mDeviceBackListData.get(i).mdata[0] = 0x66;
			mDeviceBackListData.get(i).mdata[2] = 12;
		}
		
	}
	/**
	 * Returns "" when Wi-Fi is not connected and then leaves mNetGateway unchanged. On success it
	 * also updates mNetGateway as a side effect.
	 */
	private static String getWifiSSID(){
		ConnectivityManager connectManager = (ConnectivityManager)  mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		String SSID = "";
		if (mWifi.isConnected()) {
			WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// getSSID can return the name wrapped in double quotes, so they are stripped before
			// comparing with saved device ssids.
			SSID = wifiInfo.getSSID().replace("\"", "");

			DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
			// The DHCP gateway is an int; formatIpAddress turns it into dotted form so it can be
			// compared with device ip strings.
			mNetGateway = Formatter.formatIpAddress(dhcpInfo.gateway);
			Log.e("mNetGateway", mNetGateway);
		} 
		return SSID;
	}
	/**
	 * Starts SDK smart config and then shows a full-screen progress dialog. Dismissing that
	 * dialog, by timeout or by onSmartFound, stops smart config.
	 */
	public static void MySmartConfig(Context context, int theme,String ssid,String pass,int timeOut){
		XlwDevice.getInstance().SmartConfigStart(ssid, pass, timeOut);
		 mSmartDlg = showSmartDlg(context, theme);
	}		
	/**
	 * One slot each: a later call replaces the reference, and callbacks only ever dismiss the
	 * latest dialog.
	 */
	private static Dialog mSmartDlg = null;
	private static Dialog mWaitDlg  = null;
	/**
	 * The wait dialog is created and stored before the first send, so a reply that arrives right
	 * away finds mWaitDlg set and dismisses it. The dialog's thread then resends the same bytes
	 * until it closes.
	 */
	public static void MySendData(Context context, int theme,int drawable_progress,String text,String mac,byte[] data) {		
		mWaitDlg = waitCmdReturnDlg(context, theme, drawable_progress, text, data,mac);
		XlwDevice.getInstance().DoSend(mac, data, data.length);		
		
	}

	/**
	 * Falls back to mDefaulRemotePwd when the mac is not in the known list.
	 */
	public static String getDeviceRemotePwd(String mac) {
		for (int i = 0; i < mDeviceListData.size(); i++) {
			if (mDeviceListData.get(i).mac.equals(mac)) {
				return mDeviceListData.get(i).remotepwd;
			}
		}
		return mDefaulRemotePwd;
	}
	/**
	 * Returns the discovery capability string, or "0" for an unknown mac.
	 */
	public static String getDeviceType(String mac) {
		for (int i = 0; i < mDeviceListData.size(); i++) {
			if (mDeviceListData.get(i).mac.equals(mac)) {

				return mDeviceListData.get(i).capability;
			}
		}
		
		return "0";
	}

	/**
	 * An unknown mac gives false. A device saved under the current mSSID gives its isNet flag. A
	 * device saved under another network gives true. Example: mSSID "home" and a device saved with
	 * ssid "home" and isNet false gives false.
	 */
	public static boolean DevieceIsNet(String mac) {
		for (int i = 0; i < mDeviceListData.size(); i++) {
			if (mDeviceListData.get(i).mac.equals(mac)) {
				if (mSSID.equals(mDeviceListData.get(i).ssid)) {
					return mDeviceListData.get(i).isNet;
				} else {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Updates every entry with this mac but does not persist, so the change is lost on restart.
	 */
	public static void setDeviceOnLine(String mac, boolean ison) {
		for (int i = 0; i < mDeviceListData.size(); i++) {
			if (mDeviceListData.get(i).mac.equals(mac)) {
				mDeviceListData.get(i).isOnline = ison;
			}
		}
	}

	/**
	 * Removes only the first match and saves the list; the no-response list is not touched.
	 */
	public static boolean deleteDeviece(String mac) {
		for (int i = 0; i < mDeviceListData.size(); i++) {
			if (mDeviceListData.get(i).mac.equals(mac)) {
				mDeviceListData.remove(i);
				saveDeviceListData();
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the live list entry, so callers that edit it change the registry directly; returns
	 * null for an unknown mac.
	 */
	public static DeviceData getDeviecedata(String mac) {
		for (int i = 0; i < mDeviceListData.size(); i++) {
			if (mDeviceListData.get(i).mac.equals(mac)) {
				return mDeviceListData.get(i);
			}
		}
		return null;
	}

	/**
	 * Copies d into every matching entry through setData without saving.
	 */
	public static void setDeviecedata(String mac, DeviceData d) {
		for (int i = 0; i < mDeviceListData.size(); i++) {
			if (mDeviceListData.get(i).mac.equals(mac)) {
				mDeviceListData.get(i).setData(d);
			}
		}
	}

	/**
	 * A "socket" capability makes onReceive treat incoming data as CRLF-terminated text instead of
	 * binary frames.
	 */
	public static boolean isSocket(String mac) {
		for (int i = 0; i < mDeviceListData.size(); i++) {
			if (mDeviceListData.get(i).mac.equals(mac)) {
				if (mDeviceListData.get(i).capability.indexOf("socket") != -1) {
					return true;
				}
			}
		}
		return false;
	}
//设置时间
	@SuppressLint("SimpleDateFormat")
	public static void sendSetTimeCmd(String mac, int reqid) {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		String dateString = formatter.format(currentTime);

		// Time.weekDay counts Sunday as 0, so Sunday is mapped to 7 and Monday to Saturday stay 1
		// to 6.
		Time t = new Time("GMT+00:00");
		t.setToNow(); // 取得系统时间。
		int week = t.weekDay;
		if (week == 0)
			week = 7;
		dateString = week + dateString;
		Log.e("dateString", "" + dateString);
		String Querycmd = "xcmd_req:%d:cmd=setvar,oid=%s,otype=%s,time=%s,\r\n";
		String returndata = String.format(Querycmd, reqid, mac, getDeviceType(mac), dateString);

		// Sent directly, without a wait dialog or resends.
		XlwDevice.getInstance().DoSend(mac, returndata.getBytes(), returndata.length());
	}
	

	@SuppressLint("DefaultLocale")
	private static void initXlwDevice(){
		XlwDevice.getInstance().SetXlwDeviceListener(new XlwDevice.XlwDeviceListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public boolean onSmartFound(String mac, String ip, String version, String capability) {
				// The count in this log text is a fixed 6, not a value from the callback.
				SetPrompt(String.format("onSmartFound(count=(%d): mac=%s, ip=%s, ver=%s, cap=%s", 6, mac, ip, version, capability));

				if (mSmartDlg != null && mSmartDlg.isShowing()) {
					mSmartDlg.dismiss();
					mSmartDlg = null;
				}
				if (capability.indexOf("hot") == -1) {
					return false;
				}
					       // A known mac is refreshed in place and returns early. isNet is reset
					       // to false until onStatusChange reports status 10.
					       for (int i = 0; i < mDeviceListData.size(); i++) {
					      if (mDeviceListData.get(i).mac.equals(mac))
					      {
						      mDeviceListData.get(i).ip = ip;
						      mDeviceListData.get(i).ssid = mSSID;
						      mDeviceListData.get(i).isNet = false;
						      mDeviceListData.get(i).isOnline = true;

							  mDeviceListData.get(i).version = version;
						      mDeviceListData.get(i).capability = capability;

						      saveDeviceListData();
							  
							   Intent intent = new Intent(mOnSmartConfig);
							    mContext.sendBroadcast(intent);
							    return true;
						  }
					      }
					    
					      // A device heard again through smart config no longer belongs in the
					      // no-response list.
					      for (int j = 0; j < mDeviceBackListData.size(); j++) {
					    	  if (mac.equals(mDeviceBackListData.get(j).mac)) {
					    		  mDeviceBackListData.remove(j);
					    		  saveDeviceBackListData();
					    	  }
					      }
					     //保存设置道本地
					      DeviceData nDeviceData = new DeviceData();
					      nDeviceData.mac = mac;
					      nDeviceData.ip = ip;
					      nDeviceData.ssid =mSSID;
					      nDeviceData.ImgIndex = 0;
					      // Default name uses the last four characters of the mac, so the mac must
					      // be at least four characters long.
					      nDeviceData.DeviceName = ("DEVICE-" + mac.substring(mac.length() - 4));
					      nDeviceData.isOnline = true;
					      nDeviceData.isNew = false;
					      nDeviceData.version = version;
					      nDeviceData.capability = capability;
					      nDeviceData.remotepwd = mDefaulRemotePwd;
					      mDeviceListData.add(nDeviceData);
					      saveDeviceListData();
					      Log.e("ssid", nDeviceData.ssid);
					      Intent intent = new Intent(mOnSmartConfig);
					      mContext.sendBroadcast(intent);
					      
					      // The search command asks the new device for its state; the reply comes
					      // back through onReceive.
					      byte[] data = InfraredCmdData.getSearchcmd(mac);
					      XlwDevice.getInstance().DoSend(mac, data, data.length);
					      
				return true;
			}

			@Override
			public boolean onSearchFound(String mac, String ip, String version, String capability, String ext) {
				SetPrompt(String.format("onSearchFound(), mac=%s, ip=%s, version=%s, capability=%s", mac, ip, version, capability));

			   if (ext.indexOf("lock=1") != -1) {
			    	return false;  //  设备是被锁住了，返回。		    
			     }
			     
			     if (capability.indexOf("hot") == -1) {
			      return false;
					    }
			     
					    // Known devices return here, before the no-response and gateway checks, so
					    // they are accepted from any ip.
					    for (int i = 0; i < mDeviceListData.size(); i++){
						      if (mDeviceListData.get(i).mac.equals(mac)) {			   
							      mDeviceListData.get(i).ip = ip;
							      mDeviceListData.get(i).ssid = mSSID;							      
							      mDeviceListData.get(i).isNet = false;
							      mDeviceListData.get(i).version = version;
							      mDeviceListData.get(i).isOnline = true;
							      mDeviceListData.get(i).capability = capability;
							      saveDeviceListData();
							       
							      Intent intent = new Intent(mOnDeviceFound);
							      mContext.sendBroadcast(intent);
							      return true;
						    	   
						      }
					     }
					      //新设备上线
					    	   for (int j = 0; j < mDeviceBackListData.size(); j++){
							      // A device in the no-response list is taken back only when it
							      // answers from the module's default AP address (mApIp), which must
							      // be the gateway too. Otherwise the search result is discarded.
							      if (mac.equals(mDeviceBackListData.get(j).mac)){
							    	  if  (!ip.equals(mApIp) || !ip.equals(mNetGateway)) {
							    		  return false;
							    		}
							    	  mDeviceBackListData.remove(j);
							    	  saveDeviceBackListData();
							    	  break;
							     }
						     }
					       // A brand-new device is added only when its ip equals the phone's
					       // current gateway; with no Wi-Fi the gateway is "-^^", so nothing is
					       // added.
					       if (!ip.equals(mNetGateway)) {
					    	   return false;
					     }
					     DeviceData nDeviceData=new DeviceData();
					     nDeviceData.mac=mac;
					     nDeviceData.ip=ip;
					     nDeviceData.ssid=mSSID;
					     nDeviceData.ImgIndex=0;
					     nDeviceData.DeviceName="DEVICE-"+mac.substring(mac.length()-4);
					     nDeviceData.isOnline=true;
					     nDeviceData.isOpen=false;
					     nDeviceData.isNew=false;
					     nDeviceData.version = version;
					     nDeviceData.capability = capability;
					     nDeviceData.remotepwd = mDefaulRemotePwd;
					     mDeviceListData.add(nDeviceData);
					     saveDeviceListData();
					     Log.e("ssid", nDeviceData.ssid);
					     Intent intent = new Intent(mOnDeviceFound);
					     mContext.sendBroadcast(intent);
				
					    byte[] data = InfraredCmdData.getSearchcmd(mac);
					    XlwDevice.getInstance().DoSend(mac, data, data.length);
					    return true;
			}

			@Override
			public void onStatusChange(String mac, int status) {
				SetPrompt(String.format("onDeviceChange(): mac=%s, status=%d", mac, status));
				
				if ((status != 10) && (status != 11))  //10:  设备上线  11： 设备离线。
				    {
				      return;
				    }
				for (int i = 0; i < mDeviceListData.size(); i++){
					if (mDeviceListData.get(i).mac.equals(mac)) {
						if(status==10){      //设备上线
							mDeviceListData.get(i).isNet=true;
						}else                //设备离线
							mDeviceListData.get(i).isNet=false;
						
					return;
					}
				}
			}

			@Override
			public void onReceive(String mac, byte[] rawData, int length) {
		     if (isSocket(mac)) {
		    	    String rsp = new String(rawData,0,length);
		    	    Log.e("rsp", rsp);
		    	    // A packet may end mid-line. The tail is kept in mDataTemp and put in front of
		    	    // the next packet. Example: "a\r\nb" handles "a" and keeps "b"; then "c\r\n"
		    	    // completes "bc". Each mac keeps its own tail.
		    	    rsp = (mDataTemp.containsKey(mac) ? mDataTemp.get(mac) : "")+rsp; // 把上次留下来的数据补到当前数据包前面。
		    	    int pos = rsp.indexOf("\r\n");
		    	    while(pos != -1){
		    	    	doOnReceive(rsp.substring(0, pos),mac);
		    	    	rsp = rsp.substring(pos+2);
		    	    	pos = rsp.indexOf("\r\n");
		    	    }
		    	    mDataTemp.put(mac, rsp); // 把未处理完的数据保留供下次处理 
		    	    
		     }else{
		    	 // One byte list serves all non-socket devices, so bytes from two devices arriving
		    	 // interleaved land in the same buffer.
		    	 for (int i = 0; i < length; i++) {
		    		 mFrameByteList.add(rawData[i]);
		    	 }				 
		    	 // A packet that starts a frame must start with 0x66 followed by 0x02 or 0x04, or
		    	 // everything buffered is discarded. A packet that goes on with a partial frame
		    	 // is gathered, and the frame's checksum decides.
		    	 if (mFrameByteList.size() == length && (rawData[0] != 0x66 || (length > 1 && rawData[1] != 0x02 && rawData[1] != 0x04))) {
		    		 mFrameByteList.clear();
		    	 } else {
		    		 // Example: a 20-byte buffer yields one 16-byte frame, and the last 4 bytes
		    		 // wait for the next packet.
		    		 while (mFrameByteList.size() >= mByteTempLen) {
		    			 byte[] data = new byte[mByteTempLen];
		    			 for (int i = 0; i < mByteTempLen; i++){
		    				 data[i] =  mFrameByteList.remove(0);
		    			 }
		    			 // The last byte of a frame is a checksum from
		    			 // InfraredCmdData.getCheckout2. A mismatch drops the whole buffer,
		    			 // including bytes queued after this frame.
		    			 if( data[ mByteTempLen-1] != InfraredCmdData.getCheckout2(data)){
		    				 mFrameByteList.clear();
		    				 break;
		    			 }
		    			 Log.e("data", byte2hex(data));
		    			 // Only frames starting 0x66 then 0x02 or 0x04 are delivered: they close
		    			 // the wait dialog, mark the device online and go to
		    			 // InfraredCmdData.callBack.
		    			 if ((data[0] == 0x66) && (data[1] == 0x02 || data[1] == 0x04)) {
		    				 if (mWaitDlg!=null&&mWaitDlg.isShowing()) {
								mWaitDlg.dismiss();
							}
		    				 setDeviceOnLine(mac, true);
		    				 InfraredCmdData.callBack(mac, data);
				    	 }
		    		 }
		    	 }
			}
		}

			@Override
			public void onSendError(String mac, int sn, int err) {
				SetPrompt(String.format("onReceive(): mac=%s, sn=%d,err=%d", mac, sn, err));
				
				if (err == -1) {
					SetErrorBroadCat(mac, sn, "send busy");
				} else if (err == -10) {
					setDeviceOnLine(mac, false);
					SetErrorBroadCat(mac, sn, "send time out");
				} else if (err == -2) {
					SetErrorBroadCat(mac, sn, "device mac invalid");
				} else if (err == -11) {
					setDeviceOnLine(mac, false);
					SetErrorBroadCat(mac, sn, "device offline");
				} else if (err == -3) {
					SetErrorBroadCat(mac, sn, "device not in local network");
				} else
					SetErrorBroadCat(mac, sn, "ankownd");
			}

		});
		//查找设备，初始化，读取本地数据，看状态，开关等信息
		 for (int i = 0; i < mDeviceListData.size(); i++) {
			  // Asks each saved device for its current state right after the listener is in place,
			  // so replies reach the new callbacks.
			  byte[] data = InfraredCmdData.getSearchcmd(mDeviceListData.get(i).mac);
			  XlwDevice.getInstance().DoSend(mDeviceListData.get(i).mac, data,  data.length);
			  
		}  
		// 搜索设备
		 XlwDevice.getInstance().DeviceSearch();
		//检测设备在线
		 XlwDevice.getInstance().SetStatusCheck(3*1000);
	}
	/**
	 * Only logs; nothing is shown to the user.
	 */
	private static void SetPrompt(String str){
		Log.e("SetPrompt", str);
	}
	/**
	 * Receivers read the extras "mac", "sn" and "msg".
	 */
	private static void SetErrorBroadCat(String mac,int sn,String msg){
		Intent intent = new Intent(monSendErrorMsg);
		intent.putExtra("mac", mac);
		intent.putExtra("sn", sn);
		intent.putExtra("msg", msg);
	    mContext.sendBroadcast(intent);
	}
	/**
	 * Generic helper: sends any action with a single "mac" extra.
	 */
	public static void MySendBroadCat(String Antion,String mac){
		Intent intent = new Intent(Antion);
		intent.putExtra("mac", mac);
	    mContext.sendBroadcast(intent);
	}
	/**
	 * Updates and persists only the first entry whose mac matches.
	 */
	private static void changeDeviceStat(String mac,boolean isOpen){

		  for (int j = 0; j < mDeviceListData.size(); j++){
		       if (mac.equals(mDeviceListData.get(j).mac)){
		    	    mDeviceListData.get(j).isOpen = isOpen;
		    	    saveDeviceListData();
		    	    break;
		       }
		   }
	}
	/**
	 * Sets the lock flag, not isOpen, despite the parameter name, and persists it.
	 */
	private static void changeDeviceLock(String mac,boolean isOpen){
		  for (int j = 0; j < mDeviceListData.size(); j++){
		       if (mac.equals(mDeviceListData.get(j).mac)){
		    	    mDeviceListData.get(j).lock = isOpen;
		    	    saveDeviceListData();
		    	    break;
		       }
		   }
	}
	/**
	 * Binary bytes that do not yet form a full 16-byte frame wait here between onReceive calls.
	 */
	private static ArrayList<Byte> mFrameByteList = new ArrayList<Byte>();
	/**
	 * Three cases: mobile only gives "mobileState", neither network gives "noNet", and connected
	 * Wi-Fi reads the SSID and gateway and starts a new device search. mOnWifiChange is broadcast
	 * afterwards in each case.
	 */
	private static BroadcastReceiver mNetBroadcast = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {  	
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);     
	        NetworkInfo.State  wifiState    = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();    
	        // A device without mobile radio has no mobile network; it counts as disconnected.
	        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        // A device without mobile radio has no mobile network info, so it is treated as
	        // disconnected.
	        NetworkInfo.State mobileState  = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();    
	        // With mobile data only, no device can be on the local network, so the gateway is
	        // reset to the no-network marker.
	        if(  wifiState!=null && mobileState!=null  
	                && NetworkInfo.State.CONNECTED!=wifiState  
	                && NetworkInfo.State.CONNECTED ==mobileState  
	       ){ 
	        	mSSID = "mobileState";    	        	
	        	mNetGateway = "-^^";
	        }else if(wifiState!=null && mobileState!=null  
	                && NetworkInfo.State.CONNECTED!=wifiState  
	                && NetworkInfo.State.CONNECTED!=mobileState){ 
		        	mSSID = "noNet";
		        	mNetGateway = "-^^";
		    }else if(wifiState!=null && NetworkInfo.State.CONNECTED==wifiState){ 
	            // Reading the SSID also refreshes mNetGateway, which onSearchFound needs when it
	            // adds new devices found by the search that follows.
	            mSSID = getWifiSSID();
		        XlwDevice.getInstance().DeviceSearch();
			}		
	      Intent intent2 = new Intent(mOnWifiChange);
	      
		  mContext.sendBroadcast(intent2);
		}  
	};
	/**
	 * Any complete line, whatever its content, closes the current wait dialog.
	 */
	private static void doOnReceive(String rsp, String mac) {
		Log.e("doOnReceive", rsp);
		if (mWaitDlg!=null&&mWaitDlg.isShowing()) {
			mWaitDlg.dismiss();
		}
		SetPrompt(String.format("onReceive(): mac=%s, rsp=%s", mac, rsp));
		
		// Notify lines only update the plug state and broadcast; they skip the code parsing below.
		if (rsp.indexOf("xcmd_notify:") != -1) {
			if (rsp.contains("event=plugoff"))	changeDeviceStat(mac, false);
			else if (rsp.contains("event=plugon"))	changeDeviceStat(mac, true);				
			
	    	Intent intent = new Intent(mOnReceivenotify);
	        mContext.sendBroadcast(intent);
	        return;
	     }
		// The response code is the field just before the last "::" or, failing that, the last ":".
		// Example: "xcmd_rsp:5:201:lock=0" gives pos at the last colon, then rspstring
		// "xcmd_rsp:5:201", then code 201. A line whose field is not a number is dropped, as one
		// without a colon is.
		int pos = rsp.lastIndexOf("::"); 
		if (pos == -1) {
			pos = rsp.lastIndexOf(":");
		}
		if (pos == -1) {
			return;
		}
		
		String rspstring = rsp.substring(0,pos);
		int endpos = rspstring.lastIndexOf(":");
		// The code field is the text between the last colon of rspstring and pos.
		String rspstring2 = rspstring.substring(endpos+1, pos);
		int irsp;
		try {
			irsp = Integer.valueOf(rspstring2.replace(":", ""));
		} catch (NumberFormatException e) {
			return;
		}
		
		// For a query response this updates the plug and lock flags. When the device reports an
		// all-zero time, it sends the phone's time with reqid 222.
		if (irsp == 201) {//querys
			if (rsp.contains("event=plugoff")) changeDeviceStat(mac, false);			
			else if (rsp.contains("event=plugon"))	changeDeviceStat(mac, true);
			
			if (rsp.contains("lock=0") )	changeDeviceLock(mac, false);
			else if (rsp.contains("lock=1"))changeDeviceLock(mac, true);
	
			if (rsp.contains("time=0000000000000")) sendSetTimeCmd(mac, 222);
			Intent intent = new Intent(mOnReceivenotify);
		    mContext.sendBroadcast(intent);
		    return;
		}else if(irsp==210){
			String rspdata = rsp.substring(pos+1);//去掉前面字符串
			Intent intent = new Intent(mOnDeviceLock);
			intent.putExtra("mac", mac);
			intent.putExtra("data", rspdata);
		    mContext.sendBroadcast(intent);
		    return;
		}
		else if(irsp==222){
			// Code 222 is the same number used as reqid for the automatic set-time command, and
			// such lines are dropped without a broadcast.
			return;
		}else if(rsp.contains("tsec=")){
			SetPrompt("zwh.11");
			String rspdata = rsp.substring(pos+1);//去掉前面字符串
			Intent intent = new Intent(mOnReceiveTiming);
			intent.putExtra("mac", mac);
			intent.putExtra("rsp", irsp);
			intent.putExtra("data", rspdata);
		    mContext.sendBroadcast(intent);
		    return;
		}else if(rsp.contains("tid=")){
			String rspdata = rsp.substring(pos+1);//去掉前面字符串
			Intent intent = new Intent(mOnSetTime);
			intent.putExtra("mac", mac);
			intent.putExtra("rsp", irsp);
			intent.putExtra("data", rspdata);
		    mContext.sendBroadcast(intent);
		    return;
		}else{
			String rspdata = rsp.substring(pos+1);//去掉前面字符串
			Intent intent = new Intent(mOnReceiveDataCome);
			intent.putExtra("mac", mac);
			intent.putExtra("rsp", irsp);
			intent.putExtra("data", rspdata);
		    mContext.sendBroadcast(intent);
		    return;
		}
	   
	}
	
	
    /**
     * Timeline: after 2.5 s the loop starts. If the dialog is still showing, it resends at 5, 7.5,
     * 10 and 12.5 s and then dismisses right after the fourth resend. A reply that dismisses
     * earlier ends the loop at the next check.
     */
    private static Dialog waitCmdReturnDlg(Context context, int theme,int drawable_progress,String text,final  byte[] data,final String mac) {
		RelativeLayout r = new RelativeLayout(context);
		r.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		progressBar.setIndeterminateDrawable(context.getResources().getDrawable(drawable_progress));
		
		TextView textView = new TextView(context);
		textView.setTextColor(Color.BLACK);
		textView.setText(text);
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		l.addRule(RelativeLayout.CENTER_IN_PARENT);
		textView.setLayoutParams(l);
		
		r.addView(progressBar);
		r.addView(textView);

		final Dialog waitDialog = new Dialog(context,theme);
		waitDialog.setCanceledOnTouchOutside(false);
		waitDialog.setContentView(r);
		WindowManager.LayoutParams p = waitDialog.getWindow().getAttributes();
		// A 240 by 240 window size is set on the dialog's attribute object.
		p.height = 240;
		p.width = 240;
		waitDialog.show();
		waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
				// 每2.5秒重发一次，最多重发4次，仍未返回则关闭对话框
				new Thread() {
					@Override
					public void run() {
						try {
							int i = 0;
							Thread.sleep(2500);
							while (i < 4 && waitDialog.isShowing()) {
								Thread.sleep(2500);
								i++;
								XlwDevice.getInstance().DoSend(mac, data, data.length);
							}
							if (waitDialog.isShowing()) {
								waitDialog.dismiss();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
		
		return waitDialog;
	}


	
	/**
	 * Full-screen translucent dialog with a ring sized from the screen width. Example: at 1080 px
	 * wide, 648 gives radius 216 and stroke 108.
	 */
	private static Dialog showSmartDlg(final Context context, int theme) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
			
		RelativeLayout r = new RelativeLayout(context);
		r.setBackgroundColor(Color.argb(128, 0, 0, 0));
		final CircleProgressBar circleProgressBar = new CircleProgressBar(context);
		
		r.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		circleProgressBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		r.addView(circleProgressBar);
		circleProgressBar.setRadiusStroke((int)(dm.widthPixels*0.6)/3, (int)(dm.widthPixels*0.6)/6, "waiting..");
		final Dialog dialog = new Dialog(context, theme);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(r);
		dialog.show();

		android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = dm.widthPixels;
		params.height = dm.heightPixels;

		dialog.getWindow().setAttributes(params);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// Any dismissal stops smart config, whether it comes from onSmartFound or from the
				// timeout thread.
				XlwDevice.getInstance().SmartConfigStop();
			}
		});

		new Thread(){
			public void run(){
				// Progress grows by 100 every 100 ms, so the dialog stays up for about
				// mTotalProgress milliseconds.
				int TotalProgress = circleProgressBar.mTotalProgress; 
				int CurrentProgress = 0;
				while( CurrentProgress < TotalProgress && dialog!=null) {
					CurrentProgress += 100;
					circleProgressBar.setProgress(CurrentProgress);
					
					try {
						Thread.sleep(100);
					} catch(Exception e) {
						e.printStackTrace();
						return;
					}
				}
				if (dialog != null) {
					dialog.dismiss();
					// The dismiss listener already stops smart config, so on timeout
					// SmartConfigStop runs twice.
					XlwDevice.getInstance().SmartConfigStop();
				}
			}
		}.start();

		return dialog;
	}
	 /**
	  * Every 5 seconds each device whose isInit is false is sent a search command again. Because
	  * loading resets isInit, every saved device is probed at least once after start.
	  */
	 private static void startTime() {

			mTimer = new Timer();

			mTimerTask = new TimerTask() {

				@Override
				public void run() {
					for (int i = 0; i < mDeviceListData.size(); i++){
						if (!mDeviceListData.get(i).isInit) {
							byte[] data = InfraredCmdData.getSearchcmd(mDeviceListData.get(i).mac);
							XlwDevice.getInstance().DoSend(mDeviceListData.get(i).mac, data, data.length);
						}
					}
				}
			};

			// The first run is immediate (delay 0), and later runs follow every 5000 ms.
			mTimer.schedule(mTimerTask, 0, 1000 * 5);
		}
	    private static Timer mTimer ;
	    private static TimerTask mTimerTask;
	    /**
	     * Lowercase, two digits per byte. Example: {0x66, 0x0A} gives "660a".
	     */
	    public static String byte2hex(byte[] buffer) {  
	    	String h = "";  

	    	for (int i = 0; i < buffer.length; i++) {  
	    		String temp = Integer.toHexString(buffer[i] & 0xFF);  
	    		if (temp.length() == 1) {  
	    			temp = "0" + temp;  
	    		}  
	    		h = h + temp ;  
	    	}  

	    	return h;  

	    }  
}
