/*
 * Exercises ExplorerActivity's file grid under Robolectric. openExplorer() builds a "photos"
 * folder holding a subfolder "old", a geotagged JPEG, a plain JPEG and a text file, then opens the
 * explorer on it and keeps its GridView in grid. The helpers all work through the grid's adapter:
 * names() idles the main looper and reads the listed File names; click() and open() navigate and
 * then fetch the grid again; select() checks entries so the multi-choice action mode starts;
 * answerNameDialog() fills in and confirms a name prompt. File operations finish asynchronously,
 * so tests wait on their effects with TestLooper.waitFor.
 */
package eu.brisario.mapcam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import app.TestImages;
import app.TestLooper;
import app.metadata.MetadataEditor;
import app.resources.Ids;
import d.a.a.a.filebrowser.CacheFragment;
import eu.brisario.android.commons.gallery.GalleryView;

@RunWith(RobolectricTestRunner.class)
public class ExplorerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The listed "photos" folder; copy, move and rename results are checked against it and its
     * "old" subfolder.
     */
    private File dir;
    private ActivityController<ExplorerActivity> controller;
    private ExplorerActivity explorer;
    /**
     * Navigation can replace the grid view, so click() and open() fetch it again and every helper
     * reads this field.
     */
    private GridView grid;

    @Before
    public void openExplorer() throws Exception {
        dir = tmp.newFolder("photos");
        new File(dir, "old").mkdir();
        // geo.jpg is written from src.jpg with latitude 46.0 and longitude 7.5, so it carries a
        // location; plain.jpg does not.
        MetadataEditor.writeMetadata(TestImages.jpeg(tmp.getRoot(), "src.jpg"), new File(dir, "geo.jpg"), 46.0, 7.5, null, true, null);
        TestImages.jpeg(dir, "plain.jpg");
        tmp.newFile("photos/notes.txt");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExplorerActivity.class).putExtra("dir", dir.getPath());
        // visible() attaches the window, so rows are laid out and item clicks and checks reach the
        // grid.
        controller = Robolectric.buildActivity(ExplorerActivity.class, intent).setup().visible();
        explorer = controller.get();
        grid = explorer.findViewById(R.id.gridview);
    }

    @Test
    public void listsTheFolderWithThumbnailsAndLocationMarksAndCreatesFolders() throws Exception {
        // The positions used below (1 for the folder, 2 for plain.jpg, 4 for geo.jpg) depend on
        // this exact listing order.
        assertEquals(List.of("..", "old", "plain.jpg", "notes.txt", "geo.jpg"), names());
        ListAdapter adapter = grid.getAdapter();
        // A null convertView makes the adapter build new rows that are not attached to the grid.
        View geo = adapter.getView(4, null, grid);
        View plain = adapter.getView(2, null, grid);
        View folder = adapter.getView(1, null, grid);
        assertEquals(Ids.directory, folder.getId());
        assertNotNull(((ImageView) folder.findViewById(Ids.dir_picture)).getDrawable());
        // Thumbnails and the location mark load asynchronously; only geo.jpg, which has GPS data,
        // should end up with a visible mark.
        TestLooper.waitFor(() -> ((ImageView) geo.findViewById(Ids.file_picture)).getDrawable() != null
                && ((ImageView) plain.findViewById(Ids.file_picture)).getDrawable() != null
                && geo.findViewById(Ids.location).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, plain.findViewById(Ids.location).getVisibility());
        // The thumbnails stay in memory, and a row rebound to a file found there drops the old mark.
        assertNotNull(CacheFragment.getInstance(explorer.getFragmentManager()).getMemoryCache().get(adapter.getItem(2)));
        // Passing the geo row as convertView for plain.jpg, whose thumbnail is already in memory,
        // must hide the mark left over from geo.jpg.
        adapter.getView(2, geo, grid);
        assertEquals(View.INVISIBLE, geo.findViewById(Ids.location).getVisibility());

        // Without a disk cache the thumbnails still load.
        File thumbnails = new File(explorer.getCacheDir(), "thumbnails");
        org.apache.commons.io.FileUtils.deleteDirectory(thumbnails);
        assertTrue(thumbnails.createNewFile());
        ExplorerActivity again = Robolectric.buildActivity(ExplorerActivity.class, explorer.getIntent()).setup().get();
        GridView grid2 = again.findViewById(R.id.gridview);
        View row = grid2.getAdapter().getView(2, null, grid2);
        TestLooper.waitFor(() -> ((BitmapDrawable) ((ImageView) row.findViewById(Ids.file_picture)).getDrawable()).getBitmap() != null);

        assertTrue(shadowOf(explorer).clickMenuItem(R.id.menu_new_folder));
        answerNameDialog("New Folder Dialog", "trip");
        assertTrue(new File(dir, "trip").isDirectory());
        assertTrue(names().contains("trip"));

        assertTrue(shadowOf(explorer).clickMenuItem(R.id.menu_new_folder));
        // A blank name creates nothing. The folder keeps its 5 entries: old, trip, geo.jpg,
        // plain.jpg and notes.txt.
        answerNameDialog("New Folder Dialog", "  ");
        assertEquals(5, dir.list().length);
    }

    @Test
    public void entriesOpenAsFolderViewerTextOrInTheSystem() throws Exception {
        // A sidecar named like geo.jpg; it is expected to open as plain text, not in the photo
        // viewer.
        Files.write(new File(dir, "geo.xmp").toPath(), "<x:xmpmeta/>".getBytes());
        // Reopening the folder refreshes the listing so geo.xmp shows up.
        open(dir);
        click("old");
        assertTrue(((TextView) explorer.findViewById(R.id.current_dir)).getText().toString().endsWith("old"));
        click("..");
        // ".." leads back to the folder, compared by canonical path.
        assertEquals(dir.getCanonicalFile(), ((FileExplorerFragment) explorer.getFragmentManager().findFragmentById(R.id.fragment)).getCurrentDir());

        // A name with a space opens in the viewer, which lists it among the folder's media.
        Uri beach = Uri.fromFile(TestImages.jpeg(dir, "Beach day.jpg"));
        // Opened again so the newly written "Beach day.jpg" is listed before it is clicked.
        open(dir);
        click("Beach day.jpg");
        Intent viewer = shadowOf(explorer).getNextStartedActivity();
        assertEquals(PhotoFolderActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(beach, viewer.getParcelableExtra("intentUri"));
        PhotoFolderActivity photos = Robolectric.buildActivity(PhotoFolderActivity.class, viewer).setup().get();
        GalleryView gallery = (GalleryView) ((ViewGroup) photos.findViewById(android.R.id.content)).getChildAt(0);
        // The viewer lists the folder's three JPEGs (geo.jpg, plain.jpg, Beach day.jpg) and starts
        // on the clicked one. notes.txt and geo.xmp are not counted.
        assertEquals(3, gallery.getMediaSupplier().getCount());
        assertEquals(beach, gallery.getMediaSupplier().getUri(gallery.getCurrentIndex()));
        click("geo.xmp");
        Intent text = shadowOf(explorer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, text.getAction());
        assertEquals("text/plain", text.getType());
        click("notes.txt");
        Intent other = shadowOf(explorer).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(dir, "notes.txt")), other.getData());
        // No component is set: the file goes to the system as an implicit view intent.
        assertEquals(null, other.getComponent());
    }

    @Test
    public void copyMoveAndDeleteTheSelection() throws Exception {
        File old = new File(dir, "old");
        // Copy is chosen from the selection's action mode menu; paste then runs in the folder
        // opened next.
        select("plain.jpg", "geo.jpg").getMenu().performIdentifierAction(R.id.menu_copy, 0);
        open(old);
        assertTrue(shadowOf(explorer).clickMenuItem(R.id.menu_paste));
        // Pasting finishes in the background, so the test waits for both files and for the
        // refreshed listing.
        TestLooper.waitFor(() -> new File(old, "plain.jpg").isFile() && new File(old, "geo.jpg").isFile() && names().contains("geo.jpg"));
        assertTrue(new File(dir, "plain.jpg").isFile());

        open(dir);
        select("notes.txt").getMenu().performIdentifierAction(R.id.menu_move, 0);
        open(old);
        assertTrue(shadowOf(explorer).clickMenuItem(R.id.menu_paste));
        // A move, unlike the copy above, must remove the source from the original folder.
        TestLooper.waitFor(() -> new File(old, "notes.txt").isFile() && !new File(dir, "notes.txt").exists());

        // The selection is made in "old", where the browser still is, so only those copies are
        // deleted; the originals in "photos" remain.
        select("geo.jpg", "plain.jpg").getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = (AlertDialog) ((DialogFragment) explorer.getFragmentManager().findFragmentByTag("Delete Files Dialog")).getDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestLooper.waitFor(() -> !new File(old, "geo.jpg").exists() && !new File(old, "plain.jpg").exists());
        assertTrue(new File(dir, "geo.jpg").isFile());
    }

    @Test
    public void aCopyPastedIntoItsOwnFolderFailsWithTheErrorToastAndTheDialogCloses() throws Exception {
        // The original bytes are kept to show that pasting over the same file leaves it unchanged.
        byte[] plain = Files.readAllBytes(new File(dir, "plain.jpg").toPath());
        List<String> before = names();
        select("plain.jpg", "geo.jpg").getMenu().performIdentifierAction(R.id.menu_copy, 0);
        assertTrue(shadowOf(explorer).clickMenuItem(R.id.menu_paste));
        // The test waits for two toasts in total and for the copy dialog to dismiss itself; the
        // latest toast must be the copy error.
        TestLooper.waitFor(() -> ShadowToast.shownToastCount() == 2
                && explorer.getFragmentManager().findFragmentByTag("Copy Files Dialog") == null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error copying file."));
        assertArrayEquals(plain, Files.readAllBytes(new File(dir, "plain.jpg").toPath()));
        assertEquals(before, names());
    }

    @Test
    public void aCopyStillRunningWhenTheExplorerIsRecreatedEndsWithoutACrash() throws Exception {
        File old = new File(dir, "old");
        // Holds the copy worker inside getName() until the explorer has been recreated.
        CountDownLatch hold = new CountDownLatch(1);
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // The first worker that asks for the name waits until the explorer has been recreated.
        File plain = new File(dir, "plain.jpg") {
            @Override
            public String getName() {
                // Only a thread with no Looper, which excludes the main thread, can block, and
                // compareAndSet lets just the first one do so.
                if (Looper.myLooper() == null && worker.compareAndSet(null, Thread.currentThread())) {
                    // An exception thrown on the worker would not fail the test by itself, so it
                    // is recorded and checked after join().
                    Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash.set(e));
                    try {
                        hold.await();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return super.getName();
            }
        };
        // The copy dialog is shown directly with the wrapped file and "old" as the target, under
        // the tag the explorer uses for copies.
        FileOperationDialog.newDialog(List.of(plain), 1, old).show(explorer.getFragmentManager(), "Copy Files Dialog");
        TestLooper.waitFor(() -> worker.get() != null);
        // Recreation happens while the worker is blocked. The worker is then released and joined,
        // so any crash from finishing against the old activity is recorded.
        ExplorerActivity recreated = controller.recreate().get();
        hold.countDown();
        worker.get().join();
        assertNull(crash.get());
        // The copy must still complete, and its dialog must be gone from the recreated activity's
        // fragment manager.
        TestLooper.waitFor(() -> new File(old, "plain.jpg").isFile()
                && recreated.getFragmentManager().findFragmentByTag("Copy Files Dialog") == null);
    }

    @Test
    public void renameShareAndCollageTheSelection() throws Exception {
        // Renaming a file goes through the dialog tagged "Rename Folder Dialog".
        select("plain.jpg").getMenu().performIdentifierAction(R.id.menu_rename, 0);
        answerNameDialog("Rename Folder Dialog", "beach.jpg");
        assertTrue(new File(dir, "beach.jpg").isFile());
        assertTrue(names().contains("beach.jpg"));

        select("beach.jpg", "geo.jpg").getMenu().performIdentifierAction(R.id.menu_share, 0);
        Intent chooser = shadowOf(explorer).getNextStartedActivity();
        // Sharing opens a chooser that wraps one ACTION_SEND_MULTIPLE intent holding both files as
        // streams.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> shared = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.contains(Uri.fromFile(new File(dir, "geo.jpg"))) && shared.size() == 2);

        select("geo.jpg").getMenu().performIdentifierAction(R.id.menu_collage, 0);
        Intent collage = shadowOf(explorer).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
        // The collage screen receives the selected file Uris in its "uris" extra.
        assertEquals(List.of(Uri.fromFile(new File(dir, "geo.jpg"))), collage.getParcelableArrayListExtra("uris"));
    }

    private List<String> names() {
        // Idling first lets pending listing updates reach the adapter before its items are read.
        ShadowLooper.idleMainLooper();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            names.add(((File) grid.getAdapter().getItem(i)).getName());
        return names;
    }

    private void click(String name) {
        // The position comes from the current listing; a null view and id 0 are enough for the
        // grid to dispatch the click.
        grid.performItemClick(null, names().indexOf(name), 0);
        grid = explorer.findViewById(R.id.gridview);
    }

    private ActionMode select(String... names) {
        // Earlier checks are cleared so each selection holds only the names given. Each position
        // is looked up in the current listing.
        grid.clearChoices();
        for (String name : names)
            grid.setItemChecked(names().indexOf(name), true);
        // AbsListView's private mChoiceActionMode is non-null only once checking items has started
        // the action mode.
        ActionMode mode = ReflectionHelpers.getField(grid, "mChoiceActionMode");
        assertNotNull(mode);
        return mode;
    }

    private void open(File folder) {
        ((FileExplorerFragment) explorer.getFragmentManager().findFragmentById(R.id.fragment)).navigateTo(folder);
        grid = explorer.findViewById(R.id.gridview);
    }

    private void answerNameDialog(String tag, String name) {
        // Idling before the lookup lets the dialog attach. Idling after the confirm lets the
        // created or renamed entry reach the listing.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) explorer.getFragmentManager().findFragmentByTag(tag)).getDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A depth-first search of the view tree that returns the first EditText it finds, or null if
     * there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
