/*
 * Shows a Bluetooth chat: the service's state, the sent and received lines, and a text field with
 * Send. The fragment creates its BluetoothChatService in onCreate, which starts listening at once,
 * and stops it in onDestroy. A connection starts from a device address that arrives through
 * onActivityResult. The service reports back only through mHandler, whose messages update TVStatus
 * and TVChat and keep mConnectedDeviceName for labelling received lines.
 */
package com.zentator.memgame07;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The chat under the menu: the connection state, the conversation, a text field and Send. It owns
 * the BluetoothChatService, which listens while not connected.
 */
public class BluetoothChatFragment extends Fragment {

	/**
	 * Static, so that the menu's Visible button can read it.
	 */
	public static BluetoothAdapter mBluetoothAdapter;
	/**
	 * Created and started in onCreate and stopped in onDestroy; Send and onActivityResult both act
	 * through it.
	 */
	private BluetoothChatService mChatService;

	View.OnClickListener BtSendList;
	private Button BtSend;
	private TextView TVStatus,TVChat;
	private EditText ETOut;
	/**
	 * Empty until a MESSAGE_DEVICE_NAME arrives; the service sends that before it reports
	 * STATE_CONNECTED, so the connected status line already carries the name.
	 */
	String mConnectedDeviceName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mChatService = new BluetoothChatService(getActivity(), mHandler);
		// Listening begins as soon as the fragment exists, so the status reads Listening with no
		// button pressed.
		mChatService.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bluetooth_chat, container, false);
		TVStatus = view.findViewById(R.id.TVStatus);
		TVChat = view.findViewById(R.id.TVChat);
		ETOut = view.findViewById(R.id.ETOut);
		BtSend = view.findViewById(R.id.BtSend);
		BtSendList = new View.OnClickListener() {
			public void onClick(View v) {
				String message = ETOut.getText().toString();
				// Listening and connecting also count as not connected. A connected Send with an
				// empty field does nothing. The sent line reaches TVChat only when the service
				// echoes it back as MESSAGE_WRITE after the write succeeds.
				if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) {
					Toast.makeText(getActivity(), "Not connected", Toast.LENGTH_SHORT).show();
				} else if (message.length() > 0) {
					mChatService.write(message.getBytes());
					ETOut.setText("");
				}
			}
		};
		BtSend.setOnClickListener(BtSendList);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping closes the current socket, which ends the service's accept or read thread.
		mChatService.stop();
	}

	/**
	 * Request code 2 is the menu's Connect: RESULT_OK carries the picked device's address.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a list left without a pick and so without RESULT_OK, is
		// ignored.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
			mChatService.connect(mBluetoothAdapter.getRemoteDevice(address));
		}
	}

	/**
	 * A Handler built with no looper binds to the looper of the thread that constructs the
	 * fragment, so messages from the service's threads are handled there, where views may be
	 * touched.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.MESSAGE_STATE_CHANGE:
				// msg.arg1 is the service state, 0 to 3, and indexes this array: STATE_CONNECTED
				// is 3 and reads, for example, as Connected to Peer.
				String[] states = {"Not connected", "Listening", "Connecting...", "Connected to " + mConnectedDeviceName};
				TVStatus.setText(states[msg.arg1]);
				break;
			case Constants.MESSAGE_WRITE:
				TVChat.append("Me:  " + new String((byte[]) msg.obj) + "\n");
				break;
			case Constants.MESSAGE_READ:
				// Each read from the socket, up to 1024 bytes, arrives as its own message, so text
				// that comes in over two reads shows as two lines.
				TVChat.append(mConnectedDeviceName + ":  " + new String((byte[]) msg.obj) + "\n");
				break;
			case Constants.MESSAGE_DEVICE_NAME:
				mConnectedDeviceName = msg.getData().getString(Constants.DEVICE_NAME);
				break;
			case Constants.MESSAGE_TOAST:
				Toast.makeText(getActivity(), msg.getData().getString(Constants.TOAST), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
