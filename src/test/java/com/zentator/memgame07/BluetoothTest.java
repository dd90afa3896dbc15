/*
 * Drives the chat through the menu's real views under Robolectric's Bluetooth shadows. Each test
 * launches the menu with one bonded device named Peer; connect() walks the Connect button, the
 * device list, a scan and a pick, then passes the list's result back to the menu. Since the
 * service connects and reads on its own threads, waitFor polls while idling the main looper so
 * that the service's Handler messages reach the views. tearDown destroys the menu, which stops the
 * service.
 */
package com.zentator.memgame07;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * The device connect() picks: as the only bonded device it is the list's first entry.
	 */
	BluetoothDevice peer = adapter.getRemoteDevice("00:11:22:33:44:55");
	ActivityController<? extends Activity> controller;
	Activity menu;

	@Before
	public void setUp() throws Exception {
		shadowOf(peer).setName("Peer");
		shadowOf(adapter).setBondedDevices(Collections.singleton(peer));
		controller = MenuTest.launch();
		menu = controller.get();
	}

	@After
	public void tearDown() {
		controller.destroy();
	}

	/** The service works on its own threads: runs the main looper until done holds. */
	void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds, before the final assert fails the test.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Service threads post to the main looper; without idling it their messages would
			// never reach the fragment and the views would not change.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	BooleanSupplier shows(int id, String text) {
		// Reads the view afresh on each call, so waitFor sees the latest text.
		return () -> MenuTest.text(menu, id).contains(text);
	}

	/** Connect as the menu does it: the device list, a scan, the pick handed back to the fragment. */
	void connect() throws Exception {
		menu.findViewById(R.id.BtConnect).performClick();
		Intent started = shadowOf(menu).getNextStartedActivityForResult().intent;
		Activity list = MenuTest.start(started).get();
		ListView devices = list.findViewById(R.id.ListDevices);
		list.findViewById(R.id.BtScan).performClick();
		assertTrue(adapter.isDiscovering());
		BluetoothDevice found = adapter.getRemoteDevice("66:77:88:99:AA:BB");
		shadowOf(found).setName("Found");
		// Sent as the system would after discovery finds a device; the list's receiver adds it
		// once the looper is idled below.
		list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Peer\n00:11:22:33:44:55", devices.getItemAtPosition(0));
		assertEquals("Found\n66:77:88:99:AA:BB", devices.getItemAtPosition(1));
		shadowOf(devices).performItemClick(0);
		assertTrue(list.isFinishing());
		// Delivers the list's result code and address to the menu as if the list had returned.
		shadowOf(menu).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	@Test
	public void connectReachesThePickedDevice() throws Exception {
		waitFor(shows(R.id.TVStatus, "Listening"));
		connect();
		waitFor(shows(R.id.TVStatus, "Connected to Peer"));
	}

	@Test
	public void chatSendsAndShowsMessages() throws Exception {
		connect();
		waitFor(shows(R.id.TVStatus, "Connected to Peer"));
		// The shadow hands out one socket for every device.
		BluetoothSocket socket = peer.createRfcommSocketToServiceRecord(UUID.randomUUID());
		// A Send while the field is still empty writes nothing, so the chat later holds only the
		// one line.
		menu.findViewById(R.id.BtSend).performClick();
		EditText out = menu.findViewById(R.id.ETOut);
		out.setText("hi");
		menu.findViewById(R.id.BtSend).performClick();
		waitFor(shows(R.id.TVChat, "Me:  hi"));
		assertEquals("Me:  hi\n", MenuTest.text(menu, R.id.TVChat));
		assertEquals("", out.getText().toString());
		byte[] sent = new byte[3];
		// A 3-byte read that returns 2 shows that exactly the two bytes of hi went out, with
		// nothing added.
		assertEquals(2, shadowOf(socket).getOutputStreamSink().read(sent));
		assertEquals("hi", new String(sent, 0, 2));

		// Bytes fed here are what the service's read thread receives; they show under the name
		// taken from MESSAGE_DEVICE_NAME.
		shadowOf(socket).getInputStreamFeeder().write("hello".getBytes());
		waitFor(shows(R.id.TVChat, "Peer:  hello\n"));
	}

	@Test
	public void visibleAsksOnlyWhenNotDiscoverable() {
		menu.findViewById(R.id.BtVisible).performClick();
		Intent asked = shadowOf(menu).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, asked.getAction());
		// The request asks for 300 seconds of discoverability.
		assertEquals(300, asked.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		menu.findViewById(R.id.BtVisible).performClick();
		// Once the adapter already reports discoverable, Visible starts nothing.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void failedConnectionToastsAndListensAgain() throws Exception {
		// The shadow's one socket fails to connect once it is closed.
		peer.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
		connect();
		waitFor(() -> "Unable to connect device".equals(ShadowToast.getTextOfLatestToast()));
		// failed() called start() again, so the service is listening once more and Send only
		// toasts.
		waitFor(shows(R.id.TVStatus, "Listening"));
		((EditText) menu.findViewById(R.id.ETOut)).setText("hi");
		menu.findViewById(R.id.BtSend).performClick();
		assertEquals("Not connected", ShadowToast.getTextOfLatestToast());
	}
}
