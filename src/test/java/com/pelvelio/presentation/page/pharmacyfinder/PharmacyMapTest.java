/*
 * Tests the pharmacy map opened from the start page. Each test sets the location permissions and
 * provider state, opens the map and reports a GPS fix, which starts the search for pharmacies
 * around it. The tests check the markers, the cards, the route link, the camera with its zoom and
 * location buttons, an empty or failed search, and the dialog shown while location is off. active
 * picks out the active marker by its icon, and route plus geo compare the shown card's route with
 * a marker's position.
 */
package com.pelvelio.presentation.page.pharmacyfinder;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pelvelio.R;
import com.pelvelio.RunningApp;
import com.pelvelio.presentation.page.startpage.StartpageActivity;
import com.pelvelio.stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PharmacyMapTest extends RunningApp {

    /**
     * A position for which the search yields pharmacies; 13 markers appear for it.
     */
    private static final LatLng BERLIN = new LatLng(52.52, 13.405);

    @Test
    public void showsNearbyPharmaciesAsMarkersAndCards() {
        PharmacyMapActivity map = openMap(true).get();
        locate(map, BERLIN);
        GoogleMap googleMap = map(map);
        List<Marker> markers = googleMap.getMarkers();
        assertEquals(13, markers.size());
        List<String> card = texts(map.findViewById(R.id.ak_viewflow));
        // The first card's first text is its number "1.", and its third text is a distance of
        // digits followed by m.
        assertEquals("1.", card.get(0));
        assertTrue(card.toString(), card.get(2).matches("\\d+m"));
        // The card shown and the active marker agree: both give the same geo URI.
        assertEquals(geo(active(googleMap)), route(map));

        Marker tapped = markers.get(0);
        // Tapping the first marker in the list shows card "2." and makes that marker the only
        // active one.
        googleMap.clickMarker(tapped);
        assertEquals("2.", texts(map.findViewById(R.id.ak_viewflow)).get(0));
        assertEquals(tapped.getPosition(), active(googleMap));
        assertEquals(geo(tapped.getPosition()), route(map));

        map.onBackPressed();
        assertTrue(map.isFinishing());
    }

    @Test
    public void swipingTheCardsMovesTheActiveMarkerAndTheCamera() {
        PharmacyMapActivity map = openMap(true).get();
        locate(map, BERLIN);
        GoogleMap googleMap = map(map);
        View cards = map.findViewById(R.id.ak_viewflow);
        View screen = map.getWindow().getDecorView();
        // The cards need a real size, because swipe touches at half the view's height and at x
        // positions inside its width.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);

        // A leftward swipe from x 900 to 100 moves to card "2.". The camera centres on the new
        // active marker at zoom 15.
        swipe(cards, 900, 100);
        assertEquals("2.", texts(cards).get(0));
        assertEquals(geo(active(googleMap)), route(map));
        assertEquals(active(googleMap), googleMap.getCameraPosition().target);
        assertEquals(15f, googleMap.getCameraPosition().zoom, 0f);

        List<Marker> markers = googleMap.getMarkers();
        // Tapping the last marker in the list leaves card "2." in place.
        googleMap.clickMarker(markers.get(markers.size() - 1));
        assertEquals("2.", texts(cards).get(0));

        // Two rightward swipes from card "2." end at "1."; the second swipe, on the first card,
        // keeps it there.
        swipe(cards, 100, 900);
        swipe(cards, 100, 900);
        assertEquals("1.", texts(cards).get(0));
        assertEquals(geo(active(googleMap)), route(map));
    }

    @Test
    public void zoomAndLocationButtonsMoveTheCamera() {
        PharmacyMapActivity map = openMap(true).get();
        locate(map, BERLIN);
        GoogleMap googleMap = map(map);
        float zoom = googleMap.getCameraPosition().zoom;
        click(map, R.id.zoomin);
        // Each zoom-in adds 1 and each zoom-out takes 1 away. Starting at z: in, out, out gives z
        // - 1.
        assertEquals(zoom + 1, googleMap.getCameraPosition().zoom, 0f);
        click(map, R.id.zoomout);
        click(map, R.id.zoomout);
        assertEquals(zoom - 1, googleMap.getCameraPosition().zoom, 0f);

        // After locating, the camera does not sit on the device position. The location button
        // moves it there at zoom 12.
        assertFalse(BERLIN.equals(googleMap.getCameraPosition().target));
        click(map, R.id.location);
        assertEquals(BERLIN, googleMap.getCameraPosition().target);
        assertEquals(12f, googleMap.getCameraPosition().zoom, 0f);
    }

    @Test
    public void noPharmacyNearbyShowsOnlyTheOwnPosition() {
        PharmacyMapActivity map = openMap(true).get();
        LatLng hamburg = new LatLng(53.55, 9.99);
        locate(map, hamburg);
        GoogleMap googleMap = map(map);
        // With nothing nearby the cards are gone. Only one marker is left, made from marker_gps,
        // and the camera is on that position.
        assertEquals(View.GONE, map.findViewById(R.id.ak_viewflow).getVisibility());
        assertEquals(1, googleMap.getMarkers().size());
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.marker_gps), googleMap.getMarkers().get(0).getIcon());
        assertEquals(hamburg, googleMap.getCameraPosition().target);
    }

    @Test
    public void aFailedSearchShowsTheMapAgain() throws Exception {
        PharmacyMapActivity map = openMap(true).get();
        // The port is kept so the new server answers at the same base URL the system property
        // already names. finally restarts it even if locate fails, so later tests in the class
        // still have a server.
        int port = URI.create(server.getBaseUrl()).getPort();
        server.stop();
        try {
            locate(map, BERLIN);
        } finally {
            server = ApiServer.start(port);
        }
        assertEquals("Keine lokalen Apotheken gefunden.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationOffAsksForTheSettingsUntilCancelled() {
        ActivityController<PharmacyMapActivity> controller = openMap(false);
        PharmacyMapActivity map = controller.get();
        // With both providers off, opening the map shows a dialog. Its settings button closes it
        // and starts the location source settings.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dl_btn_location_einstellungen).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());

        // Coming back from settings with location still off shows a new dialog. Cancelling that
        // one finishes the activity.
        controller.pause().stop().restart().start().resume();
        shadowOf(map.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        again.findViewById(R.id.dl_btn_abbrechen).performClick();
        assertTrue(map.isFinishing());
    }

    /** Opens the map from the start page's button, with the location permissions granted. */
    private static ActivityController<PharmacyMapActivity> openMap(boolean locationOn) {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the map opens, and both providers follow the same
        // flag.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, locationOn);
        StartpageActivity start = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        click(start, R.id.pharmacy_map);
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(PharmacyMapActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PharmacyMapActivity> controller = Robolectric.buildActivity(PharmacyMapActivity.class, intent).setup();
        // Idling after setup runs work the activity posted while starting, such as showing the
        // dialog.
        shadowOf(controller.get().getMainLooper()).idle();
        return controller;
    }

    /** The device reports its position; waits until the map has loaded the pharmacies around it. */
    private static void locate(PharmacyMapActivity map, LatLng position) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(position.latitude);
        location.setLongitude(position.longitude);
        location.setTime(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        final View content = map.findViewById(R.id.ak_content);
        // The content view is shown after a search ends, whether it succeeded or failed, as the
        // failed-search test relies on.
        await(() -> content.isShown());
    }

    private static GoogleMap map(PharmacyMapActivity activity) {
        final List<GoogleMap> map = new ArrayList<>();
        ((MapView) activity.findViewById(R.id.mapview)).getMapAsync(map::add);
        return map.get(0);
    }

    /** The position of the active marker, the one drawn with the active icon. */
    private static LatLng active(GoogleMap map) {
        List<LatLng> active = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // The active marker is the one made from marker_1, and exactly one marker may have it.
            if (marker.getIcon().equals(BitmapDescriptorFactory.fromResource(R.drawable.marker_1))) {
                active.add(marker.getPosition());
            }
        }
        assertEquals(1, active.size());
        return active.get(0);
    }

    /** Taps the route link of the card shown and returns the address it opens. */
    private static String route(PharmacyMapActivity map) {
        map.findViewById(R.id.ak_item_route).performClick();
        Intent intent = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static String geo(LatLng position) {
        String point = position.latitude + "," + position.longitude;
        // For BERLIN this gives geo:52.52,13.405?z=22&q=52.52,13.405.
        return "geo:" + point + "?z=22&q=" + point;
    }

    private static void swipe(View view, float fromX, float toX) {
        // One gesture at half the view's height: down at fromX, a move to the midpoint after 200
        // ms, a move to toX after 400 ms, then up. The last idle runs what the gesture posted.
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(view.getContext().getMainLooper()).idle();
    }
}
