/*
 * Shows nearby pharmacies on a Google map, with a swipeable card strip below it, based on the
 * device position. The position comes from LocationManager updates, which start in onResume and on
 * the location button and stop after the first changed fix. That fix triggers a repository
 * request, whose list replaces localPharmacyList and redraws cards, markers and camera. The static
 * mMode decides which of three panes updateLayout shows. Every location call first passes
 * callPermission, which requests the permission, finishes the activity after a denial, or goes
 * straight to handleGrantedPermissions.
 */
package com.pelvelio.presentation.page.pharmacyfinder;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelvelio.App;
import com.pelvelio.R;
import com.pelvelio.application.module.ThreadingModule;
import com.pelvelio.data.model.tmpmodel.LocalPharmacy;
import com.pelvelio.data.repository.findlocalpharmacies.FindLocalPharmaciesRepository;
import com.pelvelio.presentation.page.pharmacyfinder.viewflow.VFApothekenkartenAdapter;
import com.pelvelio.presentation.page.pharmacyfinder.viewflow.VFApothekenkartenIndikator;
import com.pelvelio.presentation.page.pharmacyfinder.viewflow.ViewFlow;
import com.pelvelio.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

/**
 * The fragment draws into the MapView from its own layout, not the map view of SupportMapFragment.
 * It forwards onCreate, onResume, onPause, onDestroy and onLowMemory to that MapView, as a MapView
 * requires.
 */
public class PharmacyMapFragment
        extends SupportMapFragment
        implements
        View.OnClickListener,
        LocationListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapLoadedCallback,
        OnMapReadyCallback
{
    public static final String TAG = PharmacyMapFragment.class.getSimpleName();
    public static final int REQUEST_EINSTELLUNGEN = 100;
    public static final int RETURN_APODETAILS = 300;
    /**
     * Screen modes read by updateLayout: MAP_READY shows the content pane, MAP_LOAD_DATA the
     * loading pane and MAP_AWAIT_POSITION the GPS waiting pane.
     */
    private static final int MAP_READY = 400;
    private static final int MAP_LOAD_DATA = 401;
    private static final int MAP_AWAIT_POSITION = 402;
    /**
     * Static, so one value is shared by all instances and outlives a recreated fragment in the
     * same process; it is also written to and read back from the saved state Bundle.
     */
    private static int mMode;

    // Permission requests
    private final static int PERMISSION_REQUEST_ENABLE_LOCATION = 501;
    /**
     * Request codes handed to ActivityCompat.requestPermissions; handleGrantedPermissions uses
     * them to pick the action to run once permission is present.
     */
    private final static int PERMISSION_REQUEST_REMOVE_LOCATION_UPDATES = 502;
    private final static int PERMISSION_REQUEST_START_LOCATION_UPDATES = 503;

    /**
     * Set when saved state held a positive map center and zoom; it stops onMapLoaded from
     * refitting the camera to all markers, so the restored view is kept.
     */
    private boolean recreateAfterOrientationChange = false;
    /**
     * Keeps alertDialogLocation from opening a second dialog; only the settings button clears it
     * again.
     */
    private boolean isLocationNotEnabledDialogVisible = false;
    /**
     * Any denied result sets this. After that, the next callPermission without location permission
     * shows a toast and finishes the activity instead of asking again.
     */
    private boolean permissionDeniedByUser = false;

    // objects
    private FindLocalPharmaciesRepository findLocalPharmaciesRepository;
    private ThreadingModule threadingModule;
    /**
     * Created anew in every onStart because onStop unsubscribes it, and an unsubscribed
     * CompositeSubscription at once unsubscribes anything added later.
     */
    private CompositeSubscription compositeSubscription;
    private MapView mMapView;
    private ImageButton zoomIn, zoomOut, location;
    private LinearLayout container, ll_loading, ll_gps_loading;
    private ViewFlow mViewFlow;
    private LocationManager mLocationManager;
    private GoogleMap mGoogleMap;

    // variables
    private Activity mActivity;
    private LatLng mMapCenterLatLng;
    private float mMapZoomLevel;
    /**
     * Index shared by localPharmacyList, mMarkerOptionList and the ViewFlow cards. It starts at 0,
     * so the first pharmacy is highlighted until another is chosen.
     */
    private int mPositionOfActivePharmacy;
    /**
     * Rebuilt by updateMarker with one entry per pharmacy, in list order; the separately redrawn
     * active marker and the own-position marker are not in it. onMarkerClick and setActiveApo read
     * it, so updateMarker must have run before them.
     */
    private List<MarkerOptions> mMarkerOptionList;
    private List<LocalPharmacy> localPharmacyList;
    /**
     * An empty Location reports latitude and longitude 0, and the code treats a zero coordinate as
     * no known position.
     */
    private Location mMyLocation;
    private BitmapDescriptor mMarkerDrawableInactive;
    private BitmapDescriptor mMarkerDrawableActive;
    private BitmapDescriptor mMarkerDrawableMyLocation;

    // Dialog
    private Dialog mLocationAlertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The host must be a PharmacyMapActivity, or the cast fails. The activity is handed a
        // reference to this fragment.
        PharmacyMapActivity activity = (PharmacyMapActivity) getActivity();
        activity.setPharmacyMapFragment(this);
        mActivity = activity;

        findLocalPharmaciesRepository = App.getComponent().getDataModule().getFindLocalPharmaciesRepository();
        threadingModule = App.getComponent().getThreadingModule();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    )
    {
        // The view built by super.onCreateView is discarded; the inflated layout, with its own
        // MapView and the three panes, becomes the fragment view.
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_pharmacy_map, container, false);

        this.container = (LinearLayout) rootView.findViewById(R.id.ak_content);
        ll_loading = (LinearLayout) rootView.findViewById(R.id.ak_loading);
        ll_gps_loading = (LinearLayout) rootView.findViewById(R.id.ak_gps_loading);
        mViewFlow = (ViewFlow) rootView.findViewById(R.id.ak_viewflow);

        mMyLocation = new Location(""); // Initialisierung
        localPharmacyList = new ArrayList<LocalPharmacy>();

        // Map
        mMapView = (MapView) rootView.findViewById(R.id.mapview);

        zoomIn = (ImageButton) rootView.findViewById(R.id.zoomin);
        zoomOut = (ImageButton) rootView.findViewById(R.id.zoomout);
        location = (ImageButton) rootView.findViewById(R.id.location);

        try
        {
            mMapView.onCreate(savedInstanceState);
        } catch (NullPointerException npe)
        {
        }

        // onMapReady runs later, once the map is available; until then mGoogleMap is null and the
        // guarded map methods below do nothing.
        mMapView.getMapAsync(this);
        // On first creation mMyLocation is still the empty location here, so loadPharmacies
        // switches to the loading pane but sends no request.
        if (savedInstanceState == null)
        {
            loadPharmacies();
            setHasOptionsMenu(true);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        ((PharmacyMapActivity) mActivity).setupActionBar();

        if (savedInstanceState != null)
        {
            mPositionOfActivePharmacy = savedInstanceState.getInt("mPositionOfActivePharmacy");
            Double latitude = 0.0;
            Double longitude = 0.0;

            if (savedInstanceState.containsKey("latitude")
                    && savedInstanceState.containsKey("longitude")
                    && savedInstanceState.containsKey("accuracy"))
            {
                mMyLocation = new Location("");
                mMyLocation.setLatitude(savedInstanceState.getDouble("latitude"));
                mMyLocation.setLongitude(savedInstanceState.getDouble("longitude"));
                mMyLocation.setAccuracy(savedInstanceState.getFloat("accuracy"));
            } else
            {
                LogUtils.v("Keine Location!");
                mMyLocation = new Location("");
            }

            if (savedInstanceState.containsKey("mapCenterLatitude")
                    && savedInstanceState.containsKey("mapCenterLongitude")
                    && savedInstanceState.containsKey("mapZoom")
            )
            {
                latitude = savedInstanceState.getDouble("mapCenterLatitude");
                longitude = savedInstanceState.getDouble("mapCenterLongitude");
                mMapCenterLatLng = new LatLng(latitude, longitude);
                mMapZoomLevel = savedInstanceState.getFloat("mapZoom");
            }

            // The camera is restored only when center and zoom are all positive. For example,
            // 52.5/13.4 at zoom 14 moves it and sets recreateAfterOrientationChange, while a
            // negative longitude leaves the flag false and onMapLoaded refits to all markers.
            // mMapCenterLatLng is kept either way for updateMap.
            if (latitude > 0 && longitude > 0 && mMapZoomLevel > 0)
            {
                moveCamera(latitude, longitude, mMapZoomLevel);
                recreateAfterOrientationChange = true;
            }

            mMode = savedInstanceState.getInt("mMode");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        zoomIn.setOnClickListener(this);
        zoomOut.setOnClickListener(this);
        location.setOnClickListener(this);

        // Each resume starts a fresh position search: the own position is reset and the GPS
        // waiting pane shows until a fix arrives.
        initLocationUpdates();

        if (mMode == MAP_LOAD_DATA)
        {
            loadPharmacies();
        }

        // Redraws cards and map from the current localPharmacyList, which holds whatever the last
        // onNext delivered.
        updateUI();

        if (mMapView != null)
        {
            mMapView.onResume();
        }

        if (mGoogleMap != null)
        {
            mGoogleMap.setOnMapLoadedCallback(this);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStop()
    {
        // Ends any running pharmacy request, so its callbacks do not touch views after the
        // fragment stops.
        compositeSubscription.unsubscribe();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        Bundle innerBundle = new Bundle();
        savedInstanceState.putBundle("innerBundle", innerBundle);

        // These keys are read back in onActivityCreated; the own position is saved even while it
        // is still empty, as 0/0.
        savedInstanceState.putInt("mMode", mMode);
        savedInstanceState.putInt("mPositionOfActivePharmacy", mPositionOfActivePharmacy);
        if (mMyLocation != null)
        {
            savedInstanceState.putDouble("latitude", mMyLocation.getLatitude());
            savedInstanceState.putDouble("longitude", mMyLocation.getLongitude());
            savedInstanceState.putFloat("accuracy", mMyLocation.getAccuracy());
        }

        if (mGoogleMap != null)
        {
            // The zoom is cut to a whole number before it is stored, e.g. 14.7 is saved as 14.0.
            float mapZoom = (int) mGoogleMap.getCameraPosition().zoom;
            savedInstanceState.putFloat("mapZoom", mapZoom);

            LatLng mapCenter = mGoogleMap.getCameraPosition().target;
            savedInstanceState.putDouble("mapCenterLatitude", mapCenter.latitude);
            savedInstanceState.putDouble("mapCenterLongitude", mapCenter.longitude);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        zoomIn.setOnClickListener(null);
        zoomOut.setOnClickListener(null);
        location.setOnClickListener(null);

        // stopLocationUpdates also sets mMode to MAP_READY, so pausing during the GPS wait returns
        // to the content pane.
        stopLocationUpdates();
        if (mMapView != null)
        {
            mMapView.onPause();
        }
    }

    public void onDestroy()
    {
        super.onDestroy();
        if (mMapView != null)
        {
            mMapView.onDestroy();
        }
        if (mLocationAlertDialog != null)
        {
            mLocationAlertDialog.dismiss();
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    public void onClick(View v)
    {

        int id = v.getId();
        if (id == R.id.zoomin)
        {
            zoomIn();
        } else if (id == R.id.zoomout)
        {
            zoomOut();
        } else if (id == R.id.location)
        {
            // Jumps to the last fix only when both coordinates are non-zero. It then starts a new
            // search, which clears mMyLocation and shows the GPS waiting pane.
            double latitude = mMyLocation.getLatitude();
            double longitude = mMyLocation.getLongitude();
            if (latitude != 0 && longitude != 0)
            {
                animateCamera(latitude, longitude, (float) getResources().getInteger(R.integer.map_init_zoom));
            }

            initLocationUpdates();
        } else if (id == R.id.dl_btn_abbrechen)
        {
            // Cancel in the location dialog closes the whole pharmacy map activity.
            mLocationAlertDialog.dismiss();
            mActivity.finish();
        } else if (id == R.id.dl_btn_location_einstellungen)
        {
            // Clears the guard so the dialog can appear again if the provider is still off
            // afterwards; the settings screen opens with request code 0.
            isLocationNotEnabledDialogVisible = false;
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
            mLocationAlertDialog.dismiss();
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Only a fix that differs from the stored one is used. Because initLocationUpdates resets
        // mMyLocation to 0/0, the first real fix after each start always passes.
        if (location.getLatitude() != mMyLocation.getLatitude() || location.getLongitude() != mMyLocation.getLongitude())
        {
            mMyLocation = location;

            // Updates stop after one accepted fix, which sets MAP_READY. loadPharmacies then shows
            // the loading pane and requests pharmacies for this fix, while updateMap at once
            // redraws markers and moves the camera.
            stopLocationUpdates();
            loadPharmacies();
            updateMap();
        }
    }

    /**
     * A disabled provider opens the location dialog, at most one at a time.
     */
    public void onProviderDisabled(String provider)
    {
        alertDialogLocation();
    }

    public void onProviderEnabled(String provider)
    {
    }

    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    public boolean onMarkerClick(final Marker marker)
    {

        LatLng latLng = marker.getPosition();
        double latitude = latLng.latitude;
        double longitude = latLng.longitude;
        int count = mMarkerOptionList.size();

        int oldPositionOfActivePharmacy = mPositionOfActivePharmacy;
        // Matches the clicked marker to mMarkerOptionList by exact coordinates, and the first
        // pharmacy at those coordinates wins. A click on the own-position marker matches none and
        // leaves the selection unchanged.
        for (int i = 0; i < count; i++)
        {
            MarkerOptions mo = mMarkerOptionList.get(i);
            LatLng mlatLng = mo.getPosition();
            double latitudeTemp = mlatLng.latitude;
            double longitudeTemp = mlatLng.longitude;

            if (latitude == latitudeTemp && longitude == longitudeTemp)
            {
                mPositionOfActivePharmacy = i;
                break;
            }
        }

        // Markers are redrawn and the card strip scrolls only when the selection changed.
        if (oldPositionOfActivePharmacy != mPositionOfActivePharmacy)
        {
            updateMarker();
            mViewFlow.setSelection(mPositionOfActivePharmacy);
        }
        // Returning false keeps the map's default marker click behavior, such as centering the
        // camera on the marker.
        return false;
    }


    /**
     * Aktualisiert die, Layout- und Mapinhalte
     */
    protected void updateUI()
    {
        // With a null or empty list the card strip is hidden; otherwise a new adapter and
        // indicator are built on every call.
        if (localPharmacyList != null && localPharmacyList.size() > 0)
        {
            mViewFlow.setVisibility(View.VISIBLE);
            VFApothekenkartenAdapter adapter = new VFApothekenkartenAdapter(mActivity, localPharmacyList);
            mViewFlow.setAdapter(adapter);
            VFApothekenkartenIndikator viewFlowIndikator = new VFApothekenkartenIndikator(this);
            viewFlowIndikator.setViewFlow(mViewFlow);
            mViewFlow.setFlowIndicator(viewFlowIndikator);
        } else
        {
            mViewFlow.setVisibility(View.GONE);
        }

        // updateMap does nothing until onMapReady has set mGoogleMap.
        updateMap();
        updateLayout();
    }


    /**
     * Daten werden neu geladen
     */
    private void loadPharmacies()
    {
        // The loading pane shows even when no request follows; it stays until another call changes
        // mMode.
        mMode = MAP_LOAD_DATA;
        updateLayout();
        Double latitude = mMyLocation.getLatitude();
        Double longitude = mMyLocation.getLongitude();

        // A zero latitude or longitude means no position is known yet, so nothing is requested.
        if (latitude != 0 && longitude != 0)
        {
            String lat = String.valueOf(latitude);
            String lon = String.valueOf(longitude);

            // Coordinates go to the repository as decimal strings, e.g. 52.5163314 becomes
            // "52.5163314". The work runs on the IO scheduler and the callbacks on the main
            // scheduler, so they can update views. The subscription is held in
            // compositeSubscription so onStop can end it.
            compositeSubscription.add(findLocalPharmaciesRepository.update(lat, lon)
                    .subscribeOn(threadingModule.getIoScheduler())
                    .observeOn(threadingModule.getMainScheduler())
                    .subscribe(new Observer<List<LocalPharmacy>>()
                    {
                        @Override
                        public void onCompleted()
                        {
                            LogUtils.v(TAG + " onCompleted");
                            // Completion, like an error, returns to the content layout. onNext has
                            // already replaced the list and redrawn the map.
                            mMode = MAP_READY;
                            updateLayout();
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            LogUtils.v(TAG + " onError");
                            Toast.makeText(mActivity, "Keine lokalen Apotheken gefunden.", Toast.LENGTH_SHORT).show();
                            mMode = MAP_READY;
                            updateLayout();
                        }

                        @Override
                        public void onNext(List<LocalPharmacy> pharmacyList)
                        {
                            LogUtils.v(TAG + " onNext");
                            // Each delivered list fully replaces the previous one and triggers a
                            // full redraw of cards and map.
                            localPharmacyList = pharmacyList;
                            updateUI();
                        }
                    }));

        }
    }

    /**
     * Take care for the proper content of the layout
     */
    private void updateLayout()
    {
        // Any unknown mode falls into MAP_READY and shows the content pane.
        switch (mMode)
        {
            case MAP_READY:
            default:
                container.setVisibility(View.VISIBLE);
                ll_gps_loading.setVisibility(View.GONE);
                ll_loading.setVisibility(View.GONE);
                break;
            case MAP_LOAD_DATA:
                container.setVisibility(View.GONE);
                ll_loading.setVisibility(View.VISIBLE);
                ll_gps_loading.setVisibility(View.GONE);
                break;
            case MAP_AWAIT_POSITION:
                container.setVisibility(View.GONE);
                ll_loading.setVisibility(View.GONE);
                ll_gps_loading.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Aktualisiert die Marker und positioniert die Kamera
     */
    protected void updateMap()
    {
        // The camera target is picked in this order: restored center and zoom from saved state,
        // then the first pharmacy, then the default position at the init zoom.
        if (mGoogleMap != null)
        {
            updateMarker();
            double lat;
            double lon;

            // Standardposition: Berlin
            lat = 52.51633140;
            lon = 13.37759500;
            float zoom = getResources().getInteger(R.integer.map_init_zoom);

            // Nach Re-Create (z.B. Orientierung hat sich geaendert), Daten aus dem Parcel holen.
            if (mMapCenterLatLng != null)
            {
                lat = mMapCenterLatLng.latitude;
                lon = mMapCenterLatLng.longitude;
                zoom = mMapZoomLevel;
                mMapCenterLatLng = new LatLng(lat, lon);
            } else if (localPharmacyList.size() > 0)
            {
                lat = (localPharmacyList.get(0)).latitude;
                lon = (localPharmacyList.get(0)).longitude;
            }

            // Once markers exist, the camera instead fits all pins plus the own position,
            // overriding the target chosen above. Exceptions here, such as a bounds update before
            // the map has its layout size, are caught and logged.
            if (mMyLocation != null && mMarkerOptionList.size() >= 1)
            {
                try
                {
                    animateToAllPins();
                } catch (Exception e)
                {
                    LogUtils.v("Map not ready yet!");
                }
            } else if (mMyLocation != null
                    && mMyLocation.getLatitude() != 0
                    && mMyLocation.getLongitude() != 0
                    )
            {
                // Erstfall -> eigene Position ermittelt -> auf eigene Koordinaten positionieren

                lat = mMyLocation.getLatitude();
                lon = mMyLocation.getLongitude();

                animateCamera(lat, lon, zoom);
            } else
            {
                // With no markers and no fix, the camera jumps to the chosen target without
                // animation.
                moveCamera(lat, lon, zoom);
            }
        }
    }

    /**
     * Animiert die Kamera, so dass alle Marker sichtbar sind
     */
    private void animateToAllPins()
    {
        // LatLngBounds includes all PointsOfInterest
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // how much space there should be around the outer borders of the map
        int padding = 150; // offset from edges of the map in pixels
        // Null options or positions are skipped.
        for (MarkerOptions markerOptions : mMarkerOptionList)
        {
            if (markerOptions != null && markerOptions.getPosition() != null)
            {
                builder.include(markerOptions.getPosition());
                LogUtils.v("MarkerPosition is: " + markerOptions.getPosition().toString());
            }
        }
        // The own position is added to the bounds even while it is still 0/0.
        if (mGoogleMap != null)
        {
            if (mMyLocation != null)
            {
                builder.include(new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude()));
                LogUtils.v("MyLocation     is: lat/lng: " + "(" + mMyLocation.getLatitude() + "," + mMyLocation.getLongitude() + ")");
            } else
            {
                LogUtils.v("MyLocation     is: " + "null");
            }
            LogUtils.v("Zoom is at : " + mGoogleMap.getCameraPosition().zoom);
        }
        // LatLngBounds.Builder.build throws IllegalStateException when no point was included.
        LatLngBounds bounds = builder.build();
        animateCamera(bounds, padding);
    }

    /**
     * Aktiviert eine Apotheke in der Karte
     */
    public void setActiveApo(int position)
    {
        // The bounds check uses localPharmacyList while the position comes from mMarkerOptionList;
        // the two match in size after updateMarker. Markers are not redrawn here, so the active
        // icon stays as it was until the next updateMarker.
        if (localPharmacyList.size() > position)
        {
            mPositionOfActivePharmacy = position;
            MarkerOptions mo = mMarkerOptionList.get(mPositionOfActivePharmacy);
            animateCamera(mo.getPosition().latitude, mo.getPosition().longitude, (float) getResources().getInteger(R.integer.map_pharmacy_zoom));
        }
    }

    /**
     * Bewegt Kammera langsam, bis Position erreicht ist
     */
    private void animateCamera(LatLngBounds bounds, int padding)
    {
        // Besides the null checks, the fit is skipped when any corner has a zero coordinate. For
        // example, pharmacies around 52/13 with an own position still at 0/0 give a southwest
        // corner of 0/0, so the camera does not move.
        boolean isAnimate = true;

        if (mGoogleMap == null)
        {
            isAnimate = false;
            LogUtils.v("Location is not displayable. The map object is null");
        } else if (bounds == null)
        {
            isAnimate = false;
            LogUtils.v("Location is not displayable. " +
                    "LatLngBounds is null");
        } else if (bounds.southwest.latitude == 0 || bounds.southwest.longitude == 0 ||
                bounds.northeast.latitude == 0 || bounds.northeast.longitude == 0)
        {
            isAnimate = false;
            LogUtils.v("Location is not displayable -> " +
                    bounds.toString());
        }

        if (isAnimate)
        {
            if (padding < 0)
            {
                padding = 0;
            }
            // Any running camera animation is stopped before the new one starts.
            mGoogleMap.stopAnimation();
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        }
    }

    /**
     * Bewegt Kammera langsam, bis Position erreicht ist
     */
    private void animateCamera(double lat, double lon, Float zoom)
    {
        // Only the exact point 0/0 is rejected here, so 0/13 would still animate. A null zoom
        // keeps the current zoom level.
        boolean isAnimate = true;

        if (mGoogleMap == null)
        {
            isAnimate = false;
            LogUtils.v("Location is not displayable. The map object is null");
        } else if (lat == 0 && lon == 0)
        {
            isAnimate = false;
            LogUtils.v("Location is not displayable with values lat/lon "
                    + lat + "/" + lon);
        }

        if (isAnimate)
        {
            mGoogleMap.stopAnimation();
            if (zoom != null)
            {
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(lat, lon), zoom));
            } else
            {
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(
                        new LatLng(lat, lon)));
            }
        }
    }

    /**
     * Bewegt Kammera sprunghaft, bis Position erreicht ist
     */
    private void moveCamera(double lat, double lon, Float zoom)
    {
        // Same rules as the point form of animateCamera, but the camera jumps without animation.
        boolean isMovable = true;

        if (mGoogleMap == null)
        {
            isMovable = false;
            LogUtils.v("Location is not displayable. The map object is null");
        } else if (lat == 0 && lon == 0)
        {
            isMovable = false;
            LogUtils.v("Location is not displayable with values lat/lon "
                    + lat + "/" + lon);
        }

        if (isMovable)
        {
            mGoogleMap.stopAnimation();
            if (zoom != null)
            {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(lat, lon), zoom));
            } else
            {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(
                        new LatLng(lat, lon)));
            }
        }
    }


    /**
     * Aktualisiert die Marker in der Karte
     */
    public void updateMarker()
    {
        // Damit der Marker der aktiven Apotheke im Klickmodus immer oben liegt, entferne ich diesen zunaechst und
        // zeichne ihn am Ende wieder auf eine eigene Ebene. So wird er auf der Karte auf Klick immer nach oben geholt
        Marker activeMarker = null;

        // Requires mGoogleMap to be set; both lists are created here when still null.
        if (mMarkerOptionList == null)
        {
            mMarkerOptionList = new ArrayList<MarkerOptions>();
        }

        if (localPharmacyList == null)
        {
            localPharmacyList = new ArrayList<LocalPharmacy>();
        }

        // clear also removes the own-position marker, so every marker is drawn again below.
        mGoogleMap.clear();
        mMarkerOptionList.clear();
        int count = localPharmacyList.size();
        for (int i = 0; i < count; i++)
        {
            LocalPharmacy offizinApotheke = localPharmacyList.get(i);
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(offizinApotheke.latitude,
                    offizinApotheke.longitude)).flat(false)
                    .draggable(false);
            // If mPositionOfActivePharmacy is no valid index for the new list, no pharmacy is
            // drawn as active.
            if (i == mPositionOfActivePharmacy)
            {
                markerOptions.icon(mMarkerDrawableActive);
                activeMarker = mGoogleMap.addMarker(markerOptions);
            } else
            {
                markerOptions.icon(mMarkerDrawableInactive);
                mGoogleMap.addMarker(markerOptions);
            }

            mMarkerOptionList.add(markerOptions);
        }
        if (activeMarker != null)
        {
            activeMarker.remove();
            LocalPharmacy offizinApotheke = localPharmacyList.get(mPositionOfActivePharmacy);
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(offizinApotheke.latitude,
                    offizinApotheke.longitude))
                    .flat(false)
                    .icon(mMarkerDrawableActive)
                    .draggable(false);
            mGoogleMap.addMarker(markerOptions);
        }
        // The own-position marker is drawn only when both coordinates are non-zero.
        if (mMyLocation != null
                && mMyLocation.getLatitude() != 0
                && mMyLocation.getLongitude() != 0
                )
        {
            MarkerOptions myLocationMarker = new MarkerOptions().position(new LatLng(
                    mMyLocation.getLatitude(), mMyLocation.getLongitude()))
                    .draggable(false).icon(mMarkerDrawableMyLocation);
            mGoogleMap.addMarker(myLocationMarker);
        }
        // The click listener is set again on every redraw.
        mGoogleMap.setOnMarkerClickListener(this);
    }


    /**
     * Ermittelt den aktuellen Standort des User
     */
    private void initLocationUpdates()
    {
        // Shows the GPS waiting pane and forgets the old position, so onLocationChanged accepts
        // the next fix.
        mMode = MAP_AWAIT_POSITION;
        updateLayout();

        mMyLocation = new Location("");
        mLocationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);

        // Without a location service the location dialog is shown instead.
        if (mLocationManager == null)
        {
            LogUtils.v("Standortbestimmg nicht m\u00f6glich, da dieser Dienst nicht unterst\u00fctzt wird.");
            alertDialogLocation();
        } else
        {
            // Starting goes through callPermission, which reaches handleGrantedPermissions with
            // PERMISSION_REQUEST_START_LOCATION_UPDATES once permission is present.
            callPermission(PERMISSION_REQUEST_START_LOCATION_UPDATES);
        }
    }

    /**
     * Stopt das Ermittlen des aktuellen Standort des User
     */
    private void stopLocationUpdates()
    {
        // Removal also goes through the permission check; mLocationManager stays null until
        // initLocationUpdates has run.
        if (mLocationManager != null)
        {
            callPermission(PERMISSION_REQUEST_REMOVE_LOCATION_UPDATES);
        }

        mMode = MAP_READY;  // Full screen
        updateLayout();
    }


    /**
     * Zooms in one level at once; requires mGoogleMap from onMapReady.
     */
    public void zoomIn()
    {
        mGoogleMap.moveCamera(CameraUpdateFactory.zoomBy(1));
        mMapView.invalidate();
    }


    public void zoomOut()
    {
        mGoogleMap.moveCamera(CameraUpdateFactory.zoomBy(-1));
        mMapView.invalidate();
    }


    private void alertDialogLocation()
    {
        // Dialog nur einmal anzeigen
        if (!isLocationNotEnabledDialogVisible)
        {
            // The mode changes here without a call to updateLayout, so the panes switch only at
            // the next updateLayout.
            isLocationNotEnabledDialogVisible = true;
            mMode = MAP_AWAIT_POSITION;

            mLocationAlertDialog = new Dialog(mActivity);
            mLocationAlertDialog.setContentView(R.layout.dialog_location);
            mLocationAlertDialog.setTitle("Standortbestimmung deaktiviert");

            Button btn_location_einstellungen = (Button) mLocationAlertDialog.findViewById(R.id.dl_btn_location_einstellungen);
            // Both dialog buttons report to onClick, which tells them apart by id.
            btn_location_einstellungen.setOnClickListener(this);

            Button btn_abbrechen = (Button) mLocationAlertDialog.findViewById(R.id.dl_btn_abbrechen);
            btn_abbrechen.setOnClickListener(this);

            mLocationAlertDialog.show();
        }
    }


    @Override
    public void onMapLoaded()
    {

        // After a restore with a positive saved camera, the restored view is kept instead of
        // fitting all pins.
        if (!recreateAfterOrientationChange)
        {
            animateToAllPins();
        }

    }


    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        mGoogleMap = googleMap;
        mGoogleMap.setOnMapLoadedCallback(this);
        MapsInitializer.initialize(mActivity);

        // When permission is present, the built-in my-location layer is switched off; updateMarker
        // draws the own position as its own marker instead.
        callPermission(PERMISSION_REQUEST_ENABLE_LOCATION);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Icons read by updateMarker: marker_3 for inactive pharmacies, marker_1 for the active
        // one and marker_gps for the own position.
        mMarkerDrawableInactive = BitmapDescriptorFactory.fromResource(R.drawable.marker_3);
        mMarkerDrawableActive = BitmapDescriptorFactory.fromResource(R.drawable.marker_1);
        mMarkerDrawableMyLocation = BitmapDescriptorFactory.fromResource(R.drawable.marker_gps);
    }

    /**
     * Permission counts as missing only when neither fine nor coarse location is granted. Either
     * one alone goes straight to handleGrantedPermissions with a one-element granted array.
     */
    private void callPermission(int permissionRequest)
    {
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            if (permissionDeniedByUser)
            {
                // After an earlier denial the activity closes rather than asking again.
                Toast.makeText(mActivity, getString(R.string.apothekenkarte_permission_denied), Toast.LENGTH_LONG).show();
                mActivity.finish();
            } else
            {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        permissionRequest);
            }
        else
        {
            // Permission has already been granted
            handleGrantedPermissions(permissionRequest, new int[]{PackageManager.PERMISSION_GRANTED});
        }
    }

    /**
     * Only the first entry of grantResults is checked; an empty array counts as denied and sets
     * permissionDeniedByUser.
     */
    public void handleGrantedPermissions(int permissionRequest, int[] grantResults)
    {
        switch (permissionRequest)
        {
            case PERMISSION_REQUEST_ENABLE_LOCATION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Requires mGoogleMap; in the code shown, this request code is issued only
                    // from onMapReady.
                    mGoogleMap.setMyLocationEnabled(false);
                } else
                {
                    permissionDeniedByUser = true;
                }
                break;

            case PERMISSION_REQUEST_REMOVE_LOCATION_UPDATES:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    mLocationManager.removeUpdates(this);
                } else
                {
                    permissionDeniedByUser = true;
                }
                break;

            case PERMISSION_REQUEST_START_LOCATION_UPDATES:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Alle Location-Provider abfragen, die die erteilte Berechtigung erlaubt.
                    List<String> allProv = mLocationManager.getProviders(false);
                    // getProviders(false) lists providers whether enabled or not, and each one is
                    // registered. Updates come no more often than every 60000 ms and only after
                    // 500 m of movement.
                    for (String pr : allProv)
                    {
                        mLocationManager.requestLocationUpdates(pr, 60000, 500, this);
                    }

                } else
                {
                    permissionDeniedByUser = true;
                }
                break;
        }
    }

}
