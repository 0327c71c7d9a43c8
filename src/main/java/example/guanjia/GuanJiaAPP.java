/*
 * Stores the application context in a static field at startup and passes it to XLwLibrary. Also
 * offers static helpers that read string resources and format a byte command as a hex request
 * line.
 */
package example.guanjia;

import android.app.Application;
import android.content.Context;

import com.ralnenor.XLwLibrary;

	public  class GuanJiaAPP extends Application{
	
	private static Context mContext;
	@Override
	public void onCreate() {
		super.onCreate();
		 mContext = getApplicationContext();
		 XLwLibrary.initXLwLibrary(mContext);
		
	}
	
	 /**
	  * Works only after onCreate has stored mContext.
	  */
	 public static String getContextString(int ID){
		  return mContext.getResources().getString(ID);
	  }
	 
	
 public static String getConAirCmd(int index,byte[] cmd){
		  
		  String temp =  "xcmd_req:%d:cmd=irdatx,data=%s,\r\n";
		  
		  // For example, index 2 with bytes 0x66,0x0A gives xcmd_req:2:cmd=irdatx,data=660a,
		  // followed by CR LF.
		  String returndata = String.format(temp,index,byte2hex(cmd));
		  
		  return returndata;
	  }
	 
	  public static String byte2hex(byte[] buffer) {
			String h = "";
			for(int i = 0; i < buffer.length; i++) {
				String temp = Integer.toHexString(buffer[i]&0xff);
				// Pads to two digits so 0x0A gives 0a, not a.
				if(temp.length() == 1) {
					temp = "0" + temp;
				}
				h = h + temp;
			} 
			return h;
		}
}
