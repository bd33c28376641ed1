/*
 * Two queue orders: first-in-first-out and last-in-first-out.
 */
package com.dalmelia.socialcircle;

public enum TaskOrder {
	FIFO, 
	LIFO
}
