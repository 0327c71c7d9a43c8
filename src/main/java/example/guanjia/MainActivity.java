/*
 * Shows every device in the shared XLwLibrary.mDeviceListData as a list row, and lets the user
 * power each device on or off, open its detail screen, rename it, switch its temperature unit or
 * delete it. MyAdapter reads the shared list directly on each draw, so each change is shown by
 * calling notifyDataSetChanged: library broadcasts, onRestart and edits made here all do this.
 * Commands go out through InfraredCmdData and XLwLibrary.MySendData, and renames and deletes are
 * persisted with saveDeviceListData. Back, rename and delete each need a second tap within 2000
 * ms, and all three are timed against the single field mExitTime.
 */
package example.guanjia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnenor.DeviceData;
import com.ralnenor.InfraredCmdData;
import com.ralnenor.XLwLibrary;

public class MainActivity extends Activity {
	public RelativeLayout myRelativeLayoutFanHui;
	public TextView myTextViewBangZhu;
	public Button myButtonXinZengSheBei;

	private ListView myListView;
	private MyAdapter mMyAdapter;

	private int myJH = 1;
	/**
	 * Time in ms of the last first tap. Starting at 0 makes the first tap of any flow always
	 * prompt, because now minus 0 is far above 2000. The field is shared by onBackPressed, rename
	 * and delete, so a first tap in one of them also arms the other two for 2000 ms.
	 */
	private long mExitTime = 0;
	/**
	 * Resolved when the activity object is constructed, before onCreate, and used only as the
	 * cancel label of the options dialog.
	 */
	String qx = XLwLibrary.getContextString(R.string.main_qx);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		myRelativeLayoutFanHui = (RelativeLayout) findViewById(R.id.main_relati1);
		myTextViewBangZhu = (TextView) findViewById(R.id.main_bangzhu);

		myListView = (ListView) findViewById(R.id.main_list1);
		myButtonXinZengSheBei = (Button) findViewById(R.id.main_butt1);
		mMyAdapter = new MyAdapter();
		myListView.setAdapter(mMyAdapter);

		// The receiver is registered here and unregistered only in onDestroy, so it keeps
		// refreshing rows while the activity is stopped behind another screen.
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(XLwLibrary.mOnReceivenotify);
		mIntentFilter.addAction(XLwLibrary.mOnDeviceStatnotify);
		mIntentFilter.addAction(XLwLibrary.mOnDeviceFound);
		mIntentFilter.addAction(XLwLibrary.monSendErrorMsg);
		registerReceiver(mOnReceivenotify, mIntentFilter);

		// The back area goes through onBackPressed, so it needs the same double tap before the app
		// exits.
		myRelativeLayoutFanHui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		myTextViewBangZhu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, BangZhu.class);
				startActivity(intent);
			}
		});
		myButtonXinZengSheBei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, PeiZhi.class);
				startActivity(intent);
			}
		});
	}

	private BroadcastReceiver mOnReceivenotify = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Every handled action just triggers a redraw; nothing is read from the intent,
			// because the adapter pulls current values from the shared list.
			if (action.equals(XLwLibrary.mOnReceivenotify)
					|| action.equals(XLwLibrary.mOnDeviceStatnotify)
					|| action.equals(XLwLibrary.mOnDeviceFound)) {
				mMyAdapter.notifyDataSetChanged();
			} else if (action.equals(XLwLibrary.monSendErrorMsg)) {
				// 发送信息出错。
				mMyAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Adapter with no list of its own: counts, items and rows come straight from
	 * XLwLibrary.mDeviceListData, and positions and ids are plain indices into that list.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return XLwLibrary.mDeviceListData.size();
		}

		@Override
		public Object getItem(int position) {
			return XLwLibrary.mDeviceListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not used, so the listeners of
			// each row capture only that row's DeviceData.
			View view = LayoutInflater.from(MainActivity.this).inflate(
					R.layout.listview, null);
			final ImageView myyousheng1 = (ImageView) view
					.findViewById(R.id.lise_image1);

			TextView mytextliset = (TextView) view
					.findViewById(R.id.lise_ima1);

			RelativeLayout myRel2 = (RelativeLayout) view
					.findViewById(R.id.relativeLayout);
			RelativeLayout myNoOnline = (RelativeLayout) view
					.findViewById(R.id.lise_bzx);

			LinearLayout myLinearLayout12 = (LinearLayout) view
					.findViewById(R.id.list_1);

			final TextView mysheBeiMing = (TextView) view
					.findViewById(R.id.liset_text_shebei);

			final TextView mytextwd = (TextView) view
					.findViewById(R.id.lise_text1);
			TextView mytextsswd = (TextView) view
					.findViewById(R.id.lise_text2);

			TextView mydangqian = (TextView) view
					.findViewById(R.id.lise_text10);

			TextView mysheding = (TextView) view
					.findViewById(R.id.lise_text20);

			// tempsign picks the unit. True shows roomtempF and settempF with ℉, false shows
			// roomtempC and settempC with ℃. The two label strings are the same in both branches.
			final DeviceData device = XLwLibrary.mDeviceListData.get(position);
			// 当前设备温度
			if (device.tempsign) { // F模式
				String dqwd = XLwLibrary.getContextString(R.string.main_dqwd);
				String sdwd = XLwLibrary.getContextString(R.string.main_sdwd);
				mytextwd.setText(dqwd);
				mytextsswd.setText(sdwd);
				mydangqian.setText(device.roomtempF + "℉");
				mysheding.setText(device.settempF + "℉");
			} else { // C模式
				String dqwd = XLwLibrary.getContextString(R.string.main_dqwd);
				String sdwd = XLwLibrary.getContextString(R.string.main_sdwd);
				mytextwd.setText(dqwd);
				mytextsswd.setText(sdwd);
				mydangqian.setText(device.roomtempC + "℃");
				mysheding.setText(device.settempC + "℃");
			}

			// 是否在线显示布局
			if (!device.isOnline) {// 不在线
				myRel2.setVisibility(View.GONE);
				myNoOnline.setVisibility(View.VISIBLE);

			} else {// 在线
				myRel2.setVisibility(View.VISIBLE);
				myNoOnline.setVisibility(View.GONE);
				// 判断是否开启。
				if (device.isOpen) {// 开启
					mytextwd.setTextColor(Color.WHITE);
					mytextsswd.setTextColor(Color.WHITE);
					mydangqian.setTextColor(Color.WHITE);
					mysheding.setTextColor(Color.WHITE);
				} else {
					// Grey 128,128,128 marks a device that is online but switched off; an offline
					// device keeps the default colours because its value area is hidden.
					mytextwd.setTextColor(Color.rgb(128, 128, 128));
					mytextsswd.setTextColor(Color.rgb(128, 128, 128));
					mydangqian.setTextColor(Color.rgb(128, 128, 128));
					mysheding.setTextColor(Color.rgb(128, 128, 128));

				}
			}

			// 红外设备样式
			myyousheng1.setTag(Boolean.valueOf(device.isOpen));
			// The on/off icon follows isOpen alone, whatever the online state, and the view tag
			// holds the same flag as a Boolean.
			if (device.isOpen) {

				myyousheng1.setImageResource(R.drawable.kai);

			} else if (!device.isOpen) {
				myyousheng1.setImageResource(R.drawable.guan);
			}

			// 设备名字
			mysheBeiMing.setText(device.DeviceName);

			// Tapping the value area opens SheBeiSuo for this device's mac only when the device is
			// on; otherwise a toast is shown and nothing starts.
			myRel2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!device.isOpen) {
						String qqkj = XLwLibrary
								.getContextString(R.string.main_qqkj);
						Toast.makeText(MainActivity.this, qqkj,
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(MainActivity.this,
								SheBeiSuo.class);
						intent.putExtra("mac", device.mac);
						startActivity(intent);
					}
				}
			});
			// Tapping elsewhere on the row asks for the opposite power state, so isOpen false
			// makes getMechinePowerCmd build an on command. isOpen is not changed here, so the row
			// only changes on a later refresh that finds new data in the shared list.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Log.e("setOnClickListener", !device.isOpen + "");
					byte[] data = InfraredCmdData.getMechinePowerCmd(
							device.mac, !device.isOpen);
					XLwLibrary.MySendData(MainActivity.this, R.style.dialog,
							R.drawable.drawable_progress, "请稍后", device.mac,
							data);
				}
			});
			view.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					showChooseItme(device.mac);
					// 已处理长按，不再触发单击切换开关
					return true;
				}
			});

			return view;
		}
	}

	/**
	 * Options dialog for one device, keyed by mac rather than position, so the device is looked up
	 * again with getDeviecedata when an item is picked. which indexes the items array: 0 rename, 1
	 * detail screen, 2 unit switch, 3 delete.
	 */
	private void showChooseItme(final String mac) {
		String qxz = XLwLibrary.getContextString(R.string.main_qxz);
		String xgmz = XLwLibrary.getContextString(R.string.main_xgmz);
		String bjsb = XLwLibrary.getContextString(R.string.main_bjsb);
		String zhdw = XLwLibrary.getContextString(R.string.main_zhdw);
		String scsb = XLwLibrary.getContextString(R.string.main_scsb);
		new AlertDialog.Builder(this)
				.setTitle(qxz)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(new String[] { xgmz, bjsb, zhdw, scsb },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								if (which == 0) {
									showChangeName(mac);
								} else if (which == 1) {
									DeviceData device = XLwLibrary
											.getDeviecedata(mac);
									// Here the toast is only a notice: SheBeiSuo is opened whether
									// the device is on or off.
									if (!device.isOpen) {
										String qqkj = XLwLibrary
												.getContextString(R.string.main_qqkj);
										Toast.makeText(MainActivity.this, qqkj,
												Toast.LENGTH_SHORT).show();
									}
									Intent intent = new Intent(
											MainActivity.this, SheBeiSuo.class);
									intent.putExtra("mac", mac);
									startActivity(intent);
								} else if (which == 2) {

									DeviceData device = XLwLibrary
											.getDeviecedata(mac);
									boolean open = device.isOpen;
									if (!open) {
										String qqkj = XLwLibrary
												.getContextString(R.string.main_qqkj);
										Toast.makeText(MainActivity.this, qqkj,
												Toast.LENGTH_SHORT).show();
									}
									// 当前温度摄氏或者华氏度相反处理
									boolean tempsign = device.tempsign;
									// Asks for the opposite unit, so tempsign false (℃) requests
									// ℉. The refresh just after redraws from whatever tempsign the
									// shared list holds at that moment.
									InfraredCmdData
											.setChangeTempCmd(mac, !tempsign);
									mMyAdapter.notifyDataSetChanged();
								} else if (which == 3) {
									deleteDevice(mac);
								}
							}
						}).setNegativeButton(qx, null).show();
	}

	/**
	 * An empty name only shows a toast. A non-empty name needs two confirm taps within 2000 ms: a
	 * first tap at 10000 ms records mExitTime, a second at 11500 ms (1500 ≤ 2000) commits, and one
	 * at 12500 ms (2500 > 2000) prompts and re-arms instead.
	 */
	private void showChangeName(final String mac) {
		final CustomDialogExit.Builder builder = new CustomDialogExit.Builder(
				this);
		String xgsbmc = XLwLibrary.getContextString(R.string.main_xgsbmc);
		builder.setTitle(xgsbmc);
		builder.setPositiveButton(
				XLwLibrary.getContextString(R.string.main_queding),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String name = builder.getEidtView().getText()
								.toString();
						if (name.equals("")) {
							String mzbnwk = XLwLibrary
									.getContextString(R.string.main_mzbnwk);
							Toast.makeText(MainActivity.this, mzbnwk,
									Toast.LENGTH_SHORT).show();
						} else {
							if (System.currentTimeMillis() - mExitTime > 2000) {
								String zaycqrxg = XLwLibrary
										.getContextString(R.string.main_zaycqrxg);
								Toast.makeText(MainActivity.this, zaycqrxg,
										Toast.LENGTH_SHORT).show();
								mExitTime = System.currentTimeMillis();
							} else {
								// The name is written into the shared DeviceData and then saved,
								// so it persists and the refresh below shows it.
								XLwLibrary.getDeviecedata(mac).DeviceName = name;
								XLwLibrary.saveDeviceListData();
								dialog.dismiss();
								String xgwc = XLwLibrary
										.getContextString(R.string.main_xgwc);
								Toast.makeText(MainActivity.this, xgwc,
										Toast.LENGTH_SHORT).show();
								mMyAdapter.notifyDataSetChanged();
							}
						}
					}
				});
		builder.setNegativeButton(
				XLwLibrary.getContextString(R.string.main_quxiao),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Delete confirmation that uses the same two-tap rule on its yes button. After the device is
	 * removed, the list is saved and then the adapter is refreshed so it recounts the shorter
	 * list.
	 */
	private void deleteDevice(final String mac) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		String ts = XLwLibrary.getContextString(R.string.main_ts);
		String spsccsb = XLwLibrary.getContextString(R.string.main_spsccsb);
		builder.setTitle(ts);
		builder.setMessage(spsccsb);
		builder.setPositiveButton(
				XLwLibrary.getContextString(R.string.main_yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (System.currentTimeMillis() - mExitTime > 2000) {
							String zaycqrsc = XLwLibrary
									.getContextString(R.string.main_zaycqrsc);
							Toast.makeText(MainActivity.this, zaycqrsc,
									Toast.LENGTH_SHORT).show();
							mExitTime = System.currentTimeMillis();
						} else {
							XLwLibrary.deleteDeviece(mac);
							XLwLibrary.saveDeviceListData();
							mMyAdapter.notifyDataSetChanged();
							dialog.dismiss();
							String sccg = XLwLibrary
									.getContextString(R.string.main_sccg);
							Toast.makeText(MainActivity.this, sccg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		builder.setNegativeButton(
				XLwLibrary.getContextString(R.string.main_no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws the rows when the activity returns after being stopped, for example after PeiZhi
		// or SheBeiSuo finishes.
		mMyAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mOnReceivenotify);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// 连点两次返回退出应用。
	@Override
	public void onBackPressed() {
		String zayctccx = XLwLibrary.getContextString(R.string.main_zayctccx);
		if (System.currentTimeMillis() - mExitTime > 2000) {
			Toast.makeText(this, zayctccx, Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
			// System.exit(0) ends the whole process once the activity has finished, not just this
			// screen.
			System.exit(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
