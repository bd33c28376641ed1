/*
 * Callback through which provider listeners pass each LocationInfo on to the client.
 */
package com.dalmelia.api.location;

public interface LocationListener {
    public void onLocation(LocationInfo location);
}
