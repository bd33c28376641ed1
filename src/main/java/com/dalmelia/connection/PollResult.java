/*
 * Outcomes of getPollResult; SenderTask acts only on TimeoutOccurred.
 */
package com.dalmelia.connection;

enum PollResult {
    QueueIsEmpty,
    TimeoutOccurred,
    Continue
}
