/*
 * Saves a fix to the client's preferences when isValidCoordinate accepts it. Unlike
 * LocationUpdateListener, it starts no PlacesTask, so the cached place names stay as they are.
 */
package com.dalmelia.api.location;

class LocationRefreshListener implements LocationListener {
    final LocationClient client;

    LocationRefreshListener(LocationClient client) {
        this.client = client;
    }

    @Override
    public void onLocation(LocationInfo location) {
                    if (client.isValidCoordinate(location.getLongitude(), location.getLatitude())) {
                        client.saveLocation(location);
                    }
    }
}
