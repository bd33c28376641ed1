package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the message server that com.dalmelia.connection.ConnectionManager2 dials, in the
 * wire format that class writes and reads: frames of a 4-byte big-endian
 * length and a com.dalmelia.proto.ResponseMessage, each piece RC4-encrypted on its own (keystream
 * restarted) with "dalmelia-im" until login, the login reply with the user number, then with the
 * session key. Init 100001 -> 200009, login 100002 -> 200001 (footer.ItemInfo with the session key,
 * or footer.CountMessage 1008 when the token is not md5(deviceid_uid) of a known user), ping 100003
 * -> 200003, get 100004 -> 200004 (footer.Batch of Entries: the user's /message/sync entries in
 * scope "peer"), ack 100006 and sign-out 100005 unanswered. A message stored for a logged-in user
 * is announced with a 300001 push tagged "peer" on each connection that has asked for messages since
 * its login (the app reads with the session key only from then on).
 */
final class MessageServer {

	static final String INIT_KEY = "dalmelia-im";

	private final Api api;
	private final ServerSocket server;
	private final Map<Integer, CopyOnWriteArrayList<Client>> online = new ConcurrentHashMap<Integer, CopyOnWriteArrayList<Client>>();

	MessageServer(Api api, InetAddress loopback) throws IOException {
		this.api = api;
		this.server = new ServerSocket(0, 50, loopback);
		Thread accept = new Thread(this::accept, "standin-message");
		accept.setDaemon(true);
		accept.start();
	}

	int port() {
		return server.getLocalPort();
	}

	/** New messages were stored for uid: its connections announce them. */
	void wake(int uid) {
		List<Client> list = online.get(uid);
		if (list != null) {
			for (Client c : list) {
				try {
					c.send(new Proto().varint(1, 300001).varint(2, 0).text(12, "peer"));
				} catch (IOException e) {
					// the reader side closes it
				}
			}
		}
	}

	private void accept() {
		while (true) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(new Client(s)::run, "standin-message-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** One connection: answers init, login, pings and gets. */
	private final class Client {
		private final Socket socket;
		private DataOutputStream out;
		private String readKey = INIT_KEY, writeKey = INIT_KEY;
		private int uid;

		Client(Socket socket) {
			this.socket = socket;
		}

		void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				out = new DataOutputStream(socket.getOutputStream());
				while (true) {
					byte[] head = new byte[4];
					in.readFully(head);
					byte[] frame = new byte[new DataInputStream(new java.io.ByteArrayInputStream(rc4(readKey, head))).readInt()];
					in.readFully(frame);
					List<Object[]> msg = Proto.decode(rc4(readKey, frame));
					int status = (int) Proto.number(msg, 1);
					long timestamp = Proto.number(msg, 2);
					List<Object[]> header = Proto.decode(Proto.bytes(msg, 6));
					Proto reply = new Proto().varint(1, status == 100001 ? 200009 : status == 100002 ? 200001 : status + 100000)
							.varint(2, timestamp);
					if (status == 100001) {
						reply.message(7, new Proto().message(10, new Proto().text(1, "init").text(2, "standin")));
					} else if (status == 100002) {
						List<Object[]> session = Proto.decode(Proto.bytes(header, 3));
						String number = new String(Proto.bytes(session, 1), StandardCharsets.UTF_8);
						String token = new String(Proto.bytes(session, 6), StandardCharsets.UTF_8);
						String key = null;
						if (api.checkKey(number, token)) {
							uid = Integer.parseInt(number);
							key = Api.md5(token + System.nanoTime()).toLowerCase();
							reply.message(7, new Proto().message(3, new Proto().varint(1, System.currentTimeMillis() / 1000)
									.text(2, number).text(3, key)));
						} else {
							reply.message(7, new Proto().message(7, new Proto().varint(1, 1008)));
						}
						writeKey = number;
						send(reply);
						if (key != null) {
							readKey = writeKey = key;
						} else {
							writeKey = INIT_KEY;
						}
						continue;
					} else if (status == 100004 && uid > 0) {
						online.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<Client>()).addIfAbsent(this);
						List<Object[]> query = Proto.decode(Proto.bytes(header, 5));
						String scope = new String(Proto.bytes(query, 1), StandardCharsets.UTF_8);
						reply.message(7, new Proto().message(6, batch(scope, Proto.number(query, 2), (int) Proto.number(query, 3))));
					} else if (status == 100005) {
						break;
					} else if (status != 100003) {
						continue; // acks and anything else: no reply
					}
					send(reply);
				}
			} catch (IOException | RuntimeException e) {
				// connection closed by the app, or a frame that does not read
			} finally {
				if (uid > 0 && online.get(uid) != null) {
					online.get(uid).remove(this);
				}
				try {
					socket.close();
				} catch (IOException e) {
					// already closed
				}
			}
		}

		/** The scope's entries after the acknowledged id; "public" (broadcast notices) holds none. */
		private Proto batch(String scope, long after, int max) {
			Proto batch = new Proto().text(1, scope);
			Proto record = new Proto();
			long last = after;
			int count = 0;
			for (Map<String, Object> m : scope.equals("peer") ? api.inbox(uid, after) : new ArrayList<Map<String, Object>>()) {
				if (max > 0 && count++ >= max) {
					break;
				}
				Map<String, Object> content = Json.parse((String) m.get("message"));
				last = ((Number) m.get("syncid")).longValue();
				long time;
				try {
					time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) m.get("addtime")).getTime();
				} catch (ParseException e) {
					time = 0;
				}
				record.message(1, new Proto().varint(1, last).text(2, String.valueOf(content.get("senderid")))
						.text(3, String.valueOf(uid)).varint(4, 1).varint(5, time).text(6, Json.write(m)));
			}
			return batch.message(2, record).varint(3, last);
		}

		synchronized void send(Proto p) throws IOException {
			byte[] b = p.bytes();
			out.write(rc4(writeKey, new byte[] { (byte) (b.length >> 24), (byte) (b.length >> 16), (byte) (b.length >> 8),
					(byte) b.length }));
			out.write(rc4(writeKey, b));
			out.flush();
		}
	}

	/** RC4 with the keystream started afresh, as connection/Rc4Cipher does on every call. */
	static byte[] rc4(String key, byte[] data) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}

	/** Minimal protobuf writer and reader (varint and length-delimited fields only). */
	static final class Proto {
		private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

		Proto varint(int field, long v) {
			raw(field << 3);
			raw(v);
			return this;
		}

		Proto text(int field, String s) {
			return bytes(field, s.getBytes(StandardCharsets.UTF_8));
		}

		Proto message(int field, Proto p) {
			return bytes(field, p.bytes());
		}

		private Proto bytes(int field, byte[] b) {
			raw(field << 3 | 2);
			raw(b.length);
			buf.write(b, 0, b.length);
			return this;
		}

		private void raw(long v) {
			while ((v & ~0x7FL) != 0) {
				buf.write((int) (v & 0x7F) | 0x80);
				v >>>= 7;
			}
			buf.write((int) v);
		}

		byte[] bytes() {
			return buf.toByteArray();
		}

		/** Fields as {number, Long or byte[]}; throws on anything that is not well-formed. */
		static List<Object[]> decode(byte[] b) {
			List<Object[]> fields = new ArrayList<Object[]>();
			int[] pos = { 0 };
			while (pos[0] < b.length) {
				long key = read(b, pos);
				int type = (int) (key & 7);
				if (type == 0) {
					fields.add(new Object[] { (int) (key >>> 3), read(b, pos) });
				} else if (type == 2) {
					int len = (int) read(b, pos);
					if (len < 0 || pos[0] + len > b.length) {
						throw new IllegalArgumentException("bad length");
					}
					fields.add(new Object[] { (int) (key >>> 3), java.util.Arrays.copyOfRange(b, pos[0], pos[0] + len) });
					pos[0] += len;
				} else if (type == 1 || type == 5) {
					pos[0] += type == 1 ? 8 : 4;
				} else {
					throw new IllegalArgumentException("bad wire type");
				}
			}
			return fields;
		}

		private static long read(byte[] b, int[] pos) {
			long v = 0;
			for (int shift = 0; shift < 64; shift += 7) {
				byte x = b[pos[0]++];
				v |= (long) (x & 0x7F) << shift;
				if ((x & 0x80) == 0) {
					return v;
				}
			}
			throw new IllegalArgumentException("bad varint");
		}

		static long number(List<Object[]> fields, int field) {
			for (Object[] f : fields) {
				if ((Integer) f[0] == field && f[1] instanceof Long) {
					return (Long) f[1];
				}
			}
			return 0;
		}

		static byte[] bytes(List<Object[]> fields, int field) {
			for (Object[] f : fields) {
				if ((Integer) f[0] == field && f[1] instanceof byte[]) {
					return (byte[]) f[1];
				}
			}
			return new byte[0];
		}
	}
}
