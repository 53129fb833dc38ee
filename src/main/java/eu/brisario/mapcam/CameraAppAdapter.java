/*
 * Fills the chooser rows: ArrayAdapter inflates or reuses each row, and getView then replaces its
 * text with the app's label from the package manager and puts the app icon at the start of the
 * text.
 */
package eu.brisario.mapcam;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the camera-app chooser: each app's label with its icon to the left.
 */
public class CameraAppAdapter extends ArrayAdapter<ResolveInfo> {
  /**
   * Id of the TextView inside each row layout; getView looks it up again in every row.
   */
  private final int textViewResourceId;

  public CameraAppAdapter(Context context, int resource, int textViewResourceId, List<ResolveInfo> apps) {
    super(context, resource, textViewResourceId, apps);
    this.textViewResourceId = textViewResourceId;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The parent call writes the item's toString, which the next lines overwrite.
    View row = super.getView(position, convertView, parent);
    PackageManager pm = getContext().getPackageManager();
    ResolveInfo info = getItem(position);
    TextView text = row.findViewById(textViewResourceId);
    text.setText(info.loadLabel(pm));
    text.setCompoundDrawablesWithIntrinsicBounds(info.loadIcon(pm), null, null, null);
    // Padding is in pixels, not dp.
    text.setCompoundDrawablePadding(16);
    return row;
  }
}
