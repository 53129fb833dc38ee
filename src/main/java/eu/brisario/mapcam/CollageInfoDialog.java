/*
 * Shows a titled alert that announces the collage function and closes with its OK button.
 */
package eu.brisario.mapcam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class CollageInfoDialog extends DialogFragment {

    public static CollageInfoDialog newInstance() {
        CollageInfoDialog f = new CollageInfoDialog();

        // An empty arguments bundle is attached, and onCreateDialog reads nothing from it.
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null button listener is enough here, because the alert closes itself when the button
        // is pressed.
        return new AlertDialog.Builder(getActivity()).setMessage(R.string.message_new_collage_function)
                .setTitle(R.string.title_new_collage_function)
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
