/*
 * Shows a map centred on the best location fix and a release button that is drawn as a
 * location-quality indicator, and starts photo, video or audio capture. Fixes arrive in
 * onLocationChanged, are filtered through LocationUtils.isBetterLocation into bestLocation, are
 * pushed to the map through the LocationSource listeners, and can trigger an automatic capture
 * through checkAutoCapture. The capturing flag allows only one capture at a time. It is claimed
 * before startCapture runs and cleared when a launch fails, when the audio dialog is shown, or
 * when a camera result arrives. onActivityResult tags photos with GPS Exif data, or writes a
 * sidecar file for videos, then passes the file to the subclass's onCaptureComplete. onResume
 * starts location updates, a 100 ms indicator refresh thread and a delayed auto-capture check, and
 * onPause stops them and saves the map camera.
 */
package eu.brisario.mapcam;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.metadata.MetadataEditor;
import app.recorder.AudioRecorderDialog;
import app.recorder.AudioRecorderListener;
import app.threads.NamedThreadFactory;
import app.io.FormatUtils;
import app.map.LocationUtils;
import app.utils.PlayServicesCheck;
import app.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseMapCamActivity extends Activity
        implements LocationListener,
                   LocationSource,
                   ResolveInfoCallback,
                   AudioRecorderListener {

    /**
     * Request codes that onActivityResult uses to tell a photo result from a video result; both
     * must stay distinct from the Play services code 25497.
     */
    private static final int CAMERA_ACTIVITY_REQUEST = 7942;
    private static final int VIDEOCAM_ACTIVITY_REQUEST = 7949;

    // empty implementation
    @Override
    public void onProviderDisabled(String provider) {}
    @Override
    public void onProviderEnabled(String provider) {}
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    /**
     * Target the external capture app writes to; it is set before each launch and read back in
     * onActivityResult, and onSaveInstanceState keeps its path across recreation.
     */
    Uri outputUri = null;
    protected GoogleMap map = null;
    /**
     * Pixel size for the indicator text: 14 scaled pixels times scaledDensity, e.g. a
     * scaledDensity of 2.0 gives 28.
     */
    int textSize;
    /**
     * Current accepted fix. It is written by location callbacks and onResume and read by the
     * indicator redraws, the auto-capture check and the capture results; it may be null until a
     * fix arrives.
     */
    protected volatile Location bestLocation = null;
    /**
     * Ends the refresh loop started in onResume; set in onPause and cleared in onResume before the
     * thread starts.
     */
    volatile boolean paused;
    /**
     * Wall-clock time of the last onPause, used to drop location updates only once 60 s have
     * passed since the pause.
     */
    volatile long pausedAtMillis;
    /**
     * Map listeners added in activate and removed in deactivate; every accepted fix is pushed to
     * each of them.
     */
    List<LocationSource.OnLocationChangedListener> locationListeners = new ArrayList<>();

    /**
     * Paints used by drawLocationIndicator: background disc, green outline ring, fix dot, centred
     * text and the mode icon; onCreate configures them.
     */
    final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by the refresh thread before it posts a redraw and cleared by the UI thread when the
     * redraw finishes, so at most one redraw is queued at a time.
     */
    volatile boolean updatingIndicator = false;
    /**
     * Monotonic start time for the auto-capture delay, reset in each onResume; no automatic
     * capture fires until getSwitchDelay seconds after it.
     */
    long lastTriggerNanos;

    // set while a capture is in progress
    private final AtomicBoolean capturing = new AtomicBoolean(false);
    /**
     * Icon for the current capture mode, drawn at the centre of the release button; it stays null
     * if the mode is not 0, 1 or 2.
     */
    private Bitmap modeIcon = null;

    /**
     * Created in onCreate; the capture, location and drawing methods all read thresholds from it.
     */
    private PreferenceSettings settings = null;

    /**
     * A new executor is created in each onResume and shut down in onPause; scheduledTask is the
     * single delayed auto-capture check it runs.
     */
    ScheduledExecutorService executor;
    ScheduledFuture<?> scheduledTask;

    /**
     * With ACTION_VIDEO_CAPTURE, the caller's EXTRA_OUTPUT Uri is used only when it is a Uri whose
     * path lies outside this app's data directory. In every other case a new timestamped file in
     * the subclass's output directory is used.
     */
    private Uri getVideoOutputUri() {
        String action = getIntent().getAction();
        if (action != null && action.equals(MediaStore.ACTION_VIDEO_CAPTURE)) {
            Bundle extras = getIntent().getExtras();
            Parcelable data = extras == null ? null : extras.getParcelable(MediaStore.EXTRA_OUTPUT);
            if (data instanceof Uri && isOutsideAppDataDir((Uri) data)) {
                return (Uri) data;
            } else
                return createOutputUri(getOutputDirectory());
        } else
            return createOutputUri(getOutputDirectory());
    }

    /**
     * Mode 0 is photo, 1 is video and 2 is audio. A capture intent action fixes the mode;
     * otherwise the mode last picked with the mode buttons is used, read from "mode" in the
     * activity preferences with a default of 0.
     */
    private int getCaptureMode() {
        String action = getIntent().getAction();
        if (MediaStore.ACTION_VIDEO_CAPTURE.equals(action))
            return 1;
        else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action))
            return 0;
        else
            return getPreferences(Context.MODE_PRIVATE).getInt("mode", 0);
    }

    /**
     * The caller must already hold the capturing flag. For photo and video the flag stays set
     * until the launch fails or the result comes back. For audio it is cleared as soon as the
     * non-cancelable recorder dialog is shown.
     */
    private void startCapture() {
        switch (getCaptureMode()) {
            case 0:
                capturePhoto();
                break;
            case 1:
                captureVideo();
                break;
            case 2:
                // Audio needs the RECORD_AUDIO permission; without it a toast is shown and the
                // flag is released.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "No audio permission.", Toast.LENGTH_LONG).show();
                    capturing.set(false);
                } else {
                    DialogFragment dialog = new AudioRecorderDialog();
                    dialog.setCancelable(false);
                    dialog.show(getFragmentManager(), "AudioRecorder");
                    capturing.set(false);
                }
                break;
        }
    }

    /**
     * Every condition must hold: not paused, auto switch enabled, delay since resume passed, a fix
     * present, accuracy within limit and fix age within limit. For example, a delay of 5 becomes
     * 5,000,000,000 ns and an age of 10 becomes 10,000 ms. getAndSet comes last, so the flag is
     * claimed only when all other checks pass.
     */
    private void checkAutoCapture() {
         if (!paused && settings.isSwitchAutomatically()
                && System.nanoTime() - lastTriggerNanos > settings.getSwitchDelay()*1000000000L
                && bestLocation != null
                && bestLocation.getAccuracy() <= settings.getSwitchAccuracy()
                && System.currentTimeMillis()-bestLocation.getTime() <= settings.getSwitchAge()*1000 // transform s to ms
                && !capturing.getAndSet(true)) {
            startCapture();
        }
    }

    /**
     * Restores the map view saved in onPause. Without a saved zoom it is 3 less than
     * googleMap.getMaxZoomLevel(), not below 0. This activity becomes the map's location source.
     */
    private void initMap() {
        // map stays null until the async callback runs, so each onResume before then requests the
        // map again.
        if (map == null) {
            MapFragment fragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            fragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;
                    // The local settings shadows the field and reads the camera values onPause
                    // stored under "MapCam"; a missing map type defaults to 1.
                    SharedPreferences settings = getSharedPreferences("MapCam", MODE_PRIVATE);
                    map.setMapType(settings.getInt("mapType", 1));
                    // For example, a maximum zoom of 21 gives a default zoom of 18.
                    float defaultZoom = googleMap.getMaxZoomLevel()-3.0f;
                    if (defaultZoom<0)
                        defaultZoom = 0.0f;
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(settings.getFloat("latitude", 0.0f), settings.getFloat("longitude", 0.0f)),
                        settings.getFloat("zoom", defaultZoom),
                        settings.getFloat("tilt", 0.0f),
                        settings.getFloat("bearing", 0.0f))));
                    // Registering this activity makes the map call activate, which immediately
                    // pushes any current bestLocation.
                    map.setLocationSource(BaseMapCamActivity.this);
                    map.setMyLocationEnabled(true);
                    // Rebuilds the options menu now that map is set.
                    invalidateOptionsMenu();
                }
            });
        }

    }
    /**
     * Chooses the camera in one of three ways: the system default through the implicit intent, the
     * chooser dialog every time, or the component stored in default preferences. The
     * stored-component path falls back to the chooser when either stored name is missing.
     */
    private void capturePhoto() {
        if (settings.isSystemDefaultCamera()) {
            outputUri = getImageOutputUri();

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            PackageManager packageManager = getPackageManager();
            // The intent is launched only if some activity resolves it; otherwise a non-cancelable
            // dialog is shown and the flag is released.
            List<ResolveInfo> list = packageManager.queryIntentActivities(cameraIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);

            if (list.size() > 0) {
                Toast.makeText(this, getResources().getString(R.string.message_starting_camera), Toast.LENGTH_SHORT).show();
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                startActivityForResult(cameraIntent, CAMERA_ACTIVITY_REQUEST);
            } else {
                DialogFragment dialog = MissingCameraDialog.newInstance();
                dialog.setCancelable(false);
                dialog.show(getFragmentManager(), "Missing Camera Dialog");
                capturing.set(false);
            }
        } else if (settings.isChooseCamera()) {
            // chooseCameraApp answers through handleResolveInfo, which either launches the picked
            // camera or shows the missing-camera dialog.
            chooseCameraApp(this, this);
        } else {
            // use the camera app stored in the preferences
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            String packageName = preferences.getString("cameraPackageName", null);
            String className = preferences.getString("cameraName", null);
            if (packageName != null && className != null) {
                Toast.makeText(this, getResources().getString(R.string.message_starting_camera), Toast.LENGTH_SHORT).show();
                try {
                    launchCameraActivity(packageName, className);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    capturing.set(false);
                }
            } else {
                chooseCameraApp(this, this);
            }
        }
    }

    private void captureVideo() {
        // A fresh output Uri is chosen per launch and kept in outputUri for the result.
        outputUri = getVideoOutputUri();

        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(videoIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        if (list.size() > 0) {
            Toast.makeText(this, getResources().getString(R.string.message_starting_camera), Toast.LENGTH_SHORT).show();
            videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            startActivityForResult(videoIntent, VIDEOCAM_ACTIVITY_REQUEST);
        } else {
            DialogFragment dialog = MissingCameraDialog.newInstance();
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), "Missing Camera Dialog");
            capturing.set(false);
        }
    }

    @Override
    public void deactivate() {
        // Called by the map when it stops using this source; later fixes are no longer forwarded
        // to it.
        locationListeners.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 25497 is the request code passed to PlayServicesCheck in onCreate; recreating reruns
        // onCreate after that check's resolution returns.
        if (requestCode == 25497) {
            recreate();
        } else if (requestCode == CAMERA_ACTIVITY_REQUEST) {
            // The flag is released for any result, including cancel.
            capturing.set(false);
            if (resultCode == Activity.RESULT_OK) {
                // This relies on outputUri, which onCreate restores when the activity was
                // recreated while the camera ran. If the file is missing after RESULT_OK, the
                // incompatibility dialog is shown and the early return skips setResult and finish.
                File file = new File(outputUri.getPath());
                if (!file.exists()) {
                    DialogFragment dialog = CameraIncompatibleDialog.newInstance();
                    dialog.show(getFragmentManager(), "Incompatibility Dialog");
                    return;
                }
                if (bestLocation != null) {
                    // write the tagged photo to a temporary file next to the original
                    File out = new File(file.getParent(), file.getName()+".gps.jpeg");

                    String comment = null;
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                    // A user comment is added only when enabled; an empty identifier counts as
                    // none. A non-empty bundle description is wrapped, e.g. "x" becomes ";x;#".
                    if (preferences.getBoolean("pref_key_user_comment", false)) {
                        String identifier = preferences.getString("pref_key_device_identifier", null);
                        if (identifier != null && identifier.isEmpty())
                            identifier = null;
                        comment = LocationDescriber.describeLocation(identifier, bestLocation);
                        String extras = LocationDescriber.describeBundle(bestLocation.getExtras());
                        if (!extras.isEmpty())
                            extras = ";"+extras+";#";
                        comment += extras;
                    }

                    // On any of these failures the partial output is deleted and the method
                    // returns. The original untagged photo stays, and onCaptureComplete, setResult
                    // and finish are skipped.
                    try {
                        MetadataEditor.writeMetadata( file,
                                                      out,
                                                      bestLocation.getLatitude(),
                                                      bestLocation.getLongitude(),
                                                      bestLocation.hasAltitude() ? bestLocation.getAltitude() : null,
                                                      true,
                                                      comment );
                    } catch (f.a.a.a.d_2 e) {
                        Toast.makeText(this, "Error reading photo. Keeping the original file. "+e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        out.delete();
                        return;
                    } catch (f.a.a.a.e_2 e) {
                        Toast.makeText(this, "Error writing photo. Keeping the original file. "+e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        out.delete();
                        return;
                    } catch (IOException e) {
                        Toast.makeText(this, "Error saving Exif GPS data. Keeping the original file. "+e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        out.delete();
                        return;
                    }

                    // the additional metadata was written to the file. Replace the original file.
                    if (out.isFile() && out.length()>0) {
                        file.delete();
                        out.renameTo(file);
                    } else {
                        out.delete();
                    }
                } else {
                    // Without a fix the photo is still delivered, untagged.
                    Toast.makeText(this, "No geographical position available.", Toast.LENGTH_LONG).show();
                }

                onCaptureComplete(outputUri);
                Intent resultIntent = new Intent();
                resultIntent.setData(outputUri);
                setResult(resultCode, resultIntent);
            }
            // When another app started this activity with ACTION_IMAGE_CAPTURE, it finishes after
            // one result, whether OK or cancelled, and returns to the caller.
            String action = getIntent().getAction();
            if (action!=null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE))
                finish();
        } else if (requestCode == VIDEOCAM_ACTIVITY_REQUEST) {
            capturing.set(false);
            if (resultCode == Activity.RESULT_OK) {
                File file = new File(outputUri.getPath());
                if (!file.exists()) {
                    DialogFragment dialog = CameraIncompatibleDialog.newInstance();
                    dialog.show(getFragmentManager(), "Incompatibility Dialog");
                    return;
                }
                // An existing sidecar is left as it is; only a missing one is written.
                File gpsFile = GpsSidecarWriter.sidecarFile(file);
                if (!gpsFile.exists()) {
                    PrintWriter writer;
                    try {
                        writer = new PrintWriter(gpsFile);
                    } catch (FileNotFoundException e) {
                        // If the sidecar cannot be created, the method returns silently and skips
                        // onCaptureComplete and setResult.
                        return;
                    }
                    if (bestLocation != null) {
                        GpsSidecarWriter.write(writer,
                                file.lastModified(),
                                TimeZone.getDefault(),
                                bestLocation.getLatitude(),
                                bestLocation.getLongitude(),
                                bestLocation.hasAltitude() ? bestLocation.getAltitude() : null,
                                bestLocation.getTime(),
                                null);
                    } else {
                        // Without a fix the sidecar gets only the file's modification time and
                        // zone, with null position fields.
                        GpsSidecarWriter.write(writer, file.lastModified(), TimeZone.getDefault(), null, null, null, null, null);
                    }
                    writer.close();
                }
                onCaptureComplete(outputUri);
                Intent resultIntent = new Intent();
                resultIntent.setData(outputUri);
                setResult(resultCode, resultIntent);
            }
            String action = getIntent().getAction();
            if (action!=null && action.equals(MediaStore.ACTION_VIDEO_CAPTURE))
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new PreferenceSettings(this);

        bitmapPaint.setAlpha(200);
        setContentView(R.layout.activity_mapcam);

        // If Play services are unusable, onCreate stops here, before the paints, buttons and mode
        // icon are set up. The check's outcome comes back with code 25497 and recreates the
        // activity.
        if (!PlayServicesCheck.checkPlayServices(this, 25497))
            return;

        textSize = (int) (14.0f*getResources().getDisplayMetrics().scaledDensity);

        // Restores the output path and fix saved by onSaveInstanceState, so a camera result that
        // arrives after recreation still finds its file.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("intentUri");
            if (path != null)
                outputUri = Uri.parse( path );
            bestLocation = savedInstanceState.getParcelable("bestLocation");
        }
        fillPaint.setStyle(Style.FILL);
        backgroundPaint.setStyle(Style.FILL);
        backgroundPaint.setColor(Color.DKGRAY);
        // A dark grey background at alpha 50 of 255, so the map stays visible behind the
        // indicator.
        backgroundPaint.setAlpha(50);
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setStrokeWidth(2.0f);
        strokePaint.setColor(Color.GREEN);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setShadowLayer(5.0f, 0.0f, 0.0f, Color.BLACK);

        ImageButton button = findViewById(R.id.release_button);
        button.setBackgroundColor(Color.TRANSPARENT);
        // getAndSet ignores taps while a capture is already in progress.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!capturing.getAndSet(true))
                    startCapture();
            }
        });

        int captureMode = getCaptureMode();
        switch (captureMode) {
            case 1:
                modeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_videocam_white_48dp);
                break;
            case 2:
                modeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mic_white_48dp);
                break;
            case 0:
                modeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_photo_camera_white_48dp);
                break;
        }

        highlightMode(captureMode);

        String action = getIntent().getAction();
        // An external capture intent fixes the mode, so the three mode buttons are hidden.
        boolean enableModeSwitch = !MediaStore.ACTION_VIDEO_CAPTURE.equals(action)
                                   && !MediaStore.ACTION_IMAGE_CAPTURE.equals(action);

        ImageButton cameraButton = findViewById(R.id.button_camera);
        ImageButton videoCamButton = findViewById(R.id.button_videocam);
        ImageButton micButton = findViewById(R.id.button_microphone);
        if (!enableModeSwitch) {
            cameraButton.setVisibility(View.INVISIBLE);
            videoCamButton.setVisibility(View.INVISIBLE);
            micButton.setVisibility(View.INVISIBLE);
        } else {
            // Each mode button stores its mode, swaps the icon, moves the highlight and redraws at
            // once instead of waiting for the refresh loop.
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPreferences(Context.MODE_PRIVATE).edit().putInt("mode", 0).apply();
                    modeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_photo_camera_white_48dp);
                    highlightMode(0);
                    drawLocationIndicator(modeIcon, bestLocation);
                }
            });
            videoCamButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPreferences(Context.MODE_PRIVATE).edit().putInt("mode", 1).apply();
                    modeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_videocam_white_48dp);
                    highlightMode(1);
                    drawLocationIndicator(modeIcon, bestLocation);
                }
            });
            micButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPreferences(Context.MODE_PRIVATE).edit().putInt("mode", 2).apply();
                    modeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mic_white_48dp);
                    highlightMode(2);
                    drawLocationIndicator(modeIcon, bestLocation);
                }
            });
        }



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Also ends updates that the refresh thread kept alive after onPause.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only fixes that LocationUtils.isBetterLocation accepts against the current one, using
        // the age, accuracy and mock-only settings, are kept; rejected fixes change nothing.
        if (LocationUtils.isBetterLocation(location, bestLocation, settings.getButtonRedMillis(), settings.getButtonFilled(), settings.isMockLocationsOnly())) {
            bestLocation = location;
            // The auto-capture check runs before the fix is forwarded to the map and listeners.
            checkAutoCapture();

            for (LocationSource.OnLocationChangedListener listener : locationListeners) {
                listener.onLocationChanged(bestLocation);
            }

            if (map != null) {
                // Recentres on the fix and keeps the zoom, tilt and bearing read from
                // map.getCameraPosition().
                CameraPosition position = new CameraPosition(new LatLng(bestLocation.getLatitude(), bestLocation.getLongitude()), map.getCameraPosition().zoom, map.getCameraPosition().tilt, map.getCameraPosition().bearing);
                map.animateCamera( CameraUpdateFactory.newCameraPosition(position) );
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Setting paused ends the refresh loop, and pausedAtMillis starts the one-minute grace
        // before location updates are removed.
        paused = true;
        pausedAtMillis = System.currentTimeMillis();
        // cancel(false) does not interrupt a check that is already running; shutdown lets the
        // executor thread end.
        scheduledTask.cancel(false);
        executor.shutdown();

        // Saves the camera as floats under "MapCam" for initMap to restore on the next start.
        if (map != null) {
            SharedPreferences settings = getSharedPreferences("MapCam", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            CameraPosition position = map.getCameraPosition();
            editor.putFloat("bearing", position.bearing);
            editor.putFloat("latitude", (float) position.target.latitude);
            editor.putFloat("longitude", (float) position.target.longitude);
            editor.putFloat("tilt", position.tilt);
            editor.putFloat("zoom", position.zoom);
            editor.putInt("mapType", map.getMapType());
            editor.apply();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A kept fix that is not from a mock provider is dropped when only mock locations are
        // allowed.
        if (bestLocation != null && settings.isMockLocationsOnly() && !bestLocation.isFromMockProvider())
            bestLocation = null;

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The best last-known fix from the providers replaces bestLocation only if
        // isBetterLocation accepts it.
        Location location = LocationUtils.getBestLocation(locationManager, settings.getButtonRedMillis(), settings.getButtonFilled(), settings.isMockLocationsOnly());
        if (LocationUtils.isBetterLocation(location, bestLocation, settings.getButtonRedMillis(), settings.getButtonFilled(), settings.isMockLocationsOnly())) {
            bestLocation = location;
        }

        initMap();

        // paused must be false before the thread starts, or its loop would exit at once.
        paused = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests a redraw about every 100 ms while resumed, so the fix age text and
                // colour keep changing without new fixes.
                while (!paused) {
                    if (!updatingIndicator)
                    {
                        updatingIndicator = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                drawLocationIndicator(modeIcon, bestLocation);
                                LocationProviderView locationProviderView = findViewById(R.id.location_provider_view);
                                if (locationProviderView != null)
                                    locationProviderView.invalidate();
                                updatingIndicator = false;
                            }
                        });
                    }

                    try {
                        Thread.sleep( 100 );
                    } catch (InterruptedException e) {
                        return;
                    }
                }

                // keep the location updates for a minute after pausing, then remove them
                long closeLocMs = 60000L-(System.currentTimeMillis()-pausedAtMillis);
                if (closeLocMs>0)
                    try {
                        Thread.sleep(closeLocMs);
                    } catch (InterruptedException e) { }

                // The condition is checked again after the sleep. After a resume, paused is false
                // and updates stay. After a later pause, pausedAtMillis is newer and time remains,
                // so removal is left to that pause's thread.
                if (paused && 60000L-(System.currentTimeMillis()-pausedAtMillis)<=0) {
                    LocationManager locationManager1 = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    locationManager1.removeUpdates(BaseMapCamActivity.this);
                }
            }
        }).start();

        // Removing first avoids duplicate registrations. Every enabled provider is then requested
        // with no minimum time or distance, and providers that throw SecurityException are
        // skipped.
        locationManager.removeUpdates( this );
        for (String provider : locationManager.getProviders(true)) {
            try {
                locationManager.requestLocationUpdates(provider, 0, 0, this);
            } catch (SecurityException e) {
                // providers that may not be used are skipped
            }
        }

        // The auto-capture delay counts from this resume.
        lastTriggerNanos = System.nanoTime();

        executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("MapCamActivity"));

        // When the caller's package name contains this app's package, capture is blocked and the
        // only way out of the dialog is finish.
        ComponentName callingActivity = getCallingActivity();
        if (callingActivity != null && callingActivity.getPackageName().contains("eu.brisario.mapcam")) {
            blockCapture();

            new AlertDialog.Builder(this)
                    .setTitle(R.string.title_warning)
                    .setMessage(getResources().getString(R.string.message_mapcam_livelock))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    })
                    .create()
                    .show();
        }

        // The scheduled task hops to the UI thread and runs the auto-capture check once, after the
        // switch delay, so a capture can fire even if no new fix arrives.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkAutoCapture();
                    }
                });
            }
        };
        scheduledTask = executor.schedule(task, settings.getSwitchDelay(), TimeUnit.SECONDS);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the path is saved; onCreate parses it back into outputUri.
        if (outputUri != null && outputUri.getPath() != null) {
            savedInstanceState.putString("intentUri", outputUri.getPath());
        }
        if (bestLocation != null)
            savedInstanceState.putParcelable("bestLocation", bestLocation);
        super.onSaveInstanceState(savedInstanceState);
    }

    abstract protected File getOutputDirectory();

    abstract protected void onCaptureComplete(Uri uri);

    /**
     * Builds a name from the current time to the millisecond, with Locale.US for ASCII digits. If
     * that file already exists, the loop builds a new stamp, which differs once the clock moves
     * on.
     */
    public static Uri createOutputUri(File directory) {
        // name the file after the current time until the name is unused
        File image;
        do {
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US).format(new Date());
            String imageFileName = timeStamp + ".3gp";
            image = new File(directory, imageFileName);
        } while (image.exists());
        return Uri.fromFile(image);
    }

    private Uri getImageOutputUri() {
        String action = getIntent().getAction();
        // A caller's EXTRA_OUTPUT is used only for ACTION_IMAGE_CAPTURE and only when its path is
        // outside this app's data directory; otherwise the subclass's output directory is
        // converted by FileUtils.toUri.
        if (action!=null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE))
        {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                Parcelable data = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
                if (data instanceof Uri && isOutsideAppDataDir((Uri) data))
                    return (Uri) data;
            }
        }

        return FileUtils.toUri(getOutputDirectory());
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator suffix makes
     * a sibling such as ".../app2" count as outside ".../app". A null path returns true, and an
     * IOException returns false, which counts as inside.
     */
    private boolean isOutsideAppDataDir(Uri uri) {
        String path = uri.getPath();
        if (path == null)
            return true;
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return !target.equals(dataDir) && !target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Release taps and auto-capture do nothing until something clears the flag.
     */
    protected void blockCapture() {
        capturing.set(true);
    }

    public void setLocationProviderVisible(boolean visible) {
        LocationProviderView view = findViewById(R.id.location_provider_view);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The selected mode's button icon is tinted green by multiplying, and the other two are
     * cleared; values other than 0, 1 and 2 change nothing.
     */
    private void highlightMode(int mode) {
        switch (mode) {
            case 1:
                ImageButton button = findViewById(R.id.button_camera);
                button.getDrawable().setColorFilter(null);
                button = findViewById(R.id.button_videocam);
                button.getDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                button = findViewById(R.id.button_microphone);
                button.getDrawable().setColorFilter(null);
                break;
            case 2:
                button = findViewById(R.id.button_camera);
                button.getDrawable().setColorFilter(null);
                button = findViewById(R.id.button_videocam);
                button.getDrawable().setColorFilter(null);
                button = findViewById(R.id.button_microphone);
                button.getDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                break;
            case 0:
                button = findViewById(R.id.button_camera);
                button.getDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                button = findViewById(R.id.button_videocam);
                button.getDrawable().setColorFilter(null);
                button = findViewById(R.id.button_microphone);
                button.getDrawable().setColorFilter(null);
                break;
        }

    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        if (bestLocation != null)
            listener.onLocationChanged(bestLocation);
        locationListeners.add(listener);
    }

    /**
     * The size comes from the display height in landscape and the width otherwise: a 15% radius
     * and a 2% minimal dot, e.g. a 1080 px width gives 162 and 21. The dot grows linearly as
     * accuracy improves below getButtonFilled, reaching the full radius at 0 m. Colour fades from
     * green to red as age nears getButtonRedMillis.
     */
    private void drawLocationIndicator(Bitmap drawable, Location location) {
        Point coordinates = new Point();
        getWindowManager().getDefaultDisplay().getSize(coordinates);
        float baseRadius;
        float pathWidth;
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            baseRadius = (int) (coordinates.y*0.15);
            pathWidth = (int) (coordinates.y*0.02);
        } else {
            baseRadius = (int) (coordinates.x*0.15);
            pathWidth = (int) (coordinates.x*0.02);
        }
        float r = pathWidth;
        int red = 255;
        int green = 0;
        if (location != null) {
            float accuracy = location.getAccuracy();
            // Accuracies at or above the threshold keep the minimal dot. For example, with a
            // threshold of 50, accuracy 10 and the sizes above, r = 21 + 40 × 141 / 50 ≈ 133.8.
            if (!(accuracy >= settings.getButtonFilled())) {
                r += (settings.getButtonFilled() - accuracy) * ((baseRadius-pathWidth)/settings.getButtonFilled());
            }

            long age = Math.abs(System.currentTimeMillis() - location.getTime());
            // For example, with a red limit of 10,000 ms and an age of 2,500 ms, red is 63 and
            // green is 192. With no fix, or an age at or past the limit, it stays pure red.
            if (age < settings.getButtonRedMillis()) {
                red = (int) (255.0 * age / settings.getButtonRedMillis());
                green = 255 - red;
            }
        }
        fillPaint.setColor(Color.rgb(red, green, 0));
        // Adding 2.5 before truncation leaves a margin around circles centred at baseRadius + 1,
        // e.g. a radius of 162 gives a 326 px bitmap.
        int width = (int) (baseRadius * 2.0f + 2.5);
        Bitmap image = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawCircle(baseRadius+1, baseRadius+1, baseRadius, backgroundPaint);
        canvas.drawCircle(baseRadius+1, baseRadius+1, baseRadius, strokePaint);
        canvas.drawCircle(baseRadius+1, baseRadius+1, r, fillPaint);
        if (drawable != null)
            canvas.drawBitmap(drawable, (canvas.getWidth()-drawable.getWidth())/2.0f, (canvas.getHeight()-drawable.getHeight())/2.0f, bitmapPaint);

        int drawableHeight = (drawable == null) ? 0 : drawable.getHeight();
        // The age text sits with its baseline at the top edge of the icon. The accuracy text,
        // rounded down to whole metres, sits one text height below the icon's bottom edge.
        if (location != null) {
            String text = FormatUtils.formatDuration(System.currentTimeMillis() - location.getTime());
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            canvas.drawText(text, canvas.getWidth() / 2.0f, (canvas.getHeight()-drawableHeight)/2.0f, textPaint);
            text = ((int) location.getAccuracy()) + " m";
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            canvas.drawText(text, canvas.getWidth() / 2.0f, (canvas.getHeight()+drawableHeight)/2.0f+bounds.height(), textPaint);
        }

        ImageButton button = findViewById(R.id.release_button);
        if (button != null)
            button.setImageBitmap(image);
    }

    /**
     * This app's own activities are excluded. With several cameras the user picks one from a
     * dialog, a single camera is passed straight through, and none passes null. No capture is
     * started here; the callback decides.
     */
    public static void chooseCameraApp(Context context, final ResolveInfoCallback callback) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(cameraIntent, 0);

        final List<ResolveInfo> cameras = new ArrayList<>();
        for (ResolveInfo info : list) {
            if (!info.activityInfo.packageName.contains("eu.brisario.mapcam"))
                cameras.add(info);
        }
        if (cameras.size()>1) {
            CameraAppAdapter adapter = new CameraAppAdapter(context, android.R.layout.select_dialog_item, android.R.id.text1, cameras);

            new AlertDialog.Builder(context)
                    .setTitle(R.string.title_choose_camera)
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.handleResolveInfo(cameras.get(which));
                        }
                    }).show();
        } else if (cameras.size() == 1) {
            callback.handleResolveInfo(cameras.get(0));
        } else {
            callback.handleResolveInfo(null);
        }
    }

    @Override
    public void handleResolveInfo(ResolveInfo resolveInfo) {
        if (resolveInfo != null) {
            Toast.makeText(this, getResources().getString(R.string.message_starting_camera), Toast.LENGTH_SHORT).show();
            try {
                launchCameraActivity(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                capturing.set(false);
            }
        } else {
            DialogFragment dialog = MissingCameraDialog.newInstance();
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), "Missing Camera Dialog");
            capturing.set(false);
        }
    }

    /**
     * Targets the exact component with a fresh output Uri stored in outputUri. It throws
     * ActivityNotFoundException if the component is gone, and callers catch it.
     */
    private void launchCameraActivity(String packageName, String className) {
        outputUri = getImageOutputUri();

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.setComponent(new ComponentName(packageName, className));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(cameraIntent, CAMERA_ACTIVITY_REQUEST);
    }
}
