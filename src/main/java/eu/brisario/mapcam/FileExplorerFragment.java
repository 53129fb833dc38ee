/*
 * Shows one directory as a grid of entries that the user can browse, open and multi-select. The
 * shown directory lives in currentDir. The grid is filled from listEntries by refreshList on every
 * start and by navigateTo on taps. While a contextual action mode is open, checked entries are
 * tracked in selectedFiles. Menu items either act directly (collage, share, delete and rename
 * dialogs) or hand the selection to the host activity, which must implement FileActionListener;
 * the OK button reports currentDir the same way.
 */
package eu.brisario.mapcam;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import d.a.a.a.filebrowser.FileArrayAdapter;
import d.a.a.a.feedback.RenameDialog;
import app.file.MediaFileHelper;
import app.files.FileComparator;
import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class FileExplorerFragment extends Fragment {

    /**
     * Canonical absolute path of the shown directory. It is saved under "dir" and replaced by
     * navigateTo.
     */
    private File currentDir;
    /**
     * Entries checked in the current action mode. onDestroyActionMode empties it, so anything that
     * must outlive the mode has to copy it first.
     */
    private final HashSet<File> selectedFiles = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_explorer, container, false);

        // keep the grid content clear of the directory header and the OK button
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The view is fetched again on each layout pass and skipped while it is null, for
                // example before onCreateView has returned it.
                View rootView = getView();
                if (rootView != null) {
                    GridView photoGrid = rootView.findViewById(R.id.gridview);
                    TextView directory = rootView.findViewById(R.id.current_dir);
                    Button ok = rootView.findViewById(R.id.button_ok);

                    // This runs on every layout pass, so a header or button that changes height
                    // also updates the padding.
                    photoGrid.setPadding(0, directory.getHeight(), 0, ok.getHeight());
                }
            }
        });

        final float scale = getResources().getDisplayMetrics().density;
        // Converts 110 dp to pixels with rounding: at density 2.0 this is (int)(220 + 0.5) = 220.
        final int requestedThumbnailWidth = (int) (110.0f * scale + 0.5f);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Columns are the screen width divided by the thumbnail width, capped at 6 in landscape
        // and 4 in portrait, then raised to at least 2. Example: a 1080 px wide screen at density
        // 3.0 gives 330 px thumbnails and 1080/330 = 3 columns; a 2340 px landscape width gives 7,
        // which is capped to 6.
        int numColumns;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            numColumns = size.x / requestedThumbnailWidth > 6 ? 6 : size.x / requestedThumbnailWidth;
        } else {
            numColumns = size.x / requestedThumbnailWidth > 4 ? 4 : size.x / requestedThumbnailWidth;
        }

        if (numColumns < 2) {
            numColumns = 2;
        }

        final GridView photoGrid= rootView.findViewById(R.id.gridview);
        photoGrid.setNumColumns(numColumns);

        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter is looked up through the view each time because navigateTo installs
                // a new one.
                File file = (File)((GridView)getView().findViewById(R.id.gridview)).getAdapter().getItem(position);
                if (file.isDirectory()) {
                    // This also covers the ".." entry, which navigateTo resolves to the parent
                    // through its canonical path.
                    navigateTo(file);
                } else if (file.isFile()) {
                    final String extension = FilenameUtils.getExtension(file.getName());
                    // XMP files go to any app that views plain text. If no such app exists, a
                    // toast shows the exception message.
                    if ("xmp".equalsIgnoreCase(extension)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "text/plain");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Other files are dispatched by MIME type. Media opens in
                        // PhotoFolderActivity with the file URI in the "intentUri" extra. Other
                        // known types go to MediaFileHelper. An unmapped extension only shows a
                        // toast.
                        final String contentType = MimeTypes.getMimeType(extension);
                        if (contentType != null) {
                            if (contentType.contains("image") || contentType.contains("video") ||
                                    contentType.contains("audio")) {
                                Intent intent = new Intent(getActivity(), PhotoFolderActivity.class);
                                intent.putExtra("intentUri", Uri.fromFile(file));
                                startActivity(intent);
                            } else {
                                MediaFileHelper.openFile(getActivity(), file);
                            }
                        } else {
                            Toast.makeText(getActivity(), "Unknown content type.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        // Long-pressing an item starts the contextual action mode handled by the listener below.
        photoGrid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);

        photoGrid.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                  long id, boolean checked) {
                File file = (File) ((GridView)getView().findViewById(R.id.gridview)).
                        getItemAtPosition(position);
                // The ".." entry is never added, so checking only that entry leaves the count at 0
                // and ends the mode at once. Unchecking removes the file, and the set ignores
                // repeated adds.
                if (checked && (file.isFile() ||
                        file.isDirectory() && !file.getName().equalsIgnoreCase(".."))) {
                    selectedFiles.add(file);
                } else {
                    selectedFiles.remove(file);
                }

                final int checked_count = selectedFiles.size();
                // A count of zero finishes the mode. Otherwise the subtitle shows the count, and
                // invalidate re-runs onPrepareActionMode so menu visibility follows the selection.
                switch (checked_count) {
                    case 0: {
                        mode.finish();
                        break;
                    }
                    case 1: {
                        mode.setSubtitle("1 " + getResources().getString(R.string.part_object));
                        mode.invalidate();
                        break;
                    }
                    default: {
                        mode.setSubtitle("" + selectedFiles.size() + " " + getResources().getString(R.string.part_objects));
                        mode.invalidate();
                        break;
                    }
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.setTitle(R.string.title_select_files);
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.action_mode_explorer, menu);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == R.id.menu_collage) {
                    if (!selectedFiles.isEmpty()) {
                        // The selected files go to CollageActivity as a list of file URIs in the
                        // "uris" extra.
                        Intent intent = new Intent(getActivity(), CollageActivity.class);
                        ArrayList<Uri> files = new ArrayList<>();
                        for (File file : selectedFiles) {
                            files.add(Uri.fromFile(file));
                        }
                        intent.putExtra("uris", files);
                        startActivity(intent);
                    }
                    mode.finish();
                    return true;
                }
                if (item.getItemId() == R.id.menu_copy) {
                    // The host activity must implement FileActionListener, or this cast throws
                    // ClassCastException.
                    FileActionListener listener = (FileActionListener)getActivity();
                    // The live set is passed, and mode.finish() then clears it through
                    // onDestroyActionMode. The listener must copy anything it keeps past this
                    // call.
                    listener.onCopyRequested(selectedFiles);
                    mode.finish();
                    return true;
                }

                if (item.getItemId() == R.id.menu_move) {
                    FileActionListener listener = (FileActionListener)getActivity();
                    listener.onMoveRequested(selectedFiles);
                    mode.finish();
                    return true;
                }

                if (item.getItemId() == R.id.menu_delete) {
                    // The selection is copied into a new list before finish() empties it.
                    ConfirmDeleteDialog.newInstance(new ArrayList<>(selectedFiles))
                            .show(getFragmentManager(), "Delete Files Dialog");
                    mode.finish();
                    return true;
                }

                if (item.getItemId() == R.id.menu_rename) {
                    // Rename is only visible when exactly one entry is selected, so next() returns
                    // that single entry.
                    Uri uri = Uri.fromFile(selectedFiles.iterator().next());
                    RenameDialog.newInstance(uri.toString()).show(getFragmentManager(), "Rename Folder Dialog");
                    mode.finish();
                    return true;
                }

                if (item.getItemId() == R.id.menu_share) {
                    ArrayList<Uri> files = new ArrayList<>();
                    for (File file : selectedFiles) {
                        files.add(Uri.fromFile(file));
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("*/*");
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.title_share)));
                    mode.finish();
                    return true;
                }
                // Items not handled here return false so the system can process them.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                selectedFiles.clear();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Any selected directory hides collage, share, copy and move, while delete stays
                // available. Rename is shown only when exactly one entry is selected, file or
                // directory.
                int selectedDirs = 0;
                for (File file : selectedFiles) {
                    if (file.isDirectory()) {
                        ++selectedDirs;
                    }
                }
                menu.findItem(R.id.menu_collage).setVisible(selectedDirs == 0);
                menu.findItem(R.id.menu_share).setVisible(selectedDirs == 0);
                menu.findItem(R.id.menu_copy).setVisible(selectedDirs == 0);
                menu.findItem(R.id.menu_move).setVisible(selectedDirs == 0);
                menu.findItem(R.id.menu_rename).setVisible(selectedFiles.size() == 1);
                return true;
            }
        });

        final Button ok = rootView.findViewById(R.id.button_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.button_ok) {
                    FileActionListener listener = (FileActionListener)getActivity();
                    listener.onDirectoryChosen(currentDir);
                }
            }
        });

        // A saved directory takes priority over the arguments, so a recreated fragment reopens
        // where the user was. newInstance must supply a dir, because a null path makes new File
        // throw NullPointerException.
        String dir = null;
        if (savedInstanceState != null) {
            dir = savedInstanceState.getString("dir");
        }
        if (dir == null) {
            Bundle args = getArguments();
            if (args != null) {
                dir = args.getString("dir");
            }
        }
        try {
            // If canonicalisation fails, the path is kept as given.
            currentDir = new File(dir).getCanonicalFile().getAbsoluteFile();
        } catch (IOException ex) {
            currentDir = new File(dir);
        }

        TextView directory = rootView.findViewById(R.id.current_dir);
        directory.setText("\uD83D\uDCC1 " + currentDir.getName());

        // The adapter starts empty; onStart fills it through refreshList.
        FileArrayAdapter adapter = new FileArrayAdapter(getActivity(), true);
        photoGrid.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Stored under the key that onCreateView checks before the arguments.
        bundle.putString("dir", currentDir.toString());
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relisting on every start picks up changes made while the fragment was not shown.
        refreshList();
    }

    static FileExplorerFragment newInstance(String dir) {
        FileExplorerFragment f = new FileExplorerFragment();

        Bundle args = new Bundle();
        args.putString("dir", dir);
        f.setArguments(args);

        return f;
    }

    /**
     * Reuses the grid's current adapter: it clears it, adds the listing, sorts with FileComparator
     * and notifies the grid. The view must already exist, because getView() is dereferenced.
     */
    void refreshList() {
        final File entries[] = listEntries(currentDir);
        final GridView photoGrid = getView().findViewById(R.id.gridview);
        final ArrayAdapter<File> adapter = (ArrayAdapter<File>)photoGrid.getAdapter();
        adapter.clear();
        adapter.addAll(entries);
        adapter.sort(new FileComparator());
        adapter.notifyDataSetChanged();
    }

    File getCurrentDir() {
        return currentDir;
    }

    /**
     * The canonical path collapses "..", so tapping ".." in /a/b leads to /a. Unlike refreshList,
     * this method installs a new adapter.
     */
    void navigateTo(File dir) {
        try {
            currentDir = dir.getCanonicalFile().getAbsoluteFile();
        } catch (IOException ex){
            currentDir = dir;
        }

        TextView directory = getView().findViewById(R.id.current_dir);
        directory.setText("\uD83D\uDCC1 " + currentDir.getName());

        final File entries[] = listEntries(currentDir);
        GridView photoGrid = getView().findViewById(R.id.gridview);

        ArrayAdapter<File> adapter = new FileArrayAdapter(getActivity(), true);
        adapter.addAll(entries);
        adapter.sort(new FileComparator());
        photoGrid.setAdapter(adapter);
    }

    /**
     * Directories are listed even when hidden; files are listed only when not hidden. listFiles
     * returns null for an unreadable or non-directory path, which becomes an empty array. Unless
     * dir has no parent, a ".." entry is put in front, so /a/b with files x and y gives [/a/b/..,
     * x, y] before sorting.
     */
    private File[] listEntries(final File dir) {
        File entries[] = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                File file = new File(dir, filename);
                return file.isDirectory() || (file.isFile() && !file.isHidden());
            }
        });
        if (entries == null) {
            entries = new File[0];
        }

        if (dir.getParentFile() != null) {
            File entriesWithParent[] = new File[entries.length + 1];
            entriesWithParent[0] = new File(dir, "..");
            System.arraycopy(entries, 0, entriesWithParent, 1, entries.length);
            entries = entriesWithParent;
        }
        return entries;
    }
}
