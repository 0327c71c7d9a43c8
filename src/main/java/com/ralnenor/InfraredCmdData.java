package com.ralnenor;

import android.util.Log;

import com.xlwtech.util.XlwDevice;

/**
 * Builds the 16-byte frames sent to a device and parses the status frames that come back. Each
 * builder edits the device's stored mdata in place and returns that same array.
 */
public class InfraredCmdData  {
	
	/**
	 * Fixed acknowledgement frame sent after every accepted status report. It never gets a
	 * checksum set, so its last byte stays 0.
	 */
	private static byte[] confirmcmd = new byte[16];
	static {
		confirmcmd[0] = 0x66;
		confirmcmd[1] = 0x06;
		confirmcmd[2] = 0x0C;
	}

	/**
	 * Returns the stored frame itself, not a copy. Callers that change it also change the device's
	 * saved state.
	 */
	public static byte[] getdecmd(String mac)
	{
		DeviceData dd = XLwLibrary.getDeviecedata(mac);	
		return dd.mdata;
	}
	
	/**
	 * Sums bytes 1 through length-2 with wraparound to 8 bits. Byte 0 and the checksum slot itself
	 * are left out. For example, bytes 1..3 of 0x01, 0x0C, 0x01 with the rest zero give 0x0E.
	 */
	public static byte getCheckout(byte[] cmddata)
	{
		byte temp = 0;
		for (int i = 1; i < cmddata.length-1; i++)
		{
			temp = (byte) (temp + cmddata[i]);		
		}
		return temp;
	}
	
	/**
	 * Same range as getCheckout, but combined with XOR instead of addition.
	 */
	public static byte getCheckout2(byte[] cmddata)
	{
		byte temp = 0;
		for (int i = 1; i < cmddata.length-1; i++)
		{
			temp = (byte) (temp ^ cmddata[i]);		
		}
		return temp;
	}
	
	/**
	 * Returns bit index of v00 as 0 or 1. The & 0x01 drops the sign bits that the shift of a
	 * negative byte brings in.
	 */
	private static int getByteDigit(byte v00,int index)
	{
		return (v00 >>index) & 0x01;
	}
	
	/** Byte index bit-value is set to 1
	 * V00 to be manipulated bytes
	 * Index bit open operations
	 * Value needs to change according to the value bit
	 * */
	public static byte setCtrlF1(byte V00,int index,byte value)
	{
		// Sets the bits of value<<index and keeps the rest. For example, bit 0 of 0x01 stays 0x01.
		byte newv = (byte) (value<<index);
		Log.e("setCtrlF1",""+newv);
		byte returndata =  (byte) (newv|V00);
		Log.e("setCtrlF11",""+returndata+": "+V00);
		return  returndata;
	}
	
	/** Byte index bit-value is set to 0
	 * V00 to be manipulated bytes
	 * Index bit open operations
	 * Value needs to change according to the value bit
	 * */
	public static byte setCtrlF0(byte V00,int index,byte value)
	{
		// Clears the bits of value<<index and keeps the rest. For example, V00 0x31 at index 4
		// with value 1 gives 0x21.
		byte newv = (byte) (value<<index);
		byte returndata =  (byte) (~newv&V00);
		return  returndata;
	}
	
	/**
	 * Retrieve the equipment operating instructions
	 * @param mac the device identifier
	 * @return
	 */
	public static byte[] getSearchcmd(String mac)
	{
		byte[] cmddata = getdecmd(mac);	
		// Byte 1 selects the command type, here 0x01. The checksum must be computed after every
		// other byte is in place.
		cmddata[1] = 0x01;	
		cmddata[cmddata.length-1] =  getCheckout(cmddata);
		return cmddata;
	}
	
	
	
	/**
	 * Handpieces on the start of a command
	 * @param mac the device identifier
	 * @param ispower Open parameters
	 *          true are open  false of shut down
	 * @return
	 */
	public static byte[] getMechinePowerCmd(String mac,boolean ispower)
	{
		byte[] cmddata = getdecmd(mac);
		cmddata[1] = 0x03;
		if (ispower)
		{
			// Bit 0 is set even when the stored frame already has it.
			cmddata[3] = setCtrlF1(cmddata[3],0,(byte)1);
			Log.e("true",""+cmddata[3]);
		}
		else
		{
			cmddata[3] = setCtrlF0(cmddata[3],0,(byte)1);
			Log.e("false",""+cmddata[3]);
		}
		 
		cmddata[cmddata.length-1] =  getCheckout(cmddata);
		return cmddata;
	}
	
	/**
	 * Lock Key switch order equipment
	 * @param mac the device identifier
	 * @param isClose Open parameters lock
	 *          true are on lock  false of shut lock
	 * @return
	 */
	
	public static byte[] getMechineLockCmd(String mac,boolean isClose)
	{
		byte[] cmddata = getdecmd(mac);
		cmddata[1] = 0x03;
		if (isClose)
		{	
			// Bit 5 of byte 3 is the lock bit, the same bit callBack reads into lock.
			cmddata[3] = setCtrlF1(cmddata[3],5,(byte)1);
		}
		else
		{
			cmddata[3] = setCtrlF0(cmddata[3],5,(byte)1);
		}	
		cmddata[cmddata.length-1] =  getCheckout(cmddata);
		return cmddata;
	}
	
	public static void testttt()
	{
		byte i = setCtrlF1((byte)0,4,(byte)1);
		Log.e("getMechineTempCmd true",""+i);
		 i = setCtrlF0((byte)0,4,(byte)1);
		Log.e("getMechineTempCmd true",""+i);
	}
	
	/**
	 * Temperature order hybrid machines
	 * @param mac the device identifier
	 * @param tempF set temperature, F scale
	 * @param tempC set temperature, C scale
	 * @return
	 */
	public static byte[] getMechineTempCmd(String mac,int tempF,int tempC)
	{
		DeviceData dd = XLwLibrary.getDeviecedata(mac);
		byte[] cmddata = dd.mdata;
		cmddata[1] = 0x03;
		if (dd.tempsign)
		{
			// setCtrlF1 with value 0 leaves byte 3 unchanged. Only the branch for C scale changes
			// bit 4.
			cmddata[3] = setCtrlF1(cmddata[3],4,(byte)0);
			
		}
		else
		{
			cmddata[3] = setCtrlF0(cmddata[3],4,(byte)1);
		}	
		// The casts keep the low 8 bits, so temperatures above 255 or below 0 wrap.
		cmddata[6] = (byte)tempF;
		cmddata[8] = (byte)tempC;
		
		cmddata[cmddata.length-1] =  getCheckout(cmddata);
		return cmddata;
	}
	
	/**
	 * Modify the temperature display mode
	 * @param mac the device identifier
	 * @param isF Open parameters display mode
	 *          true F scale display  false  C scale is displayed
	 */
	public static void setChangeTempCmd(String mac,boolean isF)
	{
		
		DeviceData dd = XLwLibrary.getDeviecedata(mac);
		byte[] cmddata = dd.mdata;
		cmddata[1] = 0x03;
		
		
		if (isF)
		{
			cmddata[3] = setCtrlF1(cmddata[3],4,(byte)1);
			dd.tempsign = true;
		}
		else
		{
			cmddata[3] = setCtrlF0(cmddata[3],4,(byte)1);
			dd.tempsign = false;
		}		
		// Stores dd before the checksum is written. Since mdata is shared, the stored frame still
		// ends up with the checksum.
		XLwLibrary.setDeviecedata(mac, dd);
		cmddata[cmddata.length-1] =  getCheckout(cmddata);
		Log.e("byte2hex",""+XLwLibrary.byte2hex(cmddata));
		XlwDevice.getInstance().DoSend(mac, cmddata, cmddata.length);
	}
	
	
	
	
	
	/**
	 * Reviews of equipment instructions retrieve data conversion to be equivalent to the format data
	 * @param mac Device mac
	 * @param data One Operation Code Data Processing
	 */
	public static void callBack(String mac,byte[] data)
	{
		// With &&, a frame is dropped only when both byte 0 and byte 2 differ from the expected
		// values. One matching byte is enough to pass.
		if (data[0] != 0x66&&data[2] !=0x0A) return;
		if (data[1] != 0x02&&data[1] !=0x04) return;
		DeviceData dd = XLwLibrary.getDeviecedata(mac);	
		// Byte 3 bits 0 to 5 hold power, battery, heating, warm, F scale and lock.
		int i = getByteDigit(data[3], 0);		
		if ( i == 0 )
		{
			dd.isOpen = false;
		}
		else if ( i == 1 )
		{
			dd.isOpen = true;
		}
		i = getByteDigit(data[3], 1);
		if ( i == 0 )
		{
			dd.isBattery = false;
		}
		else if ( i == 1 )
		{
			dd.isBattery = true;
		}
		i = getByteDigit(data[3], 2);
		if ( i == 0 )
		{
			dd.isHeating =  false;
		}
		else if ( i == 1 )
		{
			dd.isHeating = true;
		}
		i = getByteDigit(data[3], 3);
		if ( i == 0 )
			dd.isWarm = false;
		else if ( i == 1 )
			dd.isWarm = true;
		i = getByteDigit(data[3], 4);
		if ( i == 0 )
			dd.tempsign = false;
		else if ( i == 1 )
			dd.tempsign = true;	
		i = getByteDigit(data[3], 5);
		if ( i == 0 )
			dd.lock = false;
		else if ( i == 1 )
			dd.lock = true;
		
		// & 0xff reads each byte as 0..255 instead of a negative value.
		dd.roomtempF = data[5]&0xff;
		dd.settempF = data[6]&0xff;
		dd.roomtempC =data[7]&0xff;
		dd.settempC = data[8]&0xff;
		dd.deviecNumer = data[9]&0xff;
		dd.Quantity = data[10]&0xff;
		dd.fault = data[11]&0xff;

		
		// Assumes data has at least 16 bytes. A shorter frame throws
		// ArrayIndexOutOfBoundsException here.
		for (int k = 0; k < 16; k++)
		{
			dd.mdata[k] = data[k];
		}
		// Type 4 marks the initial report. Type 2 updates the state without setting isInit.
		if ( data[1] == 4)
			dd.isInit = true;
		
		XLwLibrary.setDeviecedata(mac, dd);
		sendConfirm(mac);
		
		XLwLibrary.MySendBroadCat(XLwLibrary.mOnDeviceStatnotify, mac);
	}
	
	private static void sendConfirm(String mac) {
		XlwDevice.getInstance().DoSend(mac, confirmcmd, confirmcmd.length);
	}

}
