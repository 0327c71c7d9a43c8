/*
 * Collects a Wi-Fi password for the network name held in XLwLibrary.mSSID and passes both to
 * XLwLibrary.MySmartConfig to set up a new device. A receiver, registered in onCreate and
 * unregistered in onDestroy, waits for the mOnSmartConfig broadcast, then shows a success toast
 * and closes the screen. When mSSID is "noNet", the start button only shows a message and stops.
 */
package example.guanjia;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnenor.XLwLibrary;

public class PeiZhi extends Activity {

	public RelativeLayout myRelativeLayoutFanHui;
	public Button myButtonKaiShiPeiZhi;
	public TextView myTextViewZhangHao;
	public TextView myTextViewBangZhu;
	public EditText myEditextMiMa;
	public Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peizhi);

		myRelativeLayoutFanHui = (RelativeLayout) findViewById(R.id.peizhi_relati1);

		myButtonKaiShiPeiZhi = (Button) findViewById(R.id.peizhi_butt1);
		myTextViewZhangHao = (TextView) findViewById(R.id.peizhi_zhanghao);
		myTextViewBangZhu = (TextView) findViewById(R.id.peizhi_bangzhu);
		myEditextMiMa = (EditText) findViewById(R.id.peizhi_mima);

		// The network name is shown read-only, and this same mSSID value is what gets sent to
		// MySmartConfig.
		myTextViewZhangHao.setText(XLwLibrary.mSSID);
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(XLwLibrary.mOnSmartConfig);
		registerReceiver(mBroadcastReceiver, mIntentFilter);

		myTextViewBangZhu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(PeiZhi.this, BangZhu.class);
				startActivity(i);
			}
		});

		myRelativeLayoutFanHui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});
		myButtonKaiShiPeiZhi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (XLwLibrary.mSSID.equals("noNet")
						|| XLwLibrary.mSSID.equals("noNet")) {
					Toast.makeText(PeiZhi.this,
							GuanJiaAPP.getContextString(R.string.newdevice_pcdtnf),
							Toast.LENGTH_LONG).show();
					return;
				}

				// The password is sent exactly as typed; nothing here checks whether it is empty
				// or how long it is.
				XLwLibrary.MySmartConfig(PeiZhi.this, R.style.dialog,
						XLwLibrary.mSSID, myEditextMiMa.getText().toString(),
						60000);
			}
		});
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(XLwLibrary.mOnSmartConfig)) {
				// 配置成功
				String pzcg = XLwLibrary.getContextString(R.string.main_pzcg);
				Toast.makeText(PeiZhi.this, pzcg, Toast.LENGTH_LONG)
						.show();
				// finish returns to the screen that launched this one; if that is MainActivity,
				// its onRestart refresh then redraws the device list.
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
}
