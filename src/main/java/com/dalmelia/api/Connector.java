package com.dalmelia.api;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Finishes non-blocking connects on one Selector. Every request, whether it succeeds or fails, is
 * handed to the Printer.
 */
public class Connector extends Thread {
	Selector selector; // the selector we'll be monitoring
	LinkedList pendingQueue = new LinkedList(); // queue of pending connections
	Printer printer; // The thread we hand finished connections off to
	volatile boolean stopped = false;// Has the shutdown() methods been called?

	// Create the Connector, but don't start the thread running.
	public Connector(Printer p) throws IOException {
		printer = p; // Remember where to send finished requests.
		selector = Selector.open(); // Create the selector
		setName("Connector"); // Give the thread a name
	}

	// Check to see if there are any new request waiting to be registered
	// with the Selector. If there are, register them.
	void registerPending() throws IOException {
		// Registration runs on this thread because register() can block while another thread is
		// inside select(). connect() only queues the request and wakes the selector.
		synchronized (pendingQueue) {
			while (pendingQueue.size() > 0) {
				ConnectRequest r = (ConnectRequest) pendingQueue.removeFirst();

				try {
					r.channel.register(selector, SelectionKey.OP_CONNECT, r);
				} catch (IOException e) {
					r.channel.close();
					r.error = e;
					printer.enqueue(r);
				}
			}
		}
	}

	// Initiate a connection to the host and port specified in the request.
	// But do it asynchronously: start the connection operation and then
	// place the request on the queue of pending requests. The main loop
	// of the thread removes requests from this queue and registers them
	// with the selector for processing when the connection completes.
	public void connect(ConnectRequest r) {
		SocketChannel channel = null; // Declare these variables here so we can clean up
		boolean connected = false; // if the code below throws an exception.

		try {
			channel = SocketChannel.open(); // create a the channel.

			// Put it in non-blocking mode: call connect but do not block
			channel.configureBlocking(false);

			// we use an asynch connect. This call can return immediately
			// with the connection established of may still be in process
			// the connected variable will record whether it worked right away.
			try {
				connected = channel.connect(r.address);
			} catch (RuntimeException e) {
				// an unresolved or missing address is reported like any other failed connect
				throw new IOException(e);
			}

			r.channel = channel; // Stash channel in the request object
			r.startTime = System.currentTimeMillis(); // in case we time it.

			if (connected) {
				// It worked. So clean up right away and say how long it took.
				r.endTime = r.startTime;
				channel.close();
				printer.enqueue(r);
			} else {
				// The connection is in process. Place the request on the queue
				// of pending requests. The run() method will take care of it.
				synchronized (pendingQueue) {
					pendingQueue.add(r);
				}

				// Makes a blocked select() return so registerPending() picks up the new request.
				selector.wakeup();
			}
		} catch (IOException e) {
			// The connection didn't work. Clean up quickly and place
			// the failed request to the printing thread.
			if (channel != null)
				try {
					channel.close();
				} catch (IOException ex) {
				}
			r.error = e;
			printer.enqueue(r);
		}
	}

	// This method gets called when the connections selected above complete.
	// Go through the passed keys, and handle each one.
	void processSelectedKeys() throws IOException {
		Iterator<SelectionKey> iterator = this.selector.selectedKeys().iterator();
		while (iterator.hasNext()) {
			SelectionKey key = iterator.next();
			// Selected keys are not cleared by the selector. Without this, the same key comes back
			// on the next select().
			iterator.remove();
			// Get the request attached to this key
			ConnectRequest r = (ConnectRequest) key.attachment();

			SocketChannel channel = (SocketChannel) key.channel();
			try {
				// getting true from finishConnect() means success.
				// Something else is impossible since we asked for
				// notification of successful connections only.
				if (channel.finishConnect()) {
					key.cancel(); // we're done with the key
					r.endTime = System.currentTimeMillis();
					channel.close();
					printer.enqueue(r);
				}
			} catch (IOException e) {
				// The connection failed!
				channel.close();
				r.error = e;
				printer.enqueue(r);
			}
		}
	}

	public void shutdown() {
		stopped = true;
		selector.wakeup();// stop the thread from running
	}

	public void run() { // Stop when stopped is true
		while (true) {
			try {
				// Wait for one of the registered channels to complete the
				// connection initiated above.
				if (selector.select() > 0) {
					processSelectedKeys();
				}

				// In addition, check to see if there are new requests to register
				registerPending();

				if (stopped) {
					// The call to wakeup() in shutdown() makes select() return so the loop can end here
					selector.close();
					return;
				}
			} catch (IOException e) {
				// IOExceptions are only printed, and the loop keeps running.
				e.printStackTrace();
			}
		}
	}
}
