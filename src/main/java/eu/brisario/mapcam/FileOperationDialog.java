/*
 * Runs a copy, move or delete over a list of files on a background thread while a cancellable
 * dialog shows progress. newDialog packs the files, the operation code and the destination into
 * the arguments. onCreateDialog builds the dialog, and the first onResume starts the worker. The
 * worker handles files in order and reports errors as toasts. It then calls the host's
 * FileOperationCallback, so the host activity must implement that interface, and dismisses the
 * dialog.
 */
package eu.brisario.mapcam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FileOperationDialog extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Keeps later onResume calls on this instance from starting a second worker.
     */
    private boolean started = false;
    /**
     * Written on the UI thread and read by the worker, hence volatile. It is checked before each
     * file, so a file already in progress still completes.
     */
    private volatile boolean cancelled = false;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Files handled before the cancel keep their new state; nothing is undone.
        cancelled = true;
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int operation = getArguments().getInt("operation");

        // operation: 1 = copy, 2 = move, 3 = delete
        int messageRessource = 0;
        switch (operation) {
            case 1:
                messageRessource = R.string.title_copy_files;
                break;
            case 2:
                messageRessource = R.string.title_move_files;
                break;
            case 3:
                messageRessource = R.string.title_delete_files;
            default:
                break;
        }

        // An empty message is set so the dialog has a message view for the worker's later
        // setMessage calls.
        return new AlertDialog.Builder(getActivity()).setTitle(messageRessource).setMessage("")
                .setView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_file_operation, null))
                .setNegativeButton(android.R.string.cancel, this).create();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (started) {
            return;
        }
        started = true;

        Bundle args = getArguments();
        final List<File> files = (ArrayList<File>) args.getSerializable("files");
        final int operation = args.getInt("operation");
        final File destination = (File) args.getSerializable("destination");
        // Kept for the worker, since getActivity() turns null once the host is destroyed.
        final Activity activity = getActivity();

        // Errors are handled per file and never stop the loop.
        new Thread() {
            @Override
            public void run() {
                int count = 0;
                for (File file : files) {
                    if (cancelled) {
                        break;
                    }

                    ++count;
                    final AlertDialog dialog = (AlertDialog) getDialog();
                    if (dialog == null) {
                        continue;
                    }
                    final String progressText = Integer.toString(count) + "/" +
                                                files.size() + " - " + file.getName();
                    final ProgressBar bar = dialog.findViewById(R.id.progress);
                    // Multiplying before dividing keeps integer precision. With a max of 100 and 3
                    // files, progress runs 33, 66, 100, whereas 100 * (1 / 3) would stay 0.
                    final int progress = bar.getMax() * count / files.size();
                    // Views may only be touched on the UI thread, so progress updates and toasts
                    // are posted through the saved activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setMessage(progressText);
                            bar.setProgress(progress);
                        }
                    });
                    // The destination file keeps the source name. For delete no destination is
                    // passed, and dstFile goes unused.
                    File dstFile = new File(destination, file.getName());

                    switch (operation) {
                        case 1:
                            try {
                                // FileUtils.copyFile overwrites an existing target. A failure
                                // shows a toast and the loop moves on.
                                FileUtils.copyFile(file, dstFile);
                            } catch (IOException | IllegalArgumentException e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, "Error copying file. " +
                                                e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            break;
                        case 2:
                            try {
                                // FileUtils.moveFile throws an IOException when the target already
                                // exists, so an existing file is reported here, not overwritten.
                                FileUtils.moveFile(file, dstFile);
                            } catch (IOException e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, "Error moving file. " +
                                                e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            break;
                        case 3:
                            // File.delete returns false instead of throwing, including for a
                            // directory that still has contents.
                            if (!file.delete()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, "Error deleting file. " +
                                                file.getName(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        default:
                            break;
                    }
                }
                // A host destroyed meanwhile is not notified and nothing is dismissed: a recreated
                // host has a restored copy of this dialog, which runs the list again.
                if (activity.isDestroyed()) {
                    return;
                }
                ((FileOperationCallback)activity).onOperationFinished();
                // The callback just above and this dismiss both run on the worker thread, not the
                // UI thread, so the host's onOperationFinished must post any UI work itself.
                dismiss();
            }
        }.start();
    }

    public static DialogFragment newDialog(Collection<File> files, int operation, File destination) {
        final DialogFragment dialog = new FileOperationDialog();
        final Bundle args = new Bundle();
        // A new ArrayList is stored because it is Serializable and separate from the caller's
        // collection, which may be cleared afterwards.
        args.putSerializable("files", new ArrayList<>(files));
        args.putInt("operation", operation);
        args.putSerializable("destination", destination);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Variant without a destination, meant for deletes; the worker then reads the destination back
     * as null.
     */
    public static DialogFragment newDialog(Collection<File> files, int operation) {
        final DialogFragment dialog = new FileOperationDialog();
        final Bundle args = new Bundle();
        args.putSerializable("files", new ArrayList<>(files));
        args.putInt("operation", operation);
        dialog.setArguments(args);
        return dialog;
    }
}
