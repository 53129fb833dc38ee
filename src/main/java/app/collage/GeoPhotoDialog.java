/*
 * Dialog fragment that shows an alert with the geo photo collage title and message; the OK button
 * has no listener, so it only dismisses the dialog.
 */
package app.collage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import app.resources.StringIds;

public class GeoPhotoDialog extends DialogFragment {

    static GeoPhotoDialog newInstance() {
        return new GeoPhotoDialog();
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        return new AlertDialog.Builder(getActivity()).setMessage(StringIds.message_geo_photo_collage).setTitle(StringIds.title_geo_photo_collage).setPositiveButton(android.R.string.ok, null)
                .create();
    }

}
