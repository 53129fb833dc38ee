/*
 * Wraps a list of Android Location objects as a Measurable whose getKind returns 0.
 */
package app.collage;

import android.location.Location;

import java.util.List;

public class LocationSource implements Measurable {

    public List<Location> getLocations() {
        return locations;
    }

    final List<Location> locations;

    /**
     * Leaves locations null, so getLocations returns null.
     */
    public LocationSource() {
        locations = null;
    }

    public LocationSource(List<Location> locations) {
        this.locations = locations;
    }

    @Override
    public int getKind() {
        return 0;
    }
}
