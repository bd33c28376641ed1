/*
 * Single-method contract for reporting whether something is currently available.
 */
package com.dalmelia.homepagelistview;

public interface Availability {
    boolean isAvailable();
}
