/*
 * Activity that hosts a file explorer fragment and keeps a one-slot clipboard for copy and move.
 * Copy and move requests fill the clipboard and its operation code. The paste item, shown only
 * while the clipboard holds files, hands them with the current folder to a non-cancelable
 * FileOperationDialog and then empties the clipboard. Finished operations and renames refresh the
 * fragment's list on the UI thread. The clipboard survives recreation through the saved instance
 * state, and choosing a folder or cancelling ends the activity with a result.
 */
package eu.brisario.mapcam;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.theme.ThemeHelper;
import d.a.a.a.feedback.RenameListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class ExplorerActivity extends Activity implements FileActionListener, FileOperationCallback, RenameListener
{
    /**
     * Files waiting for paste. onCreate sets this either from the saved state or as an empty list,
     * and each paste empties it.
     */
    private ArrayList<File> clipboardFiles;
    // 1 = copy, 2 = move
    private int clipboardOperation;

    /**
     * A non-null folder returns RESULT_OK with its path under "folder"; null means cancel. When
     * the activity runs inside a parent activity, the result is set on the parent instead.
     */
    @Override
    public void onDirectoryChosen(File folder)
    {
        if (folder != null)
        {
            Intent result = new Intent();
            result.putExtra("folder", folder.toString());
            if (getParent() != null)
            {
                getParent().setResult(RESULT_OK, result);
            }
            else
            {
                setResult(RESULT_OK, result);
            }
        }
        else
        {
            if (getParent() != null)
            {
                getParent().setResult(RESULT_CANCELED);
            }
            else
            {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }

    @Override
    public void onMoveRequested(Collection<File> files)
    {
        // Replaces any earlier clipboard content, so only the latest request gets pasted.
        // invalidateOptionsMenu makes onPrepareOptionsMenu show the paste item.
        clipboardFiles.clear();
        clipboardFiles.addAll(files);
        clipboardOperation = 2;
        invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        ThemeHelper.applySavedTheme(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Restores the clipboard written by onSaveInstanceState, so a pending copy or move
            // survives recreation such as rotation.
            clipboardFiles = (ArrayList<File>)savedInstanceState.getSerializable("files");
            clipboardOperation = savedInstanceState.getInt("operation");
        }
        else
        {
            clipboardFiles = new ArrayList<File>();
        }
        setContentView(R.layout.activity_explorer);
        FragmentManager fm = getFragmentManager();
        FileExplorerFragment fragment = (FileExplorerFragment)fm.findFragmentById(R.id.fragment);
        // After recreation the framework re-attaches the existing fragment, so a new one is made
        // only on first creation. The launching intent must carry a "dir" extra, which also
        // supplies the action bar title.
        if (fragment == null)
        {
            fragment = FileExplorerFragment.newInstance(getIntent().getExtras().getString("dir"));

            fm.beginTransaction().add(R.id.fragment, fragment).commit();
        }
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(new File(getIntent().getExtras().getString("dir")).getName());
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        // The info dialog appears only on the first launch; commit writes the flag at once so it
        // stays off afterwards.
        if (prefs.getBoolean("showNewCollageFunctionDialog", true))
        {
            DialogFragment dlg = CollageInfoDialog.newInstance();
            dlg.show(getFragmentManager(), "New Collage Function Dialog");
            prefs.edit().putBoolean("showNewCollageFunctionDialog", false).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_explorer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Handle item selection
        if (id == android.R.id.home)
        {
            finish();
            return true;
        }
        else if (id == R.id.menu_new_folder)
        {
            // Expects the fragment to be attached; the new folder is made in the folder the
            // fragment currently shows.
            FileExplorerFragment fragment = (FileExplorerFragment)getFragmentManager().findFragmentById(R.id.fragment);
            DialogFragment dlg = CreateFolderDialog.newInstance(fragment.getCurrentDir());
            dlg.show(getFragmentManager(), "New Folder Dialog");
            return true;
        }
        else if (id == R.id.menu_paste)
        {
            FileExplorerFragment fragment = (FileExplorerFragment)getFragmentManager().findFragmentById(R.id.fragment);
            File targetDir = fragment.getCurrentDir();
            // An empty clipboard, or an operation code other than 1 or 2, shows no dialog, but the
            // menu is still refreshed.
            if (!clipboardFiles.isEmpty())
            {
                switch (clipboardOperation)
                {
                    case 1:
                        DialogFragment dlg = FileOperationDialog.newDialog(clipboardFiles, 1, targetDir);
                        // Back presses and outside touches do not dismiss the dialog while it
                        // runs.
                        dlg.setCancelable(false);
                        dlg.show(getFragmentManager(), "Copy Files Dialog");
                        // The clipboard is emptied right after the dialog is shown, so the paste
                        // item hides once the menu is refreshed below.
                        clipboardFiles.clear();
                        break;
                    case 2:
                        dlg = FileOperationDialog.newDialog(clipboardFiles, 2, targetDir);
                        dlg.setCancelable(false);
                        dlg.show(getFragmentManager(), "Move Files Dialog");
                        clipboardFiles.clear();
                        break;
                }
            }
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        MenuItem item = menu.findItem(R.id.menu_paste);
        // The paste item is visible only while the clipboard holds files.
        item.setVisible(!clipboardFiles.isEmpty());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putSerializable("files", clipboardFiles);
        outState.putInt("operation", clipboardOperation);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCopyRequested(Collection<File> files)
    {
        clipboardFiles.clear();
        clipboardFiles.addAll(files);
        clipboardOperation = 1;
        invalidateOptionsMenu();
    }

    @Override
    public void onOperationFinished()
    {
        refreshFragment();
    }

    private void refreshFragment()
    {
        // Posts to the UI thread so callbacks arriving on other threads can still update the list.
        // The fragment is looked up when the task runs and skipped if it is gone.
        runOnUiThread(new Runnable(){

            @Override
            public void run()
            {
                FragmentManager fm = getFragmentManager();
                FileExplorerFragment fragment = (FileExplorerFragment)fm.findFragmentById(R.id.fragment);
                if (fragment != null)
                {
                    fragment.refreshList();
                }
            }});
    }

    @Override
    public void onRenamed(String oldName, String newName)
    {
        refreshFragment();
    }
}
