/*
 * Minute heartbeat on the service's handler: logs alive, logs a health error when a connection
 * exists but reports unhealthy, then reposts itself 60 seconds later.
 */
package com.dalmelia.push.service;

import com.dalmelia.connection.Logger;

class AliveChecker implements Runnable {

	final PushService service;

	AliveChecker(PushService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Logger.error("pushservice", "minute alive");
		if (service.connection != null && !service.connection.isHealthy()) {
			Logger.error("pushservice", "health_check_error");
		}
		service.handler.postDelayed(this, 60 * 1000);
	}

}
