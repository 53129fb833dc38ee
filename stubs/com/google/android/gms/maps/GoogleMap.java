// Stand-in for Google's Play-services GoogleMap, which Play services render. This one draws nothing: it keeps what
// the app sets and reads back.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;
    private static final float MAX_ZOOM = 21.0f;

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    View view;
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private float maxZoom = MAX_ZOOM;
    private final UiSettings uiSettings = new UiSettings();
    public boolean myLocationEnabled;
    public Location myLocation;
    public LocationSource locationSource;
    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public final List<TileOverlay> tileOverlays = new ArrayList<>();

    public void setMapType(int type) {
        mapType = type;
    }

    /** The map type. */
    public int getMapType() {
        return mapType;
    }

    /** The maximum zoom level. */
    public float getMaxZoomLevel() {
        return maxZoom;
    }

    /** Sets the maximum zoom level the camera may reach. */
    public void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
        moveCamera(current -> current);
    }

    /** Resets the zoom limits. */
    public void resetMinMaxZoomPreference() {
        maxZoom = MAX_ZOOM;
    }

    /** The camera position. */
    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Moves the camera. */
    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.apply(camera);
        camera = new CameraPosition(next.target, Math.max(0, Math.min(next.zoom, maxZoom)), next.tilt, next.bearing);
    }

    /** Animates the camera; here it moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Shows or hides the my-location layer. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** Removes every marker, polyline and overlay. */
    public void clear() {
        markers.clear();
        polylines.clear();
        tileOverlays.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Uses the source for the my-location layer and activates it. */
    public void setLocationSource(LocationSource source) {
        if (locationSource != null)
            locationSource.deactivate();
        locationSource = source;
        if (source != null)
            source.activate(location -> myLocation = location);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(this, options);
        tileOverlays.add(overlay);
        return overlay;
    }

    /** Hands back a plain bitmap of the map view's size. */
    public void snapshot(SnapshotReadyCallback callback) {
        int width = view == null ? 1 : Math.max(1, view.getWidth());
        int height = view == null ? 1 : Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFE0E0E0);
        callback.onSnapshotReady(bitmap);
    }
}
