/*
 * Shows one device's room temperature, set temperature, battery quantity and lock state, looked up
 * through XLwLibrary by the "mac" extra, and lets the user change the lock or the set temperature.
 * The lock icon and the confirm button build command bytes with InfraredCmdData and hand them to
 * XLwLibrary.MySendData along with a progress dialog style and message. A receiver registered at
 * the end of onCreate and removed in onDestroy listens for device status notifications. The isExit
 * flag, set by whichever button was pressed last, decides whether the next notification refreshes
 * the views or closes the screen.
 */
package example.guanjia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnenor.DeviceData;
import com.ralnenor.InfraredCmdData;
import com.ralnenor.XLwLibrary;

public class SheBeiSuo extends Activity {// 设备锁类

	public boolean islock = false;// 是否闭锁
	public int WeiZhiShu = 0;// 聚焦编辑框
	public int E = 0;
	public int mMoRen = 20;// 默认温度
	public int I = 0;
	// 为true时，收到设备状态通知后关闭界面
	private boolean isExit = false;

	/**
	 * Device key taken from the launching intent; every data lookup and command in this screen
	 * uses it.
	 */
	private String mMac;

	public ImageView myImageViewsSuoTou;// 开关锁头
	public ImageView myImageViewJian;// 减
	public ImageView myImageViewJia;// 加
	public Button myButtonQueRen;// 确认
	public TextView myTextViewBangZhu;// 帮助
	public EditText myEditTextSD;// 设定温度
	public TextView myEditTextSN;// 室内温度
	public TextView myTextViewQuantity;

	public TextView mTemp1;
	public TextView mTemp2;
	public TextView mTextViewName;
	public RelativeLayout myRelativeLayoutFanHui;

	protected static final int FLAG_DEFAULT = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shebeisuo);

		mMac = getIntent().getStringExtra("mac");

		myRelativeLayoutFanHui = (RelativeLayout) this
				.findViewById(R.id.shebei_relati1);
		myImageViewsSuoTou = (ImageView) this.findViewById(R.id.shebei_suotou);
		myImageViewJian = (ImageView) this.findViewById(R.id.shebeisuo_jianshao);
		myImageViewJia = (ImageView) this.findViewById(R.id.shebeisuo_zhengjia);
		myButtonQueRen = (Button) this.findViewById(R.id.shebei_butt1);
		myTextViewBangZhu = (TextView) this.findViewById(R.id.shebei_bangzhu);
		myTextViewQuantity = (TextView) this.findViewById(R.id.shebeisuo_edit2);
		myEditTextSN = (TextView) this.findViewById(R.id.shebeisuo_edit0);
		myEditTextSD = (EditText) this.findViewById(R.id.shebeisuo_edit1);

		mTemp1 = (TextView) this.findViewById(R.id.shebeisuo_temp1);
		mTemp2 = (TextView) this.findViewById(R.id.shebeisuo_temp2);
		mTextViewName = (TextView) this.findViewById(R.id.shebeisuo_name);

		DeviceData d = XLwLibrary.getDeviecedata(mMac);

		mTextViewName.setText(d.DeviceName);

		// tempsign true selects the Fahrenheit fields and unit labels, false the Celsius ones, so
		// both text boxes always hold values in the device's current unit.
		if (d.tempsign) {
			myEditTextSN.setText("" + d.roomtempF);
			myEditTextSD.setText("" + d.settempF);
			mTemp1.setText("℉");
			mTemp2.setText("℉");
		}else{
			myEditTextSN.setText("" + d.roomtempC);
			myEditTextSD.setText("" + d.settempC);
			mTemp1.setText("℃");
			mTemp2.setText("℃");
		}
		
		myTextViewQuantity.setText("" + d.Quantity);


		// islock mirrors the device's lock flag; the lock icon click sends the opposite of this
		// value.
		if (d.lock) {
			islock = true;
			myImageViewsSuoTou
					.setImageResource(R.drawable.bisuo);
		} else {
			islock = false;
			myImageViewsSuoTou
					.setImageResource(R.drawable.kaisuo);
		}

		// 帮助跳转事件
		myTextViewBangZhu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SheBeiSuo.this, BangZhu.class);
				startActivity(i);
			}
		});

		myRelativeLayoutFanHui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		myEditTextSN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WeiZhiShu = 1;

			}
		});
		myEditTextSD.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});

		myImageViewsSuoTou.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cleared so that the notification produced by the lock change refreshes this
				// screen instead of closing it.
				isExit = false;
				// islock is not flipped here; it changes only when a status notification reports
				// the new lock state.
				byte[] data = InfraredCmdData.getMechineLockCmd(mMac, !islock);
				String qsh = XLwLibrary.getContextString(R.string.main_qsh);
				XLwLibrary.MySendData(SheBeiSuo.this, R.style.dialog,
						R.drawable.drawable_progress, qsh, mMac, data);
			}

		});
		// 确认事件
		myButtonQueRen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Set before sending so the next status notification closes the screen.
				isExit = true;
				String Edit2 = myEditTextSD.getText().toString();
				// The set temperature box must hold a plain integer. Empty or too long text shows
				// an error, sends nothing and leaves the screen open.
				int temp;
				try {
					temp = Integer.parseInt(Edit2);
				} catch (NumberFormatException e) {
					isExit = false;
					Toast.makeText(SheBeiSuo.this, R.string.main_qsryxwd, Toast.LENGTH_SHORT).show();
					return;
				}
				int tempF = temp;
				int tempC = temp;
				DeviceData d = XLwLibrary.getDeviecedata(mMac);
				// Both units are sent, derived from the typed value. Fahrenheit 77 gives (77 - 32)
				// / 1.8 = 25; Celsius 21 gives 21 * 1.8 + 32 = 69.8, truncated to 69.
				if (d.tempsign) {
					tempF = temp;
					// The int cast truncates toward zero, so 78°F gives 25.55 and becomes 25, and
					// 20°F gives -6.67 and becomes -6.
					tempC = (int) ((temp - 32.0F) / 1.8);
				} else {
					tempC = temp;
					tempF = (int) (temp * 1.8F + 32.0F);
				}

				byte[] data = InfraredCmdData.getMechineTempCmd(mMac, tempF,
						tempC);
				Log.e("data", "" + XLwLibrary.byte2hex(data));
				XLwLibrary.MySendData(SheBeiSuo.this, R.style.dialog,
						R.drawable.drawable_progress, "请稍后", mMac, data);
			}

		});

		myImageViewJian.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String sn = myEditTextSD.getText().toString(); // 获取设定温度
				// Text that is not an integer shows the same error as the confirm button.
				int n;
				try {
					n = Integer.valueOf(sn);
				} catch (NumberFormatException e) {
					Toast.makeText(SheBeiSuo.this, R.string.main_qsryxwd, Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the lower bound is checked, and going below it wraps to the top of the
				// range. Celsius 5 becomes 4 and then 25, Fahrenheit 41 becomes 40 and then 77; a
				// value above the top, such as Celsius 30, just becomes 29.
				n = n - 1;
				DeviceData d = XLwLibrary.getDeviecedata(mMac);
				if (d.tempsign == false) {
					if (n < 5) {
						n = 25;
					}

				} else {
					if (n < 41) {
						n = 77;
					}
				}
				myEditTextSD.setText("" + n);
			}
		});
		myImageViewJia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String sn = myEditTextSD.getText().toString(); // 获取设定温度

				int n;
				try {
					n = Integer.valueOf(sn);
				} catch (NumberFormatException e) {
					Toast.makeText(SheBeiSuo.this, R.string.main_qsryxwd, Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the upper bound is checked, and going above it wraps to the bottom of the
				// range. Celsius 25 becomes 26 and then 5, Fahrenheit 77 becomes 78 and then 41.
				n = n + 1;
				DeviceData d = XLwLibrary.getDeviecedata(mMac);
				if (d.tempsign == false) {
					if (n > 25) {
						n = 5;
					}

				} else {
					if (n > 77) {
						n = 41;
					}
				}

				myEditTextSD.setText("" + n);
			}
		});
		// 监听设备状态通知
		IntentFilter mIntentFilter = new IntentFilter();
		// Registered only after all views and fields are set up, since the receiver reads and
		// writes them.
		mIntentFilter.addAction(XLwLibrary.mOnDeviceStatnotify);
		registerReceiver(mOnReceivenotify, mIntentFilter);
	}

	// -----------广播接收器-----------//

	private BroadcastReceiver mOnReceivenotify = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 设备状态更新
			if (action.equals(XLwLibrary.mOnDeviceStatnotify)) {
				// After a confirm the screen closes on the first notification; otherwise the views
				// are reloaded from the device data.
				if (isExit) {
					finish();
				} else {

					DeviceData d = XLwLibrary.getDeviecedata(mMac);
					if (d.tempsign) {
						myEditTextSN.setText("" + d.roomtempF);
						// This overwrites the set temperature box, so any value the user was still
						// editing is replaced.
						myEditTextSD.setText("" + d.settempF);
					}else{
						myEditTextSN.setText("" + d.roomtempC);
						myEditTextSD.setText("" + d.settempC);
					}

					if (d.lock) {
						islock = true;
						myImageViewsSuoTou
								.setImageResource(R.drawable.bisuo);
					} else {
						islock = false;
						myImageViewsSuoTou
								.setImageResource(R.drawable.kaisuo);
					}
				}
			}
		}
	};

	/**
	 * Must unregister the receiver registered in onCreate, or it stays attached to a destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播接收器
		unregisterReceiver(mOnReceivenotify);
	}

}
