package com.zentator.memgame07;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Listens for one incoming RFCOMM connection, or connects to a chosen device, and then reads and
 * writes that connection. Every change is sent to the UI's Handler as a {@link Constants} message.
 */
public class BluetoothChatService {

	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	// The one service record that both sides listen on and connect to.
	private static final UUID MY_UUID = UUID.fromString("3f0c6a52-8a0e-4c7d-9b1e-5d2f7a61c0e4");

	private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
	private final Handler mHandler;
	private final String mName;
	private int mState = STATE_NONE;
	/**
	 * The server socket while listening, the socket while connecting or connected. A thread whose
	 * socket is no longer this one has been replaced, and drops what it gets.
	 */
	private Closeable mSocket;

	public BluetoothChatService(Context context, Handler handler) {
		mHandler = handler;
		mName = context.getString(R.string.app_name);
	}

	public synchronized int getState() {
		return mState;
	}

	private synchronized void setState(int state, Closeable socket) {
		if (mSocket != null && mSocket != socket) {
			try {
				mSocket.close();
			} catch (IOException e) {
			}
		}
		mSocket = socket;
		mState = state;
		mHandler.obtainMessage(Constants.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	public synchronized void start() {
		try {
			final BluetoothServerSocket server = mAdapter.listenUsingRfcommWithServiceRecord(mName, MY_UUID);
			setState(STATE_LISTEN, server);
			new Thread() {
				public void run() {
					try {
						BluetoothSocket socket = server.accept();
						connected(server, socket, socket.getRemoteDevice());
					} catch (IOException e) {
						// connect() or stop() closed the server socket.
					}
				}
			}.start();
		} catch (IOException e) {
			setState(STATE_NONE, null);
		}
	}

	public synchronized void connect(final BluetoothDevice device) {
		try {
			final BluetoothSocket socket = device.createRfcommSocketToServiceRecord(MY_UUID);
			setState(STATE_CONNECTING, socket);
			new Thread() {
				public void run() {
					mAdapter.cancelDiscovery();
					try {
						socket.connect();
					} catch (IOException e) {
						failed(socket, "Unable to connect device");
						return;
					}
					connected(socket, socket, device);
				}
			}.start();
		} catch (IOException e) {
			failed(mSocket, "Unable to connect device");
		}
	}

	private synchronized void connected(Closeable from, final BluetoothSocket socket, BluetoothDevice device) {
		if (mSocket != from) {
			try {
				socket.close();
			} catch (IOException e) {
			}
			return;
		}
		Message msg = mHandler.obtainMessage(Constants.MESSAGE_DEVICE_NAME);
		Bundle bundle = new Bundle();
		bundle.putString(Constants.DEVICE_NAME, device.getName());
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		setState(STATE_CONNECTED, socket);

		new Thread() {
			public void run() {
				byte[] buffer = new byte[1024];
				int bytes;
				try {
					InputStream in = socket.getInputStream();
					while ((bytes = in.read(buffer)) != -1) {
						mHandler.obtainMessage(Constants.MESSAGE_READ, bytes, -1, Arrays.copyOf(buffer, bytes)).sendToTarget();
					}
				} catch (IOException e) {
				}
				failed(socket, "Device connection was lost");
			}
		}.start();
	}

	/**
	 * Tells the UI that the connection failed or was lost, and listens again; nothing when the
	 * socket was already replaced.
	 */
	private synchronized void failed(Closeable from, String text) {
		if (mSocket != from) {
			return;
		}
		Message msg = mHandler.obtainMessage(Constants.MESSAGE_TOAST);
		Bundle bundle = new Bundle();
		bundle.putString(Constants.TOAST, text);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		start();
	}

	public synchronized void write(byte[] out) {
		if (mState != STATE_CONNECTED) {
			return;
		}
		try {
			((BluetoothSocket) mSocket).getOutputStream().write(out);
			mHandler.obtainMessage(Constants.MESSAGE_WRITE, -1, -1, out).sendToTarget();
		} catch (IOException e) {
			// The reading thread reports the lost connection.
		}
	}

	public synchronized void stop() {
		setState(STATE_NONE, null);
	}
}
