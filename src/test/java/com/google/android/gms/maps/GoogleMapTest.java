/*
 * Wraps a MapDelegate in a GoogleMap and registers one listener of each kind; each listener
 * appends a tag to a shared list. It then drives camera, marker, click, location and snapshot
 * events through the delegate. The final list checks that every listener fired and also their
 * order. The camera's move-start and idle events come from animateCamera, and the marker, map and
 * location events follow in the order they were triggered.
 */
package com.google.android.gms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.location.Location;
import com.google.android.gms.maps.a.MapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Map control through GoogleMap over the map delegate stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapTest {
    @Test
    public void cameraMarkersListenersAndSnapshot() throws Exception {
        MapDelegate delegate = new MapDelegate();
        GoogleMap map = new GoogleMap(delegate);
        // Each listener appends here, so the final assertion checks which ones fired and in what
        // order.
        List<String> seen = new ArrayList<>();
        map.setOnCameraMoveStartedListener(reason -> seen.add("start " + reason));
        map.setOnCameraIdleListener(() -> seen.add("idle"));
        map.setOnMarkerClickListener(marker -> seen.add("marker"));
        map.setOnMapClickListener(point -> seen.add("map " + point.latitude));
        map.setOnMyLocationChangeListener(location -> seen.add("me " + location.getProvider()));
        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            public void onMarkerDragStart(com.google.android.gms.maps.model.c marker) {
                seen.add("drag");
            }

            // Left empty, so the drag events add only "drag" and "dropped" to the list.
            public void onMarkerDrag(com.google.android.gms.maps.model.c marker) {
            }

            public void onMarkerDragEnd(com.google.android.gms.maps.model.c marker) {
                seen.add("dropped " + ((MapDelegate.Marker) marker.delegate).position.latitude);
            }
        });

        CameraPosition office = new CameraPosition(new LatLng(55.75, 37.62), 15, 0, 0);
        boolean[] finished = new boolean[1];
        // The finish callback has already run when this call returns, which the assertion right
        // after relies on.
        map.animateCamera(new a_2(office), 300, new GoogleMap.CancelableCallback() {
            public void onFinish() {
                finished[0] = true;
            }

            public void onCancel() {
            }
        });
        assertTrue(finished[0]);
        assertSame(office, map.getCameraPosition());
        // With the camera at that target, the south-west corner of the visible region is within
        // 0.01 of latitude 55.75.
        assertEquals(55.75, map.getProjection().getVisibleRegion().latLngBounds.southwest.latitude, 0.01);

        MapDelegate.Marker marker = (MapDelegate.Marker) map.addMarker(new MarkerOptions().position(office.target).title("Office")).delegate;
        // clickMarker returns true here because the click listener's lambda returns the result of
        // List.add.
        assertTrue(delegate.clickMarker(marker));
        // The drop reads the marker's updated position, which gives "dropped 55.7".
        delegate.dragMarker(marker, new LatLng(55.7, 37.6));
        delegate.clickMap(new LatLng(1, 2));
        delegate.setMyLocation(new Location("gps"));
        Bitmap[] snapshot = new Bitmap[1];
        map.snapshot(bitmap -> snapshot[0] = bitmap);

        // The map tag prints the double latitude 1 as "1.0"; "start 3" is the reason that
        // animateCamera reported.
        assertEquals(Arrays.asList("start 3", "idle", "marker", "drag", "dropped 55.7", "map 1.0", "me gps"), seen);
        // The snapshot callback received a bitmap one pixel wide.
        assertEquals(1, snapshot[0].getWidth());
    }
}
