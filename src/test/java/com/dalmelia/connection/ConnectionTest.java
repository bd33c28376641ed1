/*
 * Drives a Connection from ConnectionManager for a user logged in with UserApi.fastLogin, and
 * checks the order of ConnectionState values that reach the listener. The listener puts each new
 * state into a blocking queue, and the tests poll that queue with a timeout. A state that never
 * arrives therefore fails as a null mismatch instead of hanging the test. One test cuts the socket
 * after connecting and expects Disconnected, Connecting and Connected again; the other passes a
 * wrong key and expects AuthFailed where Connected would come.
 */
package com.dalmelia.connection;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import com.dalmelia.api.ServerClient;
import com.dalmelia.api.UserApi;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import standin.StandIn;

/**
 * The rules J20 rests on: a lost connection logs in again by itself, and a key the server
 * refuses ends in the AuthFailed state instead of retrying.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

	/**
	 * Both tests share this queue through the listener; poll lets the test thread wait, with a
	 * limit, for states that the listener adds.
	 */
	private final BlockingQueue<ConnectionState> states = new LinkedBlockingQueue<ConnectionState>();

	/**
	 * Only onStateChanged records anything; packets, errors and progress are ignored, so these
	 * tests see nothing but state changes.
	 */
	private final ConnectionListener listener = new ConnectionListener() {
		@Override
		public void onStateChanged(ConnectionState oldState, ConnectionState newState) {
			states.add(newState);
		}

		@Override
		public void onPacket(String messageUUID, String username, int cmd, long length, long sequence, long timestamp, byte[] data) {
		}

		@Override
		public void onError(String message) {
		}

		@Override
		public void onProgress(int operation, long process, long total) {
		}
	};

	/**
	 * Sets ANDROID_ID to PHONE before building UserApi and calling fastLogin, and returns the
	 * resulting user number, which becomes the uid of the connection.
	 */
	private String login(Application app, String phone) {
		StandIn.start();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, phone);
		UserApi me = new UserApi(app);
		me.fastLogin();
		return me.getUserNumber();
	}

	@Test
	public void lostConnectionLogsInAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String uid = login(app, "reconnect-phone");
		ServerClient client = new ServerClient();
		client.setContext(app);
		// The key is the md5 of the device id, an underscore and the uid; for example, device id D
		// and uid 42 give md5("D_42").
		Connection connection = ConnectionManager.getInstance().getConnection(app, uid, ServerClient.md5(client.getDeviceId() + "_" + uid), listener);
		// Every connection first reports Disconnected, then Connecting, then Connected; each poll
		// waits up to 5 s.
		assertEquals(ConnectionState.Disconnected, states.poll(5, TimeUnit.SECONDS));
		assertEquals(ConnectionState.Connecting, states.poll(5, TimeUnit.SECONDS));
		assertEquals(ConnectionState.Connected, states.poll(5, TimeUnit.SECONDS));

		// the link drops (later than the login on the device's clock)
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		((ConnectionManager2) connection).socket.shutdownInput();
		// shutdownInput on the ConnectionManager2's socket ends its reads, which must show as
		// Disconnected; Connecting is then given up to 15 s, longer than the other steps.
		assertEquals(ConnectionState.Disconnected, states.poll(5, TimeUnit.SECONDS));
		assertEquals(ConnectionState.Connecting, states.poll(15, TimeUnit.SECONDS));
		assertEquals(ConnectionState.Connected, states.poll(5, TimeUnit.SECONDS));
		connection.close();
	}

	@Test
	public void refusedKeyEndsInAuthFailed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String uid = login(app, "refused-phone");
		// This literal does not have the md5 form used above, so after Connecting the next state
		// must be AuthFailed rather than Connected or another Connecting.
		Connection connection = ConnectionManager.getInstance().getConnection(app, uid, "not-the-key", listener);
		assertEquals(ConnectionState.Disconnected, states.poll(5, TimeUnit.SECONDS));
		assertEquals(ConnectionState.Connecting, states.poll(5, TimeUnit.SECONDS));
		assertEquals(ConnectionState.AuthFailed, states.poll(5, TimeUnit.SECONDS));
		connection.close();
	}
}
