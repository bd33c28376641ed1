/*
 * Reads packets from the socket on a thread of its own, driven by integer commands. Command 0
 * starts reading, 1 ends the thread, and a 2 at the head of the queue marks a read failure as
 * expected. Each packet goes to the manager as a type 10 event tagged with the account that was
 * current when its read began. A null read ends the loop and, unless it was expected, queues a
 * type 7 event stamped with elapsedRealtime.
 */
package com.dalmelia.connection;

import android.os.SystemClock;

import com.dalmelia.proto.ResponseMessage;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

final class ReceiverTask implements Runnable {

    private ConnectionManager2 connection;
    private BlockingQueue commandQueue;

    ReceiverTask(ConnectionManager2 connection) {
        this(connection, (byte) 0);
    }

    private ReceiverTask(ConnectionManager2 connection, byte useless) {
        this.connection = connection;
        this.commandQueue = new LinkedBlockingQueue();
    }

    public final void offerCommand(int cmd) {
        this.commandQueue.offer(Integer.valueOf(cmd));
    }

    @Override
    public final void run() {
        while (!this.connection.shutdown) {
            Integer command;
            try {
                command = (Integer) this.commandQueue.poll(300, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.warning("WMCon", "Receiver interrupted.");
                command = null;
            }
            if (command == null) {
                continue;
            }
            if (command.intValue() == 0) {
                Logger.debug("WMCon", "CMD_START");
                while (!this.connection.shutdown) {
                    // Captured before the blocking read, so a packet read across an account switch
                    // keeps the old tag and the sender filters it out.
                    String account = this.connection.currentAccount;
                    ResponseMessage message = this.connection.readPacket();
                    if (message == null) {
                        // The peek-then-poll pair consumes the 2 only when it is at the head; any
                        // other command is left for the outer loop.
                        Integer id = (Integer) this.commandQueue.peek();
                        if (id == null || id.intValue() != 2) {
                            ConnectionManager2.enqueue(this.connection, new Event((byte) 7, SystemClock.elapsedRealtime()));
                            break;
                        }
                        this.commandQueue.poll();
                        Logger.debug("WMCon", "ignore expected socket exception.");
                        break;
                    }
                    Event event = new Event((byte) 10, message);
                    event.setTag(account);
                    ConnectionManager2.enqueue(this.connection, event);
                }
            } else {
                if (command.intValue() == 1) {
                    break;
                }
            }
        }
        if (this.connection.shutdown) {
            Logger.debug("WMCon", "Receiver thread exits normally!");
        } else {
            Logger.error("WMCon", "Receiver thread exits abnormally, probably vm is quiting!");
        }
        // The exit is reported to the manager whether it was normal or not.
        ConnectionManager2.onThreadExit(this.connection, true);
    }
}
