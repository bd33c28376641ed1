/*
 * Keeps one logged-in socket to the message server, fetches the messages of the peer and public
 * scopes, and acknowledges each message once it is delivered. The constructor starts four threads:
 * sender (commands from commandQueue), receiver (ReceiverTask), dispatcher (sendQueue to the
 * listener) and this class's run (acks from responseQueue). Requests wait in pendingPackets under
 * their id, the timestamp field, so replies, timeouts and resends after a reconnect can find them.
 * AlarmManager broadcasts wake the device for pings and for message fetches after a drop, and
 * close tears all of it down.
 */
package com.dalmelia.connection;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.dalmelia.api.ConnectionConfig;
import com.dalmelia.api.ServerClient;
import com.dalmelia.proto.Batch;
import com.dalmelia.proto.Entry;
import com.dalmelia.proto.Header2;
import com.dalmelia.proto.Record;
import com.dalmelia.proto.ResponseMessage;
import com.dalmelia.proto.SessionRequest;
import com.dalmelia.proto.Text;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * The message connection: a socket to the message server carrying ResponseMessage frames over the
 * Rc4 streams, driven by the state handlers (0 disconnected, 1 connecting, 2 connected, 3 auth
 * failed) on the sender thread. Received messages go to the listener through DispatchTask; this
 * class's own thread acknowledges the delivered ones. The frame layout is described in
 * readPacket and writePacket.
 */
final class ConnectionManager2 implements Connection, Runnable {

	// key of the init and login requests and of the init reply
	static final String INIT_KEY = "dalmelia-im";
	/**
	 * Scope names, also used as each scope's endpoint. Any tag or label other than "public" is
	 * treated as the peer scope.
	 */
	static final String SCOPE_PEER = "peer";
	static final String SCOPE_PUBLIC = "public";
	/**
	 * Codes go in the packet's status field. The replies 200003 and 200004 share their last digits
	 * with the ping and fetch requests, and 300001 is an unsolicited push.
	 */
	static final int REQ_INIT = 100001;
	static final int REQ_LOGIN = 100002;
	static final int REQ_PING = 100003;
	static final int REQ_GET_MESSAGES = 100004;
	static final int REQ_ACK = 100006;
	static final int RESP_PONG = 200003;
	static final int RESP_MESSAGES = 200004;
	static final int PUSH_NEW_MESSAGE = 300001;
	/**
	 * Fixed id for every ping, so a new ping replaces the previous one's entry in pendingPackets.
	 */
	static final long PING_ID = -123454321;
	/**
	 * Most messages asked for in one fetch, sent as the query's code.
	 */
	static final int PAGE_SIZE = 50;

	/**
	 * 180000 ms is three minutes. It is the ping interval when DeviceKeepAlive gives none, and the
	 * delay of the fetch alarm set on disconnect.
	 */
	static long heartbeatTimeout = 180000;

	Context context;
	ConnectionListener listener;
	volatile boolean shutdown = false;
	volatile boolean networkAvailable = false;
	int networkType = 0;
	boolean backoff = true;
	int retryCount = 0;
	short[] heartbeatIntervals = {0, 3, 5, 10, 30, 60, 120, 300};
	long connectStartTime = 0;
	volatile long lastSendTime = 0;
	volatile long connectTime = 0;
	long screenOffSince = 0;
	/**
	 * serverTimeBase and elapsedBase are a pair: the server clock and the elapsedRealtime at which
	 * it was taken. serverTime extrapolates from them.
	 */
	long serverTimeBase = 0;
	long elapsedBase = 0;
	volatile long nextPingTime = 0;
	/**
	 * Trigger time of the pending fetch alarm, also put in its intent as the scheduled_time_id
	 * extra.
	 */
	long msgAlarmId = 0;
	private long lastActivity = 0;
	/**
	 * Milliseconds a sent request may wait for its reply before getPollResult reports a timeout.
	 * setTimeout can change it.
	 */
	private int timeout = 60000;
	private boolean initialized = false;
	private volatile boolean loggedIn = false;

	volatile String account;
	volatile String currentAccount;
	private String token;
	String resource;
	String sessionKey;
	private String host;
	Socket socket;
	volatile SecureInputStream inputStream;
	volatile SecureOutputStream outputStream;

	volatile ConnectionStateHolder state = new ConnectionStateHolder(ConnectionState.Initiated);
	/**
	 * Added in the constructor in the order Disconnected, Connecting, Connected, AuthFailed,
	 * matching the state numbers 0 to 3.
	 */
	List handlers = new ArrayList();
	/**
	 * Commands for the sender thread. As a priority queue it hands them out by the events' own
	 * ordering, not by arrival.
	 */
	BlockingQueue commandQueue = new PriorityBlockingQueue();
	/**
	 * Message2 deliveries waiting for the dispatcher. The ack thread puts failed ones back here.
	 */
	BlockingQueue sendQueue = new LinkedBlockingQueue();
	BlockingQueue responseQueue = new LinkedBlockingQueue();
	/**
	 * Requests waiting for a reply or for a resend, keyed by their timestamp id.
	 */
	Map pendingPackets = new ConcurrentHashMap();
	ClientConnState peerState;
	ClientConnState publicState;
	ReceiverTask receiveLoop;
	private DispatchTask dispatcher;
	private Thread ackThread;
	Event heartbeatCmd = new Event((byte) 8);

	/**
	 * Threads wait on this lock between connect attempts. setNetworkAvailable, reconnect and close
	 * notify it to wake them early.
	 */
	final Object connectLock = new Object();
	/**
	 * Guards the ping and fetch alarms and their PendingIntents, which schedulePing, disconnect
	 * and close all replace or cancel.
	 */
	final Object alarmLock = new Object();
	AlarmManager alarmManager;
	PendingIntent pingIntent;
	private PendingIntent msgIntent;
	PowerManager.WakeLock pingWakeLock;
	PowerManager.WakeLock msgWakeLock;
	private ConnectivityReceiver connectivityReceiver;
	private AlarmReceiver alarmReceiver;

	ConnectionManager2(Context context, String mobile, String token, ConnectionListener listener) {
		this.context = context;
		this.listener = listener;
		this.account = mobile;
		this.currentAccount = mobile;
		this.token = token;
		// ConnectionConfig.host overrides the default message host when it is set.
		this.host = ConnectionConfig.host != null ? ConnectionConfig.host : ServerClient.messageHost;
		this.peerState = newScopeState(SCOPE_PEER);
		this.publicState = newScopeState(SCOPE_PUBLIC);
		this.handlers.add(new DisconnectedState(this));
		this.handlers.add(new ConnectingState(this));
		this.handlers.add(new ConnectedState(this));
		this.handlers.add(new AuthFailedState(this));
		// The starting network state is read once here. After that, ConnectivityReceiver keeps it
		// current.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		this.networkAvailable = info != null && info.isConnected();
		if (info != null) {
			this.networkType = networkTypeOf(info.getType(), info.getSubtype());
		}
		this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (pm != null) {
			// The wake locks are not reference counted, so one release frees them however many
			// times they were acquired.
			this.pingWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WMCon:ping");
			this.pingWakeLock.setReferenceCounted(false);
			this.msgWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WMCon:msg");
			this.msgWakeLock.setReferenceCounted(false);
		}
		IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		netFilter.addAction(Intent.ACTION_SCREEN_ON);
		netFilter.addAction(Intent.ACTION_SCREEN_OFF);
		netFilter.addAction(Intent.ACTION_USER_PRESENT);
		netFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		this.connectivityReceiver = new ConnectivityReceiver(this, context);
		register(this.connectivityReceiver, netFilter);
		IntentFilter alarmFilter = new IntentFilter("WM_IMSDK_ACTION_PING");
		alarmFilter.addAction("WM_IMSDK_ACTION_GET_MSG");
		this.alarmReceiver = new AlarmReceiver(this);
		register(this.alarmReceiver, alarmFilter);

		// The threads start last, after every field they read has been set.
		this.receiveLoop = new ReceiverTask(this);
		this.dispatcher = new DispatchTask(this);
		SenderTask sender = new SenderTask(this);
		Thread senderThread = new Thread(sender, "WMCon-sender");
		senderThread.setUncaughtExceptionHandler(sender);
		senderThread.start();
		new Thread(this.receiveLoop, "WMCon-receiver").start();
		this.dispatcher.thread = new Thread(this.dispatcher, "WMCon-dispatch");
		this.dispatcher.thread.start();
		this.ackThread = new Thread(this, "WMCon-ack");
		this.ackThread.start();
	}

	private void register(android.content.BroadcastReceiver receiver, IntentFilter filter) {
		// On API 33 and later the receivers are registered as not exported. System broadcasts
		// still reach them, and the alarm intents name this package, so they arrive too.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.context.registerReceiver(receiver, filter);
		}
	}

	private ClientConnState newScopeState(String scope) {
		ClientConnState s = new ClientConnState(this.context, this.account, scope);
		// The endpoint is the name used in this scope's fetch and ack requests.
		s.endpoint = scope;
		return s;
	}

	/**
	 * offer never blocks here, because the priority queue is unbounded.
	 */
	static void enqueue(ConnectionManager2 connection, Event event) {
		connection.commandQueue.offer(event);
	}

	static void handleError(ConnectionManager2 connection, Object payload) {
		Logger.error("WMCon", "connection error: " + payload);
	}

	/** A scope is ready while fewer than three of its message requests are unanswered. */
	static boolean isReadyState(ConnectionManager2 connection, ClientConnState scopeState) {
		return scopeState != null && scopeState.retryCount < 3;
	}

	static void setInitialized(ConnectionManager2 connection, boolean initialized) {
		connection.initialized = initialized;
	}

	/** After login the backoff restarts, pinging starts and both scopes ask for what they missed. */
	static void setLoggedIn(ConnectionManager2 connection, boolean loggedIn) {
		connection.loggedIn = loggedIn;
		if (loggedIn) {
			connection.retryCount = 0;
			connection.schedulePing();
			connection.requestMessages(connection.peerState);
			connection.requestMessages(connection.publicState);
		}
	}

	static void onThreadExit(ConnectionManager2 connection, boolean normal) {
		Logger.debug("WMCon", "thread exit " + Thread.currentThread().getName() + (normal ? "" : " abnormally"));
	}

	static void acquireWakeLock(PowerManager.WakeLock wakeLock, long timeout) {
		if (wakeLock != null) {
			wakeLock.acquire(timeout);
		}
	}

	final void releaseWakeLock(PowerManager.WakeLock wakeLock) {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	static long getMsgAlarmId(ConnectionManager2 connection) {
		return connection.msgAlarmId;
	}

	/** 1 wifi, 4 LTE, 3 other mobile, 0 anything else. */
	static int networkTypeOf(int type, int subtype) {
		if (type == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		if (type == ConnectivityManager.TYPE_MOBILE) {
			return subtype == TelephonyManager.NETWORK_TYPE_LTE ? 4 : 3;
		}
		return 0;
	}

	static long getTimeUntilPing(ConnectionManager2 connection) {
		// The delay until the next ping, never below one second. A ping due in 300 ms, or one
		// already overdue, gives 1000.
		long left = connection.nextPingTime - SystemClock.elapsedRealtime();
		return left > 1000 ? left : 1000;
	}

	/** TimeoutOccurred when a sent request has waited longer than the timeout for its reply. */
	static PollResult getPollResult(ConnectionManager2 connection) {
		// Only requests already written can time out, so ones waiting for a resend after a
		// reconnect never trigger it. For example, with a 60000 ms timeout, a request sent at
		// 10000 times out once now passes 70000.
		if (connection.pendingPackets.isEmpty()) {
			return PollResult.QueueIsEmpty;
		}
		long now = SystemClock.elapsedRealtime();
		Iterator it = connection.pendingPackets.values().iterator();
		while (it.hasNext()) {
			PacketEvent pending = (PacketEvent) it.next();
			if (pending.getSent() && now - pending.getSentTime() > connection.timeout) {
				Logger.warning("WMCon", "request timed out");
				return PollResult.TimeoutOccurred;
			}
		}
		return PollResult.Continue;
	}

	/**
	 * The init request is written at once rather than queued, with the caller's id in the
	 * timestamp field.
	 */
	static boolean sendInitRequest(ConnectionManager2 connection, long requestId) {
		ResponseMessage init = new ResponseMessage();
		init.setStatus(REQ_INIT);
		init.setTimestamp(requestId);
		Header2 header = new Header2();
		header.setFifth(new Text().setValue("1.0.10946"));
		init.setHeader(header);
		return connection.sendTracked(init);
	}

	/**
	 * The session carries the account as its key, the token and version 1.
	 */
	static boolean sendLoginRequest(ConnectionManager2 connection, long requestId) {
		ResponseMessage login = new ResponseMessage();
		login.setStatus(REQ_LOGIN);
		login.setTimestamp(requestId);
		SessionRequest session = new SessionRequest();
		session.setKey(com.google.a.a.a_2.a(connection.account.getBytes()));
		session.setToken(com.google.a.a.a_2.a(connection.token.getBytes()));
		session.setVersion(1);
		Header2 header = new Header2();
		header.setSecond(session);
		login.setHeader(header);
		return connection.sendTracked(login);
	}

	/** Writes a request at once and tracks it, so a missing reply times out. */
	private boolean sendTracked(ResponseMessage packet) {
		PacketEvent pending = new PacketEvent(this, packet);
		pending.setSent(true);
		pending.markSentTime();
		// The entry is stored before the write, so a reply that arrives at once already finds it.
		this.pendingPackets.put(Long.valueOf(packet.getTimestamp()), pending);
		return writePacket(packet);
	}

	/** Enters another handler and runs its onConnect; the current one is kept as it is. */
	final void setState(ConnectionStateHolder next) {
		// When the holder is unchanged, nothing happens. Otherwise the listener hears of the
		// change before the new handler's onConnect runs.
		ConnectionStateHolder old = this.state;
		if (old == next) {
			return;
		}
		this.state = next;
		Logger.debug("WMCon", "state " + old.getState() + " -> " + next.getState());
		if (this.listener != null) {
			this.listener.onStateChanged(old.getState(), next.getState());
		}
		next.onConnect();
	}

	final ConnectionState getConnectionState() {
		return this.state.getState();
	}

	final void setNetworkAvailable(boolean available) {
		// Event 0 is queued for the state handlers when the network returns, and any thread
		// waiting on connectLock is woken so it connects without waiting out its delay. A network
		// loss queues event 4 with the time it happened.
		if (available) {
			enqueue(this, new Event((byte) 0));
			synchronized (this.connectLock) {
				this.connectLock.notifyAll();
			}
		} else {
			enqueue(this, new Event((byte) 4, SystemClock.elapsedRealtime()));
		}
	}

	/**
	 * Falls back to the device clock until a server time is known. With base 1000000 taken at
	 * elapsed 5000, elapsed 8000 gives 1003000, and later changes to the device clock do not
	 * affect it.
	 */
	final long serverTime() {
		if (this.serverTimeBase == 0) {
			return System.currentTimeMillis();
		}
		return this.serverTimeBase + SystemClock.elapsedRealtime() - this.elapsedBase;
	}

	/** Opens the socket; both directions start with the init key. */
	final boolean connect() {
		if (this.shutdown) {
			return false;
		}
		this.connectStartTime = System.currentTimeMillis();
		// backoff is true only while the screen is not marked off.
		this.backoff = this.screenOffSince == 0;
		try {
			Socket s = new Socket();
			// The connect attempt gives up after 20 seconds. The streams are set under this
			// object's lock, which writePacket and disconnect also hold, so neither sees half a
			// pair.
			s.connect(new InetSocketAddress(this.host, ConnectionConfig.port), 20000);
			synchronized (this) {
				this.socket = s;
				// The one-byte pushback lets readPacket peek at a frame's first byte and put it
				// back.
				this.inputStream = new SecureInputStream(INIT_KEY, new PushbackInputStream(s.getInputStream(), 1));
				this.outputStream = new SecureOutputStream(INIT_KEY, s.getOutputStream());
			}
			return true;
		} catch (Exception e) {
			Logger.error("WMCon", "connect to " + this.host + ":" + ConnectionConfig.port + " failed: " + e);
			return false;
		}
	}

	/**
	 * Closes the socket (the reader is told the failure is expected). Requests of the old session
	 * are forgotten; queued ones are sent again after the next login.
	 */
	final void disconnect() {
		synchronized (this) {
			if (this.socket != null) {
				// The reader is told first, so the read error caused by the close is not taken as
				// a failure.
				this.receiveLoop.offerCommand(2);
				try {
					this.socket.close();
				} catch (IOException e) {
				}
				this.socket = null;
			}
			this.outputStream = null;
		}
		this.initialized = false;
		this.loggedIn = false;
		Iterator it = this.pendingPackets.values().iterator();
		while (it.hasNext()) {
			PacketEvent pending = (PacketEvent) it.next();
			ResponseMessage packet = pending.getPacket();
			// Init and login belong to the old session and are dropped. A new session sends fresh
			// ones. Other requests are marked unsent, so resendPending writes them again.
			if (packet == null || packet.getStatus() == REQ_INIT || packet.getStatus() == REQ_LOGIN) {
				it.remove();
			} else {
				pending.setSent(false);
			}
		}
		// The unanswered-fetch counts restart, so both scopes count as ready on the next session.
		this.peerState.retryCount = 0;
		this.publicState.retryCount = 0;
		synchronized (this.alarmLock) {
			if (this.alarmManager != null && this.pingIntent != null) {
				this.alarmManager.cancel(this.pingIntent);
			}
			if (!this.shutdown && this.alarmManager != null) {
				// wakes the device later to get messages, in case no connect comes first
				this.msgAlarmId = SystemClock.elapsedRealtime() + heartbeatTimeout;
				Intent intent = new Intent("WM_IMSDK_ACTION_GET_MSG").setPackage(this.context.getPackageName());
				intent.putExtra("scheduled_time_id", this.msgAlarmId);
				// Request codes 2 here and 1 for the ping keep the two alarms apart.
				// FLAG_UPDATE_CURRENT replaces the extra of an earlier fetch alarm.
				this.msgIntent = PendingIntent.getBroadcast(this.context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				this.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, this.msgAlarmId, this.msgIntent);
			}
		}
	}

	/**
	 * Reads one frame: 4 bytes of length, then the ResponseMessage, each piece through the current
	 * input stream. The stream is taken once the frame's first byte has come, so a key switch made
	 * while waiting applies to it. Returns null when the socket fails.
	 */
	final ResponseMessage readPacket() {
		try {
			SecureInputStream in = this.inputStream;
			PushbackInputStream raw = (PushbackInputStream) in.getInput();
			int first = raw.read();
			if (first < 0) {
				return null;
			}
			raw.unread(first);
			in = this.inputStream;
			byte[] head = new byte[4];
			if (in.readFully(head, 0, 4, true) != 4) {
				return null;
			}
			int length = ByteUtils.readInt(head, 0);
			// The cap is 4 MiB, 4194304 bytes. A negative or larger length gives null, which is
			// treated like a broken socket.
			if (length < 0 || length > 4 * 1024 * 1024) {
				Logger.error("WMCon", "bad frame length " + length);
				return null;
			}
			byte[] body = new byte[length];
			if (length > 0 && in.readFully(body, 0, length, true) != length) {
				return null;
			}
			return ResponseMessage.parseFrom(body);
		} catch (Exception e) {
			Logger.debug("WMCon", "read failed: " + e);
			return null;
		}
	}

	/** Writes one frame: the 4-byte length and the message, each encrypted on its own. */
	final synchronized boolean writePacket(ResponseMessage packet) {
		// Synchronized, so frames written by the sender and the ack thread never interleave. A
		// null stream, as after disconnect, makes it return false.
		SecureOutputStream out = this.outputStream;
		if (out == null) {
			return false;
		}
		try {
			byte[] body = packet.c();
			OutputStream os = out.getOutput();
			os.write(out.getCipher().encrypt(ByteUtils.toBytes(body.length)));
			os.write(out.getCipher().encrypt(body));
			os.flush();
			this.lastSendTime = System.currentTimeMillis();
			return true;
		} catch (Exception e) {
			Logger.error("WMCon", "write failed: " + e);
			return false;
		}
	}

	/**
	 * The packet is not tracked, so it never times out and is never sent again.
	 */
	final void sendPacketNoReply(ResponseMessage packet) {
		writePacket(packet);
	}

	/** Sends every queued request not yet sent on this connection. */
	final boolean resendPending() {
		// Writes go in the map's iteration order, not the order the requests were queued. The
		// first failed write stops the loop and leaves the rest unsent for the next try.
		Iterator it = this.pendingPackets.values().iterator();
		while (it.hasNext()) {
			PacketEvent pending = (PacketEvent) it.next();
			if (pending.getPacket() == null || pending.getSent()) {
				continue;
			}
			if (!writePacket(pending.getPacket())) {
				return false;
			}
			pending.setSent(true);
			pending.markSentTime();
		}
		return true;
	}

	final boolean sendHeartbeat() {
		ResponseMessage ping = new ResponseMessage();
		ping.setStatus(REQ_PING);
		ping.setTimestamp(PING_ID);
		PacketEvent pending = new PacketEvent(this, (byte) 0);
		pending.setSent(true);
		pending.markSentTime();
		// Tracking the ping makes a missing pong show up as a timeout in getPollResult.
		this.pendingPackets.put(Long.valueOf(PING_ID), pending);
		return writePacket(ping);
	}

	final void schedulePing() {
		synchronized (this.alarmLock) {
			// A zero or negative interval from DeviceKeepAlive falls back to heartbeatTimeout. The
			// old alarm is cancelled before the new one is set.
			long interval = DeviceKeepAlive.getKeepAliveInterval();
			if (interval <= 0) {
				interval = heartbeatTimeout;
			}
			this.nextPingTime = SystemClock.elapsedRealtime() + interval;
			if (this.alarmManager != null) {
				if (this.pingIntent != null) {
					this.alarmManager.cancel(this.pingIntent);
				}
				Intent intent = new Intent("WM_IMSDK_ACTION_PING").setPackage(this.context.getPackageName());
				intent.putExtra("scheduled_time_id", this.nextPingTime);
				this.pingIntent = PendingIntent.getBroadcast(this.context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				this.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, this.nextPingTime, this.pingIntent);
			}
		}
	}

	/**
	 * Handles a packet of the logged-in session: a pong, a batch of messages (queued for delivery
	 * past the scope's last id), or a push telling that new messages wait.
	 */
	final boolean handlePacket(ResponseMessage packet) {
		Long id = Long.valueOf(packet.getTimestamp());
		// A pong returns before the removal below, so its entry is not removed here.
		if (packet.getStatus() == RESP_PONG) {
			enqueue(this, new Event((byte) 9));
			return true;
		}
		this.pendingPackets.remove(id);
		if (packet.getStatus() == PUSH_NEW_MESSAGE) {
			requestMessages(SCOPE_PUBLIC.equals(packet.getTag()) ? this.publicState : this.peerState);
		} else if (packet.getStatus() == RESP_MESSAGES && packet.hasFooter() && packet.getFooter().hasSixth()) {
			Batch batch = packet.getFooter().getSixth();
			ClientConnState scope = SCOPE_PUBLIC.equals(batch.getLabel()) ? this.publicState : this.peerState;
			scope.retryCount = 0;
			for (int i = 0; i < batch.getRecordCount(); i++) {
				Record record = batch.getRecord(i);
				for (int j = 0; j < record.getEntryCount(); j++) {
					Entry entry = record.getEntry(j);
					// Entries at or below the scope's seqId were already queued and are skipped.
					// With seqId 40, entries 38 to 45 queue only 41 to 45 and leave seqId at 45.
					// Fetches start from the ackId, so they can overlap in this way.
					if (entry.getId() <= scope.getSeqId()) {
						continue;
					}
					scope.setSeqId(entry.getId());
					this.sendQueue.offer(new Message2(scope.endpoint, entry.getId(), entry.getSender(), entry.getRecipient(), entry.getType(), entry.getTimestamp(), entry.getPayload().b()));
				}
			}
		}
		return true;
	}

	/** Queues a request for the scope's messages after its acknowledged id. */
	final void requestMessages(ClientConnState scope) {
		ResponseMessage request = new ResponseMessage();
		request.setStatus(REQ_GET_MESSAGES);
		// Each fetch gets a fresh id from getLastActivity.
		request.setTimestamp(getLastActivity());
		com.dalmelia.proto.Event query = new com.dalmelia.proto.Event();
		query.setName(scope.endpoint);
		query.setTimestamp(scope.getAckId());
		query.setCode(PAGE_SIZE);
		Header2 header = new Header2();
		header.setThird(query);
		request.setHeader(header);
		// The count rises until a batch for this scope resets it. At 3 unanswered fetches,
		// isReadyState turns false.
		scope.retryCount++;
		enqueue(this, new PacketEvent(this, request));
	}

	/**
	 * Acknowledges delivered messages; one whose delivery threw is queued again until it is
	 * exhausted.
	 */
	@Override
	public void run() {
		while (!this.shutdown) {
			PendingMessage result;
			try {
				result = (PendingMessage) this.responseQueue.take();
			} catch (InterruptedException e) {
				continue;
			}
			Message2 message = result.getMessage();
			// A result with no retries means the message was delivered. Its ackId is stored even
			// while logged out, so the next fetch starts past it, but the ack is only sent while
			// logged in.
			if (result.getRetries() == 0) {
				ClientConnState scope = SCOPE_PUBLIC.equals(message.scope) ? this.publicState : this.peerState;
				scope.setAckId(message.id);
				if (this.loggedIn) {
					ResponseMessage ack = new ResponseMessage();
					ack.setStatus(REQ_ACK);
					ack.setTimestamp(getLastActivity());
					Header2 header = new Header2();
					header.setThird(new com.dalmelia.proto.Event().setName(scope.endpoint).setTimestamp(message.id));
					ack.setHeader(header);
					sendPacketNoReply(ack);
				}
			} else {
				message.attempts++;
				if (!message.isExhausted()) {
					this.sendQueue.offer(message);
				} else {
					Logger.error("WMCon", "message " + message.id + " dropped after " + message.attempts + " attempts");
				}
			}
		}
	}

	/**
	 * True while the connection is open or getting itself back (it reconnects on its own), so
	 * callers keep it; false once closed or refused by the server.
	 */
	@Override
	public boolean isConnected() {
		return !this.shutdown && getConnectionState() != ConnectionState.AuthFailed;
	}

	@Override
	public boolean isRunning() {
		return !this.shutdown;
	}

	@Override
	public boolean isHealthy() {
		// A request waiting past its timeout makes the connection unhealthy even while it runs.
		return isRunning() && getPollResult(this) != PollResult.TimeoutOccurred;
	}

	@Override
	public boolean sendPacket(String messageUUID, int cmd, long seq, byte[] buffer) {
		if (this.shutdown) {
			return false;
		}
		ResponseMessage packet = new ResponseMessage();
		packet.setStatus(cmd);
		packet.setTimestamp(seq);
		// The UUID goes both in the tag and in the header's event name. The payload is optional.
		// The result is true once the packet is queued, not once it is sent.
		packet.setTag(messageUUID);
		if (buffer != null) {
			Header2 header = new Header2();
			header.setThird(new com.dalmelia.proto.Event().setName(messageUUID).setTimestamp(seq).setExtra(com.google.a.a.a_2.a(buffer)));
			packet.setHeader(header);
		}
		enqueue(this, new PacketEvent(this, packet));
		return true;
	}

	@Override
	public void close() {
		if (this.shutdown) {
			return;
		}
		// The flag is set first so every loop stops. Then the reader, dispatcher, sender (event
		// 1), ack thread and any thread waiting on connectLock are each woken to see it.
		this.shutdown = true;
		this.receiveLoop.offerCommand(1);
		this.dispatcher.stop();
		enqueue(this, new Event((byte) 1));
		this.ackThread.interrupt();
		synchronized (this.connectLock) {
			this.connectLock.notifyAll();
		}
		// disconnect sets no fetch alarm now that shutdown is set, and any earlier fetch alarm is
		// cancelled just below.
		disconnect();
		synchronized (this.alarmLock) {
			if (this.alarmManager != null && this.msgIntent != null) {
				this.alarmManager.cancel(this.msgIntent);
			}
		}
		try {
			// IllegalArgumentException, raised when a receiver is not registered, is ignored.
			this.context.unregisterReceiver(this.connectivityReceiver);
			this.context.unregisterReceiver(this.alarmReceiver);
		} catch (IllegalArgumentException e) {
		}
		releaseWakeLock(this.pingWakeLock);
		releaseWakeLock(this.msgWakeLock);
	}

	/** Asks for a connect now, cutting short a backoff wait. */
	@Override
	public void reconnect() {
		enqueue(this, new Event((byte) 3));
		synchronized (this.connectLock) {
			this.connectLock.notifyAll();
		}
	}

	/** Also the id of the next request: it never repeats. */
	@Override
	public synchronized long getLastActivity() {
		long now = System.currentTimeMillis();
		// Two calls in the same millisecond 1000 return 1000, then 1001.
		this.lastActivity = now > this.lastActivity ? now : this.lastActivity + 1;
		return this.lastActivity;
	}

	@Override
	public void setTimeout(int milliseconds) {
		this.timeout = milliseconds;
	}

	/** A new account gets its own scopes and tag, and the session is dropped to log in again. */
	@Override
	public void authenticate(String mobile, String passwd) {
		// The same account and token change nothing. A new token alone only drops the session, and
		// event 4 makes it log in again.
		if (mobile.equals(this.account) && passwd.equals(this.token)) {
			return;
		}
		this.token = passwd;
		if (!mobile.equals(this.account)) {
			this.account = mobile;
			this.currentAccount = new String(mobile);
			// The scope states are built with the account, so a new account starts from its own
			// stored ids.
			this.peerState = newScopeState(SCOPE_PEER);
			this.publicState = newScopeState(SCOPE_PUBLIC);
		}
		enqueue(this, new Event((byte) 4, SystemClock.elapsedRealtime()));
	}

	@Override
	public int getStatus() {
		// The ConnectionState ordinal, so the number follows that enum's declaration order.
		return getConnectionState().ordinal();
	}

	@Override
	public String getHost() {
		return this.host;
	}

	@Override
	public String getUsername() {
		return this.account;
	}
}
