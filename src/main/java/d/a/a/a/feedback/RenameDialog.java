/*
 * Asks for a new name for a file, with the field prefilled with the file's title, and on OK
 * renames the file through FileOperations. A failure shows a toast; a success calls the hosting
 * activity as a RenameListener. The text being typed is saved across fragment recreation.
 */
package d.a.a.a.feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import app.resources.StringIds;
import app.file.FileOperations;
import app.utils.FileNameUtils;

import java.io.IOException;

public class RenameDialog extends DialogFragment implements
         DialogInterface.OnClickListener
{

   public static RenameDialog newInstance(String file)
   {
      RenameDialog d = new RenameDialog();
      Bundle args = new Bundle();
      args.putSerializable("uri", file);
      d.setArguments(args);
      return d;
   }

   /**
    * Only OK is wired to this listener; Cancel passes null and just closes. An empty name returns
    * without renaming, and the dialog still closes.
    */
   @Override
   public void onClick(DialogInterface dialog, int which)
   {
      String newName = nameField.getText().toString();
      if (newName.equals(""))
         return;

      String file = (String) getArguments().getSerializable("uri");

      boolean success = false;
      try
      {
         // A false result and an IOException both end in a toast, and success stays false for
         // both.
         success = FileOperations.renameFile(getActivity(), file, newName);
         if (!success)
            Toast.makeText(getActivity(), "Error renaming " + file + ".",
                     Toast.LENGTH_LONG).show();
      }
      catch (IOException e)
      {
         Toast.makeText(getActivity(), "Error renaming " + file + ". "
                  + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
      }

      // The hosting activity must implement RenameListener, otherwise this cast throws. The call
      // runs only when renameFile returned true.
      if (success)
         ((RenameListener) getActivity()).onRenamed(file, newName);
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState)
   {
      nameField = new EditText(getActivity());
      // Caps typed names at 127 characters.
      InputFilter[] f = { new InputFilter.LengthFilter(127) };
      nameField.setFilters(f);
      String name = null;
      // After recreation, the typed text comes back from onSaveInstanceState instead of the file's
      // title.
      if (savedInstanceState != null)
         name = savedInstanceState.getString("name");
      else
      {
         String file = (String) getArguments().getSerializable("uri");
         name = FileNameUtils.getTitleForUri(getActivity(), file);
      }

      // With no title to prefill, the dialog dismisses itself instead of offering an empty field.
      if (name == null)
         dismiss();
      else
         nameField.setText(name);

      return new AlertDialog.Builder(getActivity())
               .setTitle(StringIds.title_rename).setView(nameField)
               .setPositiveButton(android.R.string.ok, this)
               .setNegativeButton(android.R.string.cancel, null).create();
   }

   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);
      outState.putString("name", nameField.getText().toString());
   }

   private EditText nameField;
}
