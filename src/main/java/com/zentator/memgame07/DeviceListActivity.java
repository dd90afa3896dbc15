/*
 * Lets the user pick a Bluetooth device and hands its address back to the caller. The list starts
 * with the bonded devices; Scan starts discovery, and each ACTION_FOUND broadcast adds an entry
 * through mReceiver. A tap ends discovery, cuts the address off the end of the entry's text and
 * finishes with RESULT_OK; leaving any other way sets no result.
 */
package com.zentator.memgame07;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

/**
 * Lists the paired devices and, after Scan, the ones that discovery finds. The picked one's
 * address returns in EXTRA_DEVICE_ADDRESS with RESULT_OK; leaving without a pick returns
 * RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity {

	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter mBtAdapter;
	/**
	 * Each entry is the device name, a newline and the address; this one string is both what the
	 * list shows and where a pick reads the address from.
	 */
	private ArrayAdapter<String> mDevicesAdapter;
	View.OnClickListener BtScanList;
	private Button BtScan;
	private ListView ListDevices;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_device_list);

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		mDevicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (BluetoothDevice device : mBtAdapter.getBondedDevices()) {
			mDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
		}

		ListDevices = findViewById(R.id.ListDevices);
		ListDevices.setAdapter(mDevicesAdapter);
		ListDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				mBtAdapter.cancelDiscovery();
				// Each entry ends with the 17-character address.
				String info = mDevicesAdapter.getItem(position);
				Intent intent = new Intent();
				// An address is six two-digit hex pairs joined by five colons, 17 characters, so
				// the last 17 characters of an entry are the address whatever the name's length.
				intent.putExtra(EXTRA_DEVICE_ADDRESS, info.substring(info.length() - 17));
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		BtScan = findViewById(R.id.BtScan);
		BtScanList = new View.OnClickListener() {
			public void onClick(View v) {
				mBtAdapter.startDiscovery();
			}
		};
		BtScan.setOnClickListener(BtScanList);

		// Registered here and unregistered in onDestroy, so found devices are added only while
		// this screen exists.
		registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, discovery started by Scan would go on after the screen is gone.
		mBtAdapter.cancelDiscovery();
		unregisterReceiver(mReceiver);
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			String info = device.getName() + "\n" + device.getAddress();
			// getPosition compares whole entries, so a device found twice, or found while already
			// listed as bonded under the same name, appears once.
			if (mDevicesAdapter.getPosition(info) < 0) {
				mDevicesAdapter.add(info);
			}
		}
	};
}
