package com.dalmelia.api;

import java.util.LinkedList;

/**
 * Daemon thread, so it never keeps the process alive. Requests are logged in the order they were
 * enqueued.
 */
public class Printer extends Thread {

	LinkedList queue = new LinkedList();// This is the queue of completed requests

	public Printer() {
		setName("Printer");
		setDaemon(true);
	}

	// This method is invoked when a connection is complete
	void enqueue(ConnectRequest r) {
		synchronized (queue) {
			queue.add(r);
			queue.notify();
		}
	}

	public void run() {
		try {
			while (true) {
				ConnectRequest r;

				synchronized (queue) {// wait for a complete request to come in.
					// The loop guards against spurious wakeups and a notify that arrives while the
					// queue is still empty.
					while (queue.size() == 0)
						queue.wait();

					r = (ConnectRequest) queue.removeFirst();
				}

				r.logResult(); // Record the result
			}
		} catch (InterruptedException e) {
		}
	}
}
