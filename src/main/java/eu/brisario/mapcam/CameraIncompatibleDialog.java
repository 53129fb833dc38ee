/*
 * Shows a one-button alert with the camera-incompatibility message. newInstance attaches no
 * arguments, so the dialog has nothing to restore when it is recreated.
 */
package eu.brisario.mapcam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class CameraIncompatibleDialog extends DialogFragment {

    public static CameraIncompatibleDialog newInstance() {
        return new CameraIncompatibleDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getResources().getString(R.string.message_camera_incompatible))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // The OK handler is empty, so pressing the button only closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
    }
}
