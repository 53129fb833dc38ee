/*
 * Dialog that creates one folder under a given directory from a typed name and then tells the host
 * activity through FileOperationCallback. The directory path travels in the fragment arguments;
 * the text field is built in onCreateDialog and read back when OK is pressed.
 */
package eu.brisario.mapcam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

/**
 * Asks for a name and creates that folder in the given directory. The host activity must implement
 * FileOperationCallback, which is told once the folder exists. An empty name creates nothing.
 */
public class CreateFolderDialog extends DialogFragment implements DialogInterface.OnClickListener {

  private EditText nameField;

  public static CreateFolderDialog newInstance(File directory) {
    CreateFolderDialog d = new CreateFolderDialog();
    Bundle args = new Bundle();
    // Kept as a path string in the arguments so it survives the fragment being re-created.
    args.putString("dir", directory.getPath());
    d.setArguments(args);
    return d;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    nameField = new EditText(getActivity());
    nameField.setHint(R.string.message_folder_name);
    return new AlertDialog.Builder(getActivity())
      .setTitle(R.string.title_new_folder).setView(nameField)
      .setPositiveButton(android.R.string.ok, this)
      .setNegativeButton(android.R.string.cancel, null).create();
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    String name = nameField.getText().toString().trim();
    if (name.isEmpty())
      return;
    File folder = new File(getArguments().getString("dir"), name);
    // mkdir makes only the last element, so it fails when the folder already exists or its parent
    // is missing; the toast then shows and the callback is skipped.
    if (!folder.mkdir()) {
      Toast.makeText(getActivity(), "Error creating " + folder.getPath() + ".", Toast.LENGTH_LONG).show();
      return;
    }
    ((FileOperationCallback) getActivity()).onOperationFinished();
  }
}
