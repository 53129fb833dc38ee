/*
 * Shows the product titles from R.array.in_app_products and starts a purchase for the tapped one.
 * The tapped position picks the product id in PRODUCTS and, by whether it falls before
 * IN_APP_COUNT, the type "inapp" or "subs"; the purchase goes through the host activity's
 * BillingConnectionProvider connection.
 */
package eu.brisario.mapcam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import app.billing.BillingConnectionProvider;

/**
 * Lists the products BillingHelper knows and launches the picked one through the activity's billing
 * connection. The result returns to the activity's onActivityResult under REQUEST_CODE.
 */
public class InAppProductsDialog extends DialogFragment {

  public static final int REQUEST_CODE = 1001;

  /**
   * Indexed by the tapped position, so the order must match the titles in R.array.in_app_products.
   */
  private static final String[] PRODUCTS = {"ad.free", "pro.version", "collage.templates", "pro.features", "ultimate.deal",
    "ad.free.subscription", "ad.free.subscription.2", "ad.free.subscription.half.yearly", "ad.free.subscription.monthly",
    "pro.version.subscription", "collage.templates.subscription", "ultimate.deal.subscription"};
  /** The first five are one-time products, the rest subscriptions. */
  private static final int IN_APP_COUNT = 5;

  public static InAppProductsDialog newInstance() {
    return new InAppProductsDialog();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity())
      .setTitle(R.string.title_purchase)
      .setItems(R.array.in_app_products, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Also catches the ClassCastException when the host is not a BillingConnectionProvider,
          // so every failure ends in a toast. Example: position 5 buys "ad.free.subscription" as
          // "subs".
          try {
            ((BillingConnectionProvider) getActivity()).getConnection().launchPurchase(getActivity(),
              PRODUCTS[which], which < IN_APP_COUNT ? "inapp" : "subs", REQUEST_CODE);
          } catch (Exception e) {
            Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
          }
        }
      })
      .setNegativeButton(android.R.string.cancel, null)
      .create();
  }
}
