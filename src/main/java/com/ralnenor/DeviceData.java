package com.ralnenor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable snapshot of one device's state. The Parcel layout must match between writeToParcel
 * and CREATOR, field for field and in the same order.
 */
public class DeviceData implements Parcelable {
	
	
	/** device mac address*/
	public String mac = "0";
	
	/** device and  Phone type of lan connection address */
	public String ip = "0";
	
	/** Index of the device image*/
	public int ImgIndex = 0;
	
	/** Device name*/
	public String DeviceName = "test";
	
	/** Device version number*/
	public String version = "1";
	
	/** Device capability type*/
	public String capability = "wplug";
	
	/** Equipment power is turned on*/
	public boolean isOpen = false;
	
	/** Whether the device is online*/
	public boolean isOnline = false;
	
	/** Equipment is locked*/
	public boolean lock = false;
	
	/** Whether the device is new*/
	public boolean  isNew = false;
	
	/** Whether the device is connected to the Internet
	* */
	public boolean  isNet = false;
	
	/** Equipment associated with WIFI local area network name*/
	public String  ssid  ="";
	
	/**  Equipment remote access password */
	public String  remotepwd = "888888";
	
	/**  Measured room temperature
	 * C scale*/
	public int roomtempC = 0x13;
	
	/**  Set temperature, C scale*/
	public int settempC = 0x13;
	
	/**  Measured room temperature
	 *  F scale*/
	public int roomtempF = 0x33;
	
	/**  Set temperature, F scale*/
	public int settempF = 0x33;
	
	/**  Battery state */
	public boolean isBattery = false;
	
	/**  Whether the device is heating*/
	public boolean isHeating = false;
	
	/**  Whether the device is keeping warm*/
	public boolean isWarm = false;
	 
	/**  True when the temperature is shown in F scale, false for C scale*/
	public boolean tempsign = false;
	
	/**  Device number*/
	public int deviecNumer  = 0;
	
	/**  Fault code reported by the device*/
	public int fault  = 0;
	
	/**  Quantity reported by the device*/
	public int Quantity  = 0;
	
	/**  Set once the device has sent its initial status report*/
	public boolean isInit = false;
	
	/** Last command/status frame of the device */
	public byte[] mdata = new byte[16];
	{
		// Only bytes 0 and 2 are preset here. The command builders later fill byte 1, the control
		// bits and the checksum in the last byte.
		mdata[0] = 0x66;
		mdata[2] = 0x0C;
	
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Assembled data to write
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// Each read in createFromParcel must take fields in exactly this order. Adding, removing
		// or reordering a field here without the same change there shifts every later value.
		dest.writeString(mac);
		dest.writeString(ip);
		dest.writeInt(ImgIndex);
		dest.writeString(DeviceName);
		dest.writeString(version);
		dest.writeString(capability);
		// Booleans go out as one byte, 1 or 0. The reader treats any nonzero byte as true.
		dest.writeByte( (byte)(isOpen?1:0));
		dest.writeByte( (byte)(isOnline?1:0));
		dest.writeByte( (byte)(lock?1:0));
		dest.writeByte( (byte)(isNew?1:0));
		dest.writeByte( (byte)(isNet?1:0));	
		dest.writeString(ssid);
		dest.writeString(remotepwd);
		dest.writeInt(roomtempC);
		dest.writeInt(settempC);
		dest.writeInt(roomtempF);
		dest.writeInt(settempF);
		
		dest.writeByte( (byte)(isBattery?1:0));
		dest.writeByte( (byte)(isHeating?1:0));
		dest.writeByte( (byte)(isWarm?1:0));
		dest.writeByte( (byte)(tempsign?1:0));
		
		dest.writeInt(deviecNumer);
		dest.writeInt(fault);
		dest.writeInt(Quantity);
		// mdata is not written, so a DeviceData rebuilt from a Parcel carries the default frame
		// from the initializer instead of the last frame.
		dest.writeByte( (byte)(isInit?1:0));
		
	}
	
	public static final Parcelable.Creator<DeviceData> CREATOR = new Parcelable.Creator<DeviceData>() {
        public DeviceData createFromParcel(Parcel source) {
        	DeviceData ppd = new DeviceData();
        	ppd.mac = source.readString();
        	ppd.ip = source.readString();
        	ppd.ImgIndex = source.readInt();
        	ppd.DeviceName = source.readString();
        	ppd.version = source.readString();
        	ppd.capability = source.readString();
        	ppd.isOpen = source.readByte()==0?false:true;
        	ppd.isOnline = source.readByte()==0?false:true;
        	ppd.lock = source.readByte()==0?false:true;
        	ppd.isNew = source.readByte()==0?false:true;
        	ppd.isNet = source.readByte()==0?false:true;
        	ppd.ssid = source.readString();
        	ppd.remotepwd = source.readString();
        	ppd.roomtempC = source.readInt();
        	ppd.settempC = source.readInt();
        	ppd.roomtempF = source.readInt();
        	ppd.settempF = source.readInt();
        	
        	ppd.isBattery = source.readByte()==0?false:true;
        	ppd.isHeating = source.readByte()==0?false:true;
        	ppd.isWarm = source.readByte()==0?false:true;
        	ppd.tempsign = source.readByte()==0?false:true;
        	
        	ppd.deviecNumer = source.readInt();
        	ppd.fault = source.readInt();
        	ppd.Quantity = source.readInt();
        	ppd.isInit = source.readByte()==0?false:true;
        	
            return ppd;
        }
        public DeviceData[] newArray(int size) {
            return new DeviceData[size];
        }
    };
    
    /**
     * Copies every field from dt. mdata is shared by reference, not copied, so later edits to
     * either frame show in both objects.
     */
    public void setData(DeviceData dt)
    {
    	mac = dt.mac;
    	ip = dt.ip;
    	ImgIndex = dt.ImgIndex;
    	DeviceName = dt.DeviceName;
    	version = dt.version;
    	capability = dt.capability;
    	isOpen = dt.isOpen;
    	isOnline = dt.isOnline;
    	lock = dt.lock;
    	isNew = dt.isNew;
    	isNet = dt.isNet;
    	ssid = dt.ssid;
    	remotepwd = dt.remotepwd;
    	roomtempC = dt.roomtempC;
    	settempC = dt.settempC;
    	roomtempF = dt.roomtempF;
    	settempF = dt.settempF;
    	
    	isBattery = dt.isBattery;
    	isHeating = dt.isHeating;
    	isWarm = dt.isWarm;
    	tempsign = dt.tempsign;
    	
    	deviecNumer = dt.deviecNumer;
    	fault = dt.fault;
    	Quantity = dt.Quantity;
    	isInit = dt.isInit;
    	
    	mdata = dt.mdata;

    }
}
