/*
 * Handles each fix from the provider started by LocationClient.start. A fix that passes
 * isValidCoordinate is saved, and then a PlacesTask refreshes the place names for the same
 * coordinates.
 */
package com.dalmelia.api.location;

class LocationUpdateListener implements LocationListener {
    final LocationClient client;

    LocationUpdateListener(LocationClient client) {
        this.client = client;
    }

    @Override
    public void onLocation(LocationInfo location) {
        if (client.isValidCoordinate(location.getLongitude(), location.getLatitude())) {
            client.saveLocation(location);
            new PlacesTask(client).execute(new LocationInfo[] { location });
        }
    }
}
