/*
 * Builds and saves a photo collage whose grid cells, taken from a chosen layout, hold swipeable
 * photo galleries, text, or a Google map of where the photos were taken. Once the collage
 * container has been laid out, a layout that fits the photo count is applied. Its cells are
 * numbered, views are built for them, and a background loader thread gathers a location track and
 * EXIF positions, then posts the track, markers, camera bounds and map styling back to the main
 * thread. A generation counter shared by all background work lets a newly selected template make
 * late results for the old one do nothing. Saving draws every cell into one bitmap, waits for the
 * asynchronous map snapshot when a map cell exists, adds an optional caption and writes a JPEG.
 */
package app.collage;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import eu.brisario.android.commons.gallery.GalleryListener;
import eu.brisario.android.commons.gallery.GalleryView;

import app.R;
import app.exif.ExifWriter;
import app.bitmap.UriImageSource;
import app.map.TileSource;
import app.map.TileSources;
import app.util.FileUtils;
import app.geo.GeoPoint;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractCollageActivity extends Activity implements GalleryListener {

    /**
     * Given to the map cell's FrameLayout container and used with findFragmentById, so pause,
     * resume and template changes all look up the MapFragment placed in that container.
     */
    private static final int MAP_FRAGMENT_ID = R.id.audio_controls;

    /**
     * Shared by the start-template choice, the shuffle button and the random locking of template
     * previews.
     */
    private static final Random random = new Random();

    /**
     * When true, the first applied template is drawn at random from the fitting ones; otherwise
     * the first fitting one is used.
     */
    private final boolean shuffleOnStart;
    private final int layoutResId;

    /**
     * Overlay for the custom tile sources; setMapSource removes the previous one before adding
     * another, so only the latest is kept here.
     */
    protected TileOverlay tileOverlay = null;
    /**
     * Assigned on the main thread inside the loader's map-ready callbacks and reset to null by
     * selectTemplate; onIndexChanged and saveCollage treat null as "no map yet".
     */
    GoogleMap map = null;
    /**
     * Attribution label laid over the map cell; setMapSource writes the tile source's attribution
     * into it and saveCollage draws it onto the saved image.
     */
    private ViewEntry mapLabel = null;

    /**
     * Loaded in setupLayout, before the layout listener that reads it in fittingTemplates and
     * applyTemplate.
     */
    private ArrayList<Uri> imageUris;

    /**
     * Replaced by every applyTemplate; supplies the aspect scale, background colour, URIs and the
     * cell-to-index map that buildCollageView iterates.
     */
    private PhotoCluster cluster = null;
    /**
     * Pixel size of the collage once fitted into its container; the cell views and the saved
     * bitmap are both sized from these, so saved cells line up with the screen.
     */
    private int collageWidth;
    private int collageHeight;

    /**
     * One entry per rendered cell, in build order; saveCollage draws from this list and
     * onIndexChanged reads the galleries from it.
     */
    private final List<ViewEntry> entries = new ArrayList<>();
    /**
     * Markers currently on the map; onIndexChanged removes them all and adds new ones.
     */
    List<Marker> markers = new ArrayList<>();
    Polyline track = null;

    /**
     * Handshake between the end of saveCollage's loop and the map snapshot callback: whichever of
     * the two runs second finds it already true, finishes the collage and resets it to false.
     */
    private final AtomicBoolean mapCaptured = new AtomicBoolean(false);

    /**
     * True while the MapFragment is attached; onPause detaches it and selectTemplate removes it.
     */
    private boolean mapAttached = false;
    /**
     * Set once a template has been applied, so onResume re-attaches a map only after a collage
     * exists.
     */
    private boolean mapWanted = false;

    // Incremented on every applyTemplate() call. Background threads capture this value
    // and bail out if it changes, preventing stale markers/tracks from being pushed
    // onto a collage that has been replaced.
    volatile int loadGeneration = 0;

    /**
     * Subclasses fix both the start behaviour and the content layout; the layout is only inflated
     * later, in setupLayout.
     */
    public AbstractCollageActivity(final boolean shuffleOnStart, int layoutResId) {
        this.shuffleOnStart = shuffleOnStart;
        this.layoutResId = layoutResId;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The overlay feature must be requested before any content view is set, which happens
        // later in setupLayout; together with the transparent backgrounds it lets the collage show
        // beneath the action bar.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_action_bar)));
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_action_bar)));
        actionBar.setSplitBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_action_bar)));

        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // The introductory dialog is shown only while this preference is true, and the flag is
        // written as soon as the dialog is shown, so it appears at most once for the stored
        // preferences.
        if (preferences.getBoolean("showGeoPhotoCollageDialog", true)) {
            DialogFragment geoPhotoDialog = GeoPhotoDialog.newInstance();
            geoPhotoDialog.setCancelable(false);
            geoPhotoDialog.show(getFragmentManager(), "Geo Photo Collage Dialog");

            preferences.edit().putBoolean("showGeoPhotoCollageDialog", false).apply();
        }
    }

    /**
     * Inflates the collage options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.activity_collage, menu);
        return true;
    }

    /**
     * Handles item selections in the options menu.
     *
     * @param item the selected menu item.
     * @return {@code true} if the event was handled; otherwise {@code false}.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // Up navigation simply closes the activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.menu_save) {
            // A null handler means the collage is only written and nothing is done with the file
            // afterwards.
            saveCollage(null);
            return true;
        } else if (id == R.id.menu_share) {
            // Sharing saves first; the handler then receives the written file and offers it as a
            // file URI stream through an ACTION_SEND chooser.
            saveCollage(collage -> {
                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(collage));
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.title_share)));
            });
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Detaching rather than removing keeps the fragment in the manager, so onResume can find
        // it again by the same container id and re-attach it.
        if (mapAttached) {
            final android.app.FragmentManager fm = getFragmentManager();
            MapFragment mapFragment = (MapFragment) fm.findFragmentById(MAP_FRAGMENT_ID);
            if (mapFragment != null) {
                fm.beginTransaction().detach(mapFragment).commit();
                mapAttached = false;
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Re-attaches only when a template has been applied and the map was detached, so a resume
        // before the first layout pass does nothing.
        if (mapWanted && !mapAttached) {
            final android.app.FragmentManager fm = getFragmentManager();
            MapFragment mapFragment = (MapFragment) fm.findFragmentById(MAP_FRAGMENT_ID);
            if (mapFragment != null) {
                fm.beginTransaction().attach(mapFragment).commit();
                mapAttached = true;
            }
        }
        super.onResume();
    }

    /**
     * Stored in the activity's preferences and read back by getMapType whenever the loader styles
     * a map; values 5 and 6 select tile overlays there instead of built-in map types.
     */
    protected void setMapType(final int mapType) {
        getPreferences(MODE_PRIVATE).edit().putInt("mapType", mapType).apply();
    }

    protected GoogleMap getMap() {
        return map;
    }

    protected int getMapType() {
        // With nothing stored, the normal map type is used.
        return getPreferences(MODE_PRIVATE).getInt("mapType", GoogleMap.MAP_TYPE_NORMAL);
    }

    /**
     * Called when a locked template is tapped.
     */
    protected abstract void onLockedTemplateClicked();

    /**
     * Returns {@code true} if no template is shown as locked.
     */
    protected abstract boolean isUnlocked();

    /**
     * Extracts the list of image URIs from the launching intent.
     *
     * @return ordered list of image URIs passed to the collage.
     */
    protected ArrayList<Uri> getImageUris() {
        final Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras with a "uris" entry; the order of that list fixes
        // the photo numbering the gallery cells use.
        return (ArrayList<Uri>) extras.getSerializable("uris");
    }

    /**
     * Returns {@code true} if the current cluster contains a map cell.
     */
    protected boolean hasMapCell() {
        // Before the first template is applied there is no cluster, so this reports false.
        if (cluster != null) {
            for (final GridCell cell : cluster.getImageIndices().keySet()) {
                // Cell kinds are told apart by getContent().getKind(): 0 is a map cell, 1 an image
                // cell and 2 a text cell. The same rule is used throughout this class.
                if (cell.getContent().getKind() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void setupLayout() {
        setContentView(layoutResId);
        // An alpha of 150 out of 255 makes the shuffle and popup button backgrounds partly
        // see-through.
        findViewById(R.id.shuffle).getBackground().setAlpha(150);
        findViewById(R.id.collagePopup).getBackground().setAlpha(150);
        findViewById(R.id.collagePopup).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AbstractCollageActivity.this.createPopupMenu(v).show();
            }
        });

        imageUris = getImageUris();

        final ViewGroup collage = findViewById(R.id.collage);
        // The template is applied from a global layout listener because applyTemplate sizes the
        // collage from the container's measured width and height, which are still zero before the
        // first layout pass; the listener removes itself so this runs once.
        collage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The "templateSet" preference picks which layout set getLayouts returns,
                // defaulting to set 1. At least one layout of the set must fit the photo count for
                // the list lookups below.
                int templateSet = AbstractCollageActivity.this.getPreferences(MODE_PRIVATE).getInt("templateSet", 1);
                final List<CollageLayout> layouts = fittingTemplates(templateSet);
                if (shuffleOnStart) {
                    applyTemplate(layouts.get(random.nextInt(layouts.size())));
                } else {
                    applyTemplate(layouts.get(0));
                }
                // Rebuilds the options menu now that a cluster exists, so anything the menu reads
                // from it, such as hasMapCell, reflects the applied template.
                AbstractCollageActivity.this.invalidateOptionsMenu();
                populateTemplates(layouts);
                collage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Keeps a layout only when its countKind(1) value, the number of image cells, is at most the
     * photo count; with 3 photos a layout with 3 image cells stays and one with 4 is dropped.
     * buildCollageView relies on this when it gives each image cell its own starting photo.
     */
    protected List<CollageLayout> fittingTemplates(final int kind) {
        final List<CollageLayout> fittingTemplates = new ArrayList<>();
        for (CollageLayout t : getLayouts(kind)) {
            if (t.countKind(1) <= imageUris.size()) {
                fittingTemplates.add(t);
            }
        }
        return fittingTemplates;
    }

    /**
     * Supplies the collage layouts available in this activity.
     *
     * @param kind the layout set identifier.
     * @return the layouts of the set.
     */
    protected abstract List<CollageLayout> getLayouts(final int kind);

    /**
     * Returns the caption text to render on the collage, or {@code null} for
     * no caption.
     */
    protected abstract String getCaption();

    /**
     * Returns the caption scale factor, used for its horizontal offset and text size.
     */
    protected abstract float getCaptionScale();

    /**
     * Creates a popup menu anchored to the specified button.
     *
     * @param button the anchor button.
     * @return configured PopupMenu.
     */
    protected abstract PopupMenu createPopupMenu(final View button);

    private void applyTemplate(final CollageLayout template) {
        // Bumped first so any loader or marker thread still working for the previous template
        // stops at its next generation check.
        loadGeneration++;
        final Uri[] uris = imageUris.toArray(new Uri[0]);
        cluster = new PhotoCluster(template.getScale(), -1, uris);

        final ViewGroup collage = findViewById(R.id.collage);
        // Fits the collage to the container: height is width divided by the scale, and if that is
        // too tall the height is clamped and the width recomputed. A 1080x600 container with scale
        // 1.5 gives 1080x720, which is too tall, so the result is 600 high and 900 wide.
        collageWidth = collage.getWidth();
        collageHeight = (int) Math.round(collageWidth / cluster.getScale());

        if (collageHeight > collage.getHeight()) {
            collageHeight = collage.getHeight();
            collageWidth = (int) Math.round(collageHeight * cluster.getScale());
        }

        // Pass 1: assign image indices to the image cells
        int imageIndex = 0;
        // Every cell of the template becomes a key of the cluster map; image cells are numbered 0,
        // 1, 2 in getCells order. buildCollageView iterates these keys, so a cell left out here
        // would not be drawn.
        for (final GridCell cell : template.getCells()) {
            if (cell.getContent().getKind() == 1) {
                cluster.putImageIndex(cell, imageIndex++);
            } else {
                // Cells other than image cells get no image index.
                cluster.putImageIndex(cell, -1);
            }
        }

        // Pass 2: render cells via buildCollageView
        final View view = buildCollageView(cluster, collageWidth, collageHeight);

        // Centred in the container, so any unused space on one axis is split equally between the
        // two sides.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(collageWidth, collageHeight);
        params.gravity = Gravity.CENTER;
        collage.addView(view, params);

        // From now on onResume may re-attach the map fragment after a pause.
        mapWanted = true;
    }

    /**
     * Populates the template picker with the available layouts.
     *
     * @param availableTemplates ordered list of templates to display.
     */
    protected void populateTemplates(final List<CollageLayout> availableTemplates) {
        // Splits the templates into locked and unlocked before building previews, so the shuffle
        // button and the preview click handlers can use the same split.
        final List<CollageLayout> unlockedTemplates = new ArrayList<>();
        Set<CollageLayout> lockedTemplates = new HashSet<>();
        int index = 0;
        for (final CollageLayout t : availableTemplates) {
            index++;
            // While the subclass reports a locked state, every template after the first is locked
            // with a probability of about one half. The first is never locked, so the unlocked
            // list is not empty whenever any template is given, which the shuffle button's random
            // pick needs.
            final boolean locked = !isUnlocked() && index > 1 && random.nextFloat() >= 0.5f;
            if (locked) {
                lockedTemplates.add(t);
            } else {
                unlockedTemplates.add(t);
            }
        }

        findViewById(R.id.shuffle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Draws only from unlocked templates and may pick the template that is already
                // shown.
                selectTemplate(unlockedTemplates.get(random.nextInt(unlockedTemplates.size())));
            }
        });

        final ViewGroup collageTemplateView = findViewById(R.id.collageTemplateView);
        // Cleared first so the picker holds exactly this list of previews.
        collageTemplateView.removeAllViews();
        // 48 dp converted to pixels gives the square preview size, for example 144 px at a display
        // density factor of 3; despite its name it sets width and height, not the margins.
        final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        final LinearLayout.LayoutParams templateParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        templateParams.width = margin;
        templateParams.height = margin;
        templateParams.setMargins(5, 0, 5, 0);
        for (final CollageLayout template : availableTemplates) {
            final ImageView templatePreview = new ImageView(this);
            // Each preview is rendered at the same pixel size as its ImageView, so no scaling is
            // needed.
            templatePreview.setImageBitmap(CollageRenderer.render(template, margin, margin));
            templatePreview.setBackgroundColor(Color.argb(0, 255, 255, 255));
            collageTemplateView.addView(templatePreview, templateParams);

            if (lockedTemplates.contains(template)) {
                // Multiplying every colour channel by 120/255 darkens locked previews to roughly
                // 47 percent brightness.
                templatePreview.setColorFilter(new LightingColorFilter(Color.rgb(120, 120, 120), 0));
                templatePreview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onLockedTemplateClicked();
                    }
                });
            } else {
                templatePreview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        selectTemplate(template);
                    }
                });
            }
        }
    }

    /**
     * Turns a fractional cell coordinate into pixels and rounds to the nearest pixel; 900 px times
     * 0.333 gives 299.7, which becomes 300.
     */
    private static int scaled(final int size, final double factor) {
        return (int) Math.round(size * factor);
    }

    /**
     * Selects a template for the collage, replacing existing content.
     *
     * @param next the layout to apply.
     */
    private void selectTemplate(final CollageLayout next) {
        // The map fragment is removed before its container view is removed below.
        if (mapAttached) {
            final android.app.FragmentManager fm = getFragmentManager();
            MapFragment mapFragment = (MapFragment) fm.findFragmentById(MAP_FRAGMENT_ID);
            if (mapFragment != null) {
                fm.beginTransaction().remove(mapFragment).commit();
                mapAttached = false;
            }
        }
        // Clearing the old map drops its markers, track and tile overlays before the new template
        // builds another map.
        final GoogleMap currentMap = this.map;
        if (currentMap != null) {
            currentMap.clear();
        }
        // Until the next template's map is ready, saving reports that the map is not ready.
        this.map = null;
        ((ViewGroup) findViewById(R.id.collage)).removeAllViews();
        // applyTemplate raises the generation, so pending loader posts for the old fragment no
        // longer act.
        applyTemplate(next);
        invalidateOptionsMenu();
    }

    /**
     * Builds a collage view based on the specified photo cluster.
     *
     * @param photoCluster the photo cluster providing background color, URIs and layout information.
     * @param width        the collage width in pixels.
     * @param height       the collage height in pixels.
     * @return the collage view including map backgrounds and photo grids.
     */
    private View buildCollageView(final PhotoCluster photoCluster, final int width, final int height) {
        // Cleared because the list must describe only the view built here; saveCollage and
        // onIndexChanged read it afterwards.
        entries.clear();
        final RelativeLayout collage = new RelativeLayout(this);
        collage.setBackgroundColor(photoCluster.getBackgroundColor());
        final int size = photoCluster.getUris().length;
        final List<Integer> indices = new ArrayList<>(size);
        int imageCell = 0;
        // Indices 0 to size-1, one for each photo, shuffled below.
        for (int i = 0; i < size; ++i) {
            indices.add(i);
        }
        // Indices are shuffled so each image cell starts at a random photo. imageCell advances once
        // per image cell, so indices.get(imageCell) stays in range only while there are no more
        // image cells than photos.
        Collections.shuffle(indices);
        final List<Uri> uris = new ArrayList<>();
        // Pass 1: image and text cells
        for (final Map.Entry<GridCell, Integer> entry : photoCluster.getImageIndices().entrySet()) {
            final GridCell cell = entry.getKey();
            final int kind = cell.getContent().getKind();
            if (kind == 1) {
                // The activity is registered as listener, so swipes in any gallery reach
                // onIndexChanged.
                final GalleryView galleryView = new GalleryView(this, 2);
                galleryView.addListener(this);
                final RelativeLayout.LayoutParams params = cellLayoutParams(width, height, cell);


                collage.addView(galleryView, params);

                // Each image cell takes the next shuffled photo as its start; with 4 photos
                // shuffled to [2, 0, 3, 1], the first image cell starts at photo 2 and the second
                // at photo 0.
                int index = indices.get(imageCell);
                // Every gallery gets the full URI array, so it can swipe through all photos
                // starting from its own index.
                galleryView.setMediaSupplier(new UriImageSource(photoCluster.getUris()), index);

                entries.add(new ViewEntry(cell, galleryView));
                // Collects the starting photo of each image cell; the map loader in pass 2 reads
                // their EXIF positions for the initial markers.
                uris.add(photoCluster.getUris()[index]);

                ++imageCell;
            } else if (kind == 2) {
                // Content of a kind-2 cell must be a TextStyle, because it is cast here for
                // colour, font and text.
                final TextStyle text = (TextStyle) cell.getContent();
                final TextView view = new TextView(this);
                view.setTextColor(text.getColor());
                view.setBackgroundColor(text.getBackgroundColor());
                view.setGravity(text.getGravity());
                view.setTypeface(text.getTypeface());
                view.setText(text.getText());
                view.setTextSize(text.getSize());

                final RelativeLayout.LayoutParams params = cellLayoutParams(width, height, cell);
                collage.addView(view, params);

                entries.add(new ViewEntry(cell, view));
            }
        }

        // Pass 2: map cells — uris must already be populated from pass 1
        for (final Map.Entry<GridCell, Integer> entry : photoCluster.getImageIndices().entrySet()) {
            final GridCell cell = entry.getKey();
            if (cell.getContent().getKind() == 0) {
                final FrameLayout frameLayout = new FrameLayout(this);
                // The container needs this id because the fragment transaction places the map into
                // it by id, and later lookups find the fragment by the same id.
                frameLayout.setId(MAP_FRAGMENT_ID);
                RelativeLayout.LayoutParams mapParams = cellLayoutParams(width, height, cell);
                collage.addView(frameLayout, mapParams);

                final android.app.FragmentManager fm = getFragmentManager();
                final MapFragment mapFragment = new MapFragment();
                // The transaction commits asynchronously, so the map is obtained later through
                // getMapAsync in the loader thread.
                fm.beginTransaction().replace(frameLayout.getId(), mapFragment).commit();
                mapAttached = true;
                // Map entries hold the fragment rather than a view; saveCollage draws map cells
                // from the activity's map field instead.
                entries.add(new ViewEntry(cell, mapFragment));

                // The Handler is created here on the main thread, so everything the loader posts
                // runs there. The current generation is captured for its stale checks, and the map
                // cell's content must be a LocationSource because of the cast. The cell's pixel
                // size is passed on for fitting the camera.
                MapAreaLoaderThread thread = new MapAreaLoaderThread(new Handler(), loadGeneration, mapFragment, uris, mapParams.width, mapParams.height,(LocationSource) cell.getContent());
                thread.start();

                // The label cell copies the map cell's bounds so the text sits over the map,
                // aligned top-right, and stays empty until setMapSource writes an attribution.
                final TextStyle textStyle = new TextStyle("",
                        Color.WHITE, 10.0f, null, 0,
                        Gravity.TOP | Gravity.RIGHT);
                GridCell labelCell = new GridCell(textStyle, cell.getLeft(), cell.getTop(), cell.getWidth(), cell.getHeight());

                final TextView view = new TextView(this);
                view.setTextColor(textStyle.getColor());
                view.setLinkTextColor(textStyle.getColor());
                view.setTextSize(textStyle.getSize());
                // The black shadow keeps the white label readable on light map tiles.
                view.setShadowLayer(10, 0, 0, Color.BLACK);
                view.setGravity(textStyle.getGravity());

                collage.addView(view, cellLayoutParams(width, height, labelCell));
                // Remembered for setMapSource, which sets its text, and for saveCollage, which
                // draws it over the map snapshot.
                mapLabel = new ViewEntry(labelCell, view);
            }
        }

        return collage;
    }

    /**
     * Runs in the background for one map cell: it builds a track polyline from the cell's
     * locations, reads EXIF positions of the starting photos in parallel, then posts markers, map
     * styling and a camera fit to the main thread. Every hop re-checks the captured generation, so
     * work for a replaced template does nothing.
     */
    private class MapAreaLoaderThread extends Thread {

        /**
         * Created only when the first point is included, so a non-null builder means at least one
         * point, which LatLngBounds.Builder.build requires.
         */
        private LatLngBounds.Builder boundsBuilder = null;
        private final Handler handler;
        private final List<Uri> uris;
        private final int width;
        private final int height;
        private final LocationSource locations;
        final MapFragment fragment;
        final int generation;

        MapAreaLoaderThread(final Handler handler, int generation, MapFragment fragment, final List<Uri> uris, int width, int height, LocationSource locations) {
            super("MapAreaInitializer");
            this.handler = handler;
            this.generation = generation;
            this.fragment = fragment;
            this.uris = uris;
            this.width = width;
            this.height = height;
            this.locations = locations;
        }

        @Override
        public void run() {
            // Stops at once if another template was applied before the thread started.
            if (generation != loadGeneration) return;
            {
                // An empty or null location list adds no track and leaves the bounds to the photo
                // positions alone.
                List<Location> locationList = locations.getLocations();
                if (locationList != null && !locationList.isEmpty()) {
                    if (boundsBuilder == null) {
                        boundsBuilder = new LatLngBounds.Builder();
                    }
                    final PolylineOptions options = new PolylineOptions();
                    for (final Location l : locationList) {
                        com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(l.getLatitude(), l.getLongitude());
                        boundsBuilder.include(latLng);
                        options.add(latLng);
                    }
                    // Track colour and width follow the stored map type, with an alpha of 150.
                    styleTrack(options, getMapType(), 150);
                    // The generation is checked before posting, again on the main thread and again
                    // in the map-ready callback, because the template can change between any two
                    // of these steps.
                    if (generation != loadGeneration) return;
                    handler.post(new Runnable() {
                        public void run() {
                            if (generation != loadGeneration) return;
                            fragment.getMapAsync(new OnMapReadyCallback() {
                                public void onMapReady(GoogleMap googleMap) {
                                    if (generation != loadGeneration) return;
                                    track = googleMap.addPolyline(options);
                                    // Visibility follows the "showTrack" preference, which
                                    // defaults to shown.
                                    track.setVisible(getPreferences(MODE_PRIVATE).getBoolean("showTrack", true));
                                }
                            });
                        }
                    });
                }
            }
            final List<GeoPoint> points = new ArrayList<>();
            // One count per URI; every reader counts down whether or not its read succeeded, so
            // await returns once all have finished, and at once when there are no URIs.
            final CountDownLatch latch = new CountDownLatch(uris.size());
            for (final Uri uri : uris) {
                // One short-lived thread per photo reads its EXIF position so the photos are read
                // in parallel.
                new Thread() {
                    @Override
                    public void run() {
                        GeoPoint geoPoint = null;
                        try {
                            geoPoint = ExifWriter.readMetadata(AbstractCollageActivity.this, uri);
                        } catch (IOException e) {
                            // ignore broken photos
                        }
                        if (geoPoint != null) {
                            // Synchronized because several reader threads can append at the same
                            // time.
                            synchronized (points) {
                                points.add(geoPoint);
                            }
                        }
                        latch.countDown();
                    }
                }.start();
            }
            try {
                // An interrupt ends the wait early, and the loader carries on with whatever points
                // have been collected.
                latch.await();
            } catch (InterruptedException e) {
                // interrupted
            }
            if (generation != loadGeneration) return;
            for (final GeoPoint point : points) {
                final com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(point.getLatitude(), point.getLongitude());
                if (boundsBuilder == null) {
                    boundsBuilder = new LatLngBounds.Builder();
                }
                boundsBuilder.include(latLng);
                // Each marker is posted separately; all of them are added once the same map is
                // ready.
                handler.post(new Runnable() {
                    public void run() {
                        if (generation != loadGeneration) return;
                        fragment.getMapAsync(new OnMapReadyCallback() {
                            public void onMapReady(GoogleMap googleMap) {
                                if (generation != loadGeneration) return;
                                markers.add(googleMap.addMarker(new MarkerOptions().position(latLng)));
                            }
                        });
                    }
                });
            }
            if (generation != loadGeneration) return;
            // The builder is non-null exactly when a track location or a photo position was found,
            // so the camera is fitted only when there is something to show.
            if (boundsBuilder != null) {
                final int paramWidth = width;
                final int paramHeight = height;
                final LatLngBounds bounds = boundsBuilder.build();
                handler.post(new Runnable() {
                    public void run() {

                        if (generation != loadGeneration) return;
                        fragment.getMapAsync(new OnMapReadyCallback() {
                            public void onMapReady(final GoogleMap googleMap) {
                                if (generation != loadGeneration) return;
                                // Publishing the map here is what lets saveCollage and
                                // onIndexChanged use it.
                                map = googleMap;
                                googleMap.getUiSettings().setZoomControlsEnabled(false);
                                // Built-in types clear any zoom limits and tile overlay; values 5
                                // and 6 use a blank base map with a tile overlay and cap the zoom
                                // at 18 and 14. A stored value matching no case leaves the map's
                                // type unchanged and calls setMapSource for none of them.
                                switch (getMapType()) {
                                    case GoogleMap.MAP_TYPE_NONE:
                                        googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                                        googleMap.resetMinMaxZoomPreference();
                                        setMapSource(null);
                                        break;
                                    case GoogleMap.MAP_TYPE_NORMAL:
                                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                        googleMap.resetMinMaxZoomPreference();
                                        setMapSource(null);
                                        break;
                                    case GoogleMap.MAP_TYPE_SATELLITE:
                                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                        googleMap.resetMinMaxZoomPreference();
                                        setMapSource(null);
                                        break;
                                    case GoogleMap.MAP_TYPE_TERRAIN:
                                        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                        googleMap.resetMinMaxZoomPreference();
                                        setMapSource(null);
                                        break;
                                    case GoogleMap.MAP_TYPE_HYBRID:
                                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                        googleMap.resetMinMaxZoomPreference();
                                        setMapSource(null);
                                        break;
                                    case 5:
                                        googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                                        googleMap.setMaxZoomPreference(18.0f);
                                        setMapSource(TileSources.getSource("OSM"));
                                        break;
                                    case 6:
                                        googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                                        googleMap.setMaxZoomPreference(14.0f);
                                        setMapSource(TileSources.getSource("Watercolor"));
                                        break;
                                }
                                // Padding is at most 120 px and at most a third of the smaller
                                // side; a 450x600 cell gives min(120, 150, 200) = 120, a 300x200
                                // cell gives 66.
                                final int padding = Math.min(120, Math.min(paramWidth / 3, paramHeight / 3));

                                // Passing the cell's pixel size lets the camera be fitted without
                                // waiting for the map view's own layout.
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, paramWidth, paramHeight, padding));
                            }
                        });
                    }
                });
            } else if (fragment != null) {
                // With no points at all, the map is styled the same way but the camera stays where
                // it is.
                handler.post(new Runnable() {
                    public void run() {
                        fragment.getMapAsync(new OnMapReadyCallback() {
                            public void onMapReady(final GoogleMap googleMap) {
                                if (generation != loadGeneration) return;
                                map = googleMap;
                                googleMap.getUiSettings().setZoomControlsEnabled(false);
                                switch (getMapType()) {
                                    case GoogleMap.MAP_TYPE_NONE:
                                        googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                                        googleMap.resetMinMaxZoomPreference();
                                        setMapSource(null);
                                        break;
                                    case GoogleMap.MAP_TYPE_NORMAL:
                                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                        googleMap.resetMinMaxZoomPreference();
                                        setMapSource(null);
                                        break;
                                    case GoogleMap.MAP_TYPE_SATELLITE:
                                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                        googleMap.resetMinMaxZoomPreference();
                                        setMapSource(null);
                                        break;
                                    case GoogleMap.MAP_TYPE_TERRAIN:
                                        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                        googleMap.resetMinMaxZoomPreference();
                                        setMapSource(null);
                                        break;
                                    case GoogleMap.MAP_TYPE_HYBRID:
                                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                        googleMap.resetMinMaxZoomPreference();
                                        setMapSource(null);
                                        break;
                                    case 5:
                                        googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                                        googleMap.setMaxZoomPreference(18.0f);
                                        setMapSource(TileSources.getSource("OSM"));
                                        break;
                                    case 6:
                                        googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                                        googleMap.setMaxZoomPreference(14.0f);
                                        setMapSource(TileSources.getSource("Watercolor"));
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        }

    }

    @Override
    public void onSingleTap() {
        // nothing to do
    }

    @Override
    public void onIndexChanged(final int oldIndex, final int newIndex) {
        // Without a ready map there is nowhere to place markers, so gallery swipes are ignored.
        if (map == null) return;

        // All markers, including those from the loader, are removed so the map shows only the
        // photos currently visible in each gallery.
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
        final Handler handler = new Handler();
        // For every gallery cell, the EXIF position of its current photo is read on its own thread
        // and a marker is posted back to the main thread; photos without a position or unreadable
        // ones add no marker.
        for (final ViewEntry entry : entries) {
            if (entry.cell.getContent().getKind() == 1) {
                final GalleryView galleryView = (GalleryView) entry.view;
                final Uri uri = galleryView.getMediaSupplier().getUri(galleryView.getCurrentIndex());
                // Captured now so a template change while the threads run makes their results do
                // nothing.
                final int currentLoadGeneration = loadGeneration;
                new Thread("CollageActivity") {

                    @Override
                    public void run() {
                        if (currentLoadGeneration != loadGeneration) return;
                        GeoPoint geoPoint;
                        try {
                            geoPoint = ExifWriter.readMetadata(AbstractCollageActivity.this, uri);
                            if (geoPoint == null) {
                                return;
                            }
                        } catch (IOException e) {
                            // ignore broken photo
                            return;
                        }
                        if (currentLoadGeneration != loadGeneration) return;
                        final GeoPoint point = geoPoint;
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (currentLoadGeneration != loadGeneration) return;
                                // Reads the map field when the post runs, not when the thread was
                                // started.
                                markers.add(map.addMarker(new MarkerOptions().position(new
                                        com.google.android.gms.maps.model.LatLng(point.getLatitude(), point.getLongitude()))));
                            }
                        });
                    }
                }.start();
            }
        }
    }

    /**
     * Called from the map-ready callbacks after the map field is set; a non-null source needs that
     * map and every call needs mapLabel from a built map cell.
     */
    protected void setMapSource(final TileSource mapSource) {
        if (tileOverlay != null) {
            tileOverlay.remove();
            tileOverlay = null;
        }
        // No tile source means the built-in base map is shown, so the attribution label is
        // emptied.
        if (mapSource == null) {
            ((TextView) mapLabel.view).setText(null);
        } else {
            final TileOverlayOptions options = new TileOverlayOptions().tileProvider(mapSource);
            // A negative z-index keeps the tiles beneath the track polyline, whose default z-index
            // is zero.
            options.zIndex(-1.0f);
            tileOverlay = map.addTileOverlay(options);
            ((TextView) mapLabel.view).setText(mapSource.getAttribution());
        }
    }


    /**
     * Picks track colour and width by map type: 5, normal and terrain get purple at 6 px, 6 gets a
     * different purple at 12 px, and every other type, such as satellite or hybrid, gets cyan at 6
     * px.
     */
    private void styleTrack(final PolylineOptions options, final int mapType, final int alpha) {
        switch (mapType) {
            case 5:
                options.color(Color.argb(alpha, 200, 0, 255));
                options.width(6.0f);
                break;
            case GoogleMap.MAP_TYPE_NORMAL:
            case GoogleMap.MAP_TYPE_TERRAIN:
                options.color(Color.argb(alpha, 200, 0, 255));
                options.width(6.0f);
                break;
            case 6:
                options.color(Color.argb(alpha, 150, 50, 200));
                options.width(12.0f);
                break;
            default:
                options.color(Color.argb(alpha, 0, 255, 255));
                options.width(6.0f);
        }
    }

    /**
     * Saves the current collage to disk.
     *
     * @param fileHandler optional handler to process the saved file.
     */
    private void saveCollage(final FileHandler fileHandler) {
        // The bitmap has the on-screen collage size, and each cell is drawn at its scaled offset,
        // so the layout matches what is shown.
        final Bitmap collage = Bitmap.createBitmap(collageWidth, collageHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(collage);
        canvas.drawColor(cluster.getBackgroundColor());
        boolean mapExists = false;
        for (final ViewEntry entry : entries) {
            switch (entry.cell.getContent().getKind()) {
                case 0:
                    final GoogleMap m = this.map;
                    // With a map cell but no ready map, the whole save is abandoned with a message
                    // and nothing is written.
                    if (m == null) {
                        Toast.makeText(this, "Map not ready.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    mapExists = true;
                    // The snapshot arrives asynchronously on the main thread; the callback draws
                    // the map and then its attribution label into the shared canvas at the map
                    // cell's offset.
                    m.snapshot(new GoogleMap.SnapshotReadyCallback() {

                        @Override
                        public void onSnapshotReady(final Bitmap bitmap) {
                            canvas.drawBitmap(bitmap, scaled(collageWidth, entry.cell.getLeft()), scaled(collageHeight, entry.cell.getTop()), null);
                            final Bitmap labelBitmap = Bitmap.createBitmap(((TextView) mapLabel.view).getWidth(), ((TextView) mapLabel.view).getHeight(), Bitmap.Config.ARGB_8888);
                            if (labelBitmap == null) return;
                            ((TextView) mapLabel.view).draw(new Canvas(labelBitmap));
                            canvas.drawBitmap(labelBitmap, scaled(collageWidth, mapLabel.cell.getLeft()), scaled(collageHeight, mapLabel.cell.getTop()), null);
                            // The handshake decides which side finishes: if the loop has already
                            // ended, the flag is true and the callback writes the file.
                            if (mapCaptured.getAndSet(true)) {
                                finishCollage(canvas, collage, fileHandler);
                                mapCaptured.set(false);
                            }
                        }
                    });
                    break;
                case 1:
                    // A gallery that yields no bitmap leaves its area showing the background
                    // colour.
                    final Bitmap bitmap = ((GalleryView) entry.view).captureBitmap();
                    if (bitmap == null) continue;
                    canvas.drawBitmap(bitmap, scaled(collageWidth, entry.cell.getLeft()), scaled(collageHeight, entry.cell.getTop()), null);
                    break;
                case 2:
                    final TextView tv = (TextView) entry.view;
                    // Text cells are rendered through View.draw at their laid-out size, then drawn
                    // at the cell's offset.
                    final Bitmap textBitmap = Bitmap.createBitmap(tv.getWidth(), tv.getHeight(), Bitmap.Config.ARGB_8888);
                    tv.draw(new Canvas(textBitmap));
                    if (textBitmap == null) continue;
                    canvas.drawBitmap(textBitmap, scaled(collageWidth, entry.cell.getLeft()), scaled(collageHeight, entry.cell.getTop()), null);
                    break;
            }
        }
        // Without a map cell nothing is pending, so the collage is finished at once.
        if (!mapExists) {
            finishCollage(canvas, collage, fileHandler);
        } else if (mapCaptured.getAndSet(true)) {
            finishCollage(canvas, collage, fileHandler);
            mapCaptured.set(false);
        }
    }

    /**
     * Draws an optional caption and persists the collage to disk.
     *
     * @param canvas      canvas used to draw the caption.
     * @param collage     bitmap to persist.
     * @param fileHandler optional handler invoked after saving.
     */
    private void finishCollage(final Canvas canvas, final Bitmap collage, final FileHandler fileHandler) {

        // Drawn after every cell so the caption lies on top of them.
        String caption = getCaption();
        if (caption != null) {
            drawCaption(canvas, caption);
        }

        // The target path comes from FileUtils, based on the sanitized collages title string.
        final Uri targetFile = FileUtils.toFileUri(FileUtils.sanitizeName(getResources().getString(R.string.title_collages)));
        File output = new File(targetFile.getPath());
        saveBitmap(output, collage);
        if (fileHandler != null) {
            // Called with the same file after the save attempt, for example to share it.
            fileHandler.handle(output);
        }
    }

    /**
     * Draws the caption text onto the bottom of the canvas.
     *
     * @param canvas  canvas used for drawing.
     * @param caption text to render in the bottom area.
     */
    private void drawCaption(final Canvas canvas, final String caption) {
        // The same scale sets the caption's horizontal start as a fraction of the width and,
        // multiplied by the cluster scale, its text size as a fraction of the height.
        final float width = getCaptionScale();
        final float size = getCaptionScale() * (float) cluster.getScale();

        final Paint paint = new Paint();
        // With a caption scale of 0.05, a cluster scale of 1.5 and a 900x600 collage, the text is
        // 45 px high and starts 45 px from the left.
        paint.setTextSize(collageHeight * size);
        paint.setColor(Color.GRAY);
        final Rect shadowBounds = new Rect();
        paint.getTextBounds(caption, 0, caption.length(), shadowBounds);
        // The baseline is raised by the text's bottom extent so descenders stay inside the bitmap.
        canvas.drawText(caption, collageWidth * width, collageHeight - shadowBounds.bottom, paint);
    }

    /**
     * Saves a bitmap to the specified file.
     *
     * @param file   destination file.
     * @param collage bitmap to persist.
     */
    private synchronized void saveBitmap(final File file, final Bitmap collage) {
        // Synchronized so two saves cannot write through this method at the same time.
        OutputStream fOut = null;
        boolean saved = false;
        try {
            fOut = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 90; the ARGB bitmap's alpha channel is not kept in this format.
            collage.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            saved = true;
        } catch (Exception e) {
            // Any failure shows its message and skips the success message and media scan.
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    // A failure while closing returns before the success message, so the file is
                    // then not announced.
                    return;
                }
            }
        }
        if (saved) {
            Toast.makeText(this, R.string.message_collage_saved, Toast.LENGTH_LONG).show();
            // Scanning the new file makes it visible to gallery and media apps.
            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
        }
    }

    /**
     * Creates layout parameters for a grid cell within the collage.
     *
     * @param width  requested collage width in pixels.
     * @param height requested collage height in pixels.
     * @param cell   grid cell definition.
     * @return configured layout parameters.
     */
    private RelativeLayout.LayoutParams cellLayoutParams(final int width, final int height, final GridCell cell) {
        // Converts fractional cell bounds to pixel size and margins; a 900x600 collage and a cell
        // at left 0.5, top 0, width 0.5, height 1 give 450x600 at margins 450 and 0.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaled(width, cell.getWidth()), scaled(height, cell.getHeight()));
        params.leftMargin = scaled(width, cell.getLeft());
        params.topMargin = scaled(height, cell.getTop());
        return params;
    }

    /**
     * Pairs a template cell with what was created for it, so saving and swipe handling can find
     * the cell's bounds and kind.
     */
    private class ViewEntry {

        final GridCell cell;
        /**
         * Typed as Object because map cells hold a MapFragment rather than a View.
         */
        final Object view;

        ViewEntry(final GridCell cell, final Object view) {
            this.cell = cell;
            this.view = view;
        }
    }
}
