/*
 * Asks the user to confirm deleting a list of files, and on the positive button hands that list to
 * a FileOperationDialog with operation code 3; cancel just dismisses. Create it through
 * newInstance, because onClick reads the list back from the fragment arguments under the "files"
 * key.
 */
package eu.brisario.mapcam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

public class ConfirmDeleteDialog extends DialogFragment implements DialogInterface.OnClickListener {
  /**
   * The list is stored in the arguments as a Serializable, so it stays attached to the fragment
   * and can be read again in onClick after a recreation.
   */
  public static DialogFragment newInstance(ArrayList<File> files) {
    DialogFragment settingsDlg = new ConfirmDeleteDialog();
    Bundle args = new Bundle();
    args.putSerializable("files", files);
    settingsDlg.setArguments(args);
    return settingsDlg;
  }

  @Override
  public void onClick(DialogInterface ad, int arg1) {
    // operation code 3: delete
    DialogFragment deleteFolderDlg = FileOperationDialog.newDialog((ArrayList<File>) getArguments().getSerializable("files"), 3);
    // Not cancelable, so the back key and outside taps cannot dismiss the delete operation dialog.
    deleteFolderDlg.setCancelable(false);
    deleteFolderDlg.show(getFragmentManager(), "Delete Files Dialog");
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity()).setTitle(R.string.title_delete_files)
      .setMessage(R.string.message_delete_files)
      .setPositiveButton(R.string.title_delete, this)
      .setNegativeButton(android.R.string.cancel, null)
      .create();
  }
}
