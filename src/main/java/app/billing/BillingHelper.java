/*
 * Keeps a record of the user's purchases as boolean flags in a private "purchases"
 * SharedPreferences file and answers entitlement questions from those flags. When bound as a
 * ServiceConnection, onServiceConnected keeps the billing service interface and rewrites every
 * known one-time and subscription flag from the service's current lists; onServiceDisconnected
 * drops the interface. launchPurchase needs a connected service and starts the store's buy flow
 * for a result, and handlePurchaseResult then sets the flag named by the bought productId. The
 * static checks read only the stored flags, so they work without any connection and reflect the
 * last sync or purchase.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingHelper implements ServiceConnection {

	/**
	 * Used for the package name sent to the service and for opening the preferences file.
	 */
	private final Context context;
	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; launchPurchase tests it
	 * before calling the service.
	 */
	private IInAppBillingService billingService;

	public BillingHelper(Context context) {
		this.billingService = null;
		this.context = context;
	}

	/**
	 * A missing key counts as false; either ultimate deal flag also grants the collage templates.
	 */
	public static boolean hasCollageTemplates(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getBoolean("collage.templates", false)
				|| preferences.getBoolean("collage.templates.subscription", false)
				|| preferences.getBoolean("ultimate.deal", false)
				|| preferences.getBoolean("ultimate.deal.subscription", false);
	}

	/**
	 * Unlike the other checks, there is no subscription key for pro features, and pro.version does
	 * not grant them.
	 */
	public static boolean hasProFeatures(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getBoolean("pro.features", false)
				|| preferences.getBoolean("ultimate.deal", false)
				|| preferences.getBoolean("ultimate.deal.subscription", false);
	}

	public static boolean hasProVersion(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getBoolean("pro.version", false)
				|| preferences.getBoolean("pro.version.subscription", false)
				|| preferences.getBoolean("ultimate.deal", false)
				|| preferences.getBoolean("ultimate.deal.subscription", false);
	}

	public static boolean hasUltimateDeal(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getBoolean("ultimate.deal", false)
				|| preferences.getBoolean("ultimate.deal.subscription", false);
	}

	/**
	 * Ad-free is the broadest check: any of five ad-free flags, either pro version flag or either
	 * ultimate deal flag. For example, with only "pro.version.subscription" stored as true, this
	 * and hasProVersion return true but hasProFeatures returns false.
	 */
	public static boolean isAdFree(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getBoolean("ad.free", false)
				|| preferences.getBoolean("ad.free.subscription", false)
				|| preferences.getBoolean("ad.free.subscription.2", false)
				|| preferences.getBoolean("ad.free.subscription.half.yearly", false)
				|| preferences.getBoolean("ad.free.subscription.monthly", false)
				|| preferences.getBoolean("pro.version", false)
				|| preferences.getBoolean("pro.version.subscription", false)
				|| preferences.getBoolean("ultimate.deal", false)
				|| preferences.getBoolean("ultimate.deal.subscription", false);
	}

	/**
	 * Without a connection it shows a toast and returns without throwing; a RemoteException from
	 * getBuyIntent reaches the caller. The purchase result arrives in the activity's
	 * onActivityResult under requestCode, and that data is what handlePurchaseResult expects.
	 */
	public void launchPurchase(Activity activity, String item, String type, int requestCode) throws IntentSender.SendIntentException, RemoteException {
		if (billingService == null) {
			Toast.makeText(activity, "Billing service not connected.", Toast.LENGTH_LONG).show();
			return;
		}
		Bundle buyIntentBundle = billingService.getBuyIntent(3, context.getPackageName(), item, type, null);
		// A response code not listed below, such as 2, gives the user no feedback.
		switch (buyIntentBundle.getInt("RESPONSE_CODE")) {
			case 0: // RESULT_OK
				PendingIntent pi = buyIntentBundle.getParcelable("BUY_INTENT");
				// The empty Intent and the zero flag values add nothing to the buy intent the
				// service returned.
				activity.startIntentSenderForResult(pi.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				break;
			case 1: // RESULT_USER_CANCELED
				Toast.makeText(activity, "User pressed back or canceled a dialog", Toast.LENGTH_LONG).show();
				break;
			case 3: // RESULT_BILLING_UNAVAILABLE
				Toast.makeText(activity, "Billing API version is not supported for the type requested", Toast.LENGTH_LONG).show();
				break;
			case 4: // RESULT_ITEM_UNAVAILABLE
				Toast.makeText(activity, "Requested product is not available for purchase", Toast.LENGTH_LONG).show();
				break;
			case 5: // RESULT_DEVELOPER_ERROR
				Toast.makeText(activity, "Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest", Toast.LENGTH_LONG).show();
				break;
			case 6: // RESULT_ERROR
				Toast.makeText(activity, "Fatal error during the API action", Toast.LENGTH_LONG).show();
				break;
			case 7: // RESULT_ITEM_ALREADY_OWNED
				Toast.makeText(activity, "Cannot purchase since item is already owned", Toast.LENGTH_LONG).show();
				break;
			case 8: // RESULT_ITEM_NOT_OWNED
				Toast.makeText(activity, "Cannot consume since item is not owned", Toast.LENGTH_LONG).show();
				break;
		}
	}

	// ServiceConnection interface methods

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// Stored before the sync below, so launchPurchase can work even if both purchase queries
		// fail.
		this.billingService = IInAppBillingService.Stub.asInterface(binder);
		Bundle adFeaturesBundle = null;
		Bundle subscriptionsBundle = null;
		try {
			adFeaturesBundle = this.billingService.getPurchases(3, this.context.getPackageName(), "inapp", null);
		} catch (RemoteException e) {
			// Ignored: stored purchases stay unchanged
		}
		// Only a successful response rewrites the flags; a thrown RemoteException or a non-zero
		// code leaves the stored values as they were.
		if (adFeaturesBundle != null && adFeaturesBundle.getInt("RESPONSE_CODE") == 0) {
			// Every flag starts false and all five are written back, so a product the service no
			// longer lists is cleared. For example, a list of just "pro.version" stores
			// pro.version true and the other four false.
			boolean removeAds = false, proVersion = false, collageTemplates = false, ultimateDeal = false, proFeatures = false;
			// Product ids not named below are ignored.
			for (String item : adFeaturesBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")) {
				if (item.equals("ad.free")) {
					removeAds = true;
				} else if (item.equals("pro.version")) {
					proVersion = true;
				} else if (item.equals("collage.templates")) {
					collageTemplates = true;
				} else if (item.equals("ultimate.deal")) {
					ultimateDeal = true;
				} else if (item.equals("pro.features")) {
					proFeatures = true;
				}
			}
			// One editor commits all five flags together; apply writes to disk in the background.
			getPreferences(context).edit().putBoolean("ad.free", removeAds).putBoolean("pro.version", proVersion).putBoolean("collage.templates", collageTemplates).putBoolean("ultimate.deal", ultimateDeal).putBoolean("pro.features", proFeatures).apply();
		}
		try {
			// Queried separately, so a failure of the one-time purchase query does not stop the
			// subscription sync.
			subscriptionsBundle = this.billingService.getPurchases(3, this.context.getPackageName(), "subs", null);
		} catch (RemoteException e) {
			// Ignored: stored subscriptions stay unchanged
		}
		if (subscriptionsBundle != null && subscriptionsBundle.getInt("RESPONSE_CODE") == 0) {
			// Same rule as above: each subscription flag is reset unless the list names it.
			boolean removeAdsSubscription = false, removeAdsSubscription2 = false, removeAdsSubscriptionHalfYearly = false, removeAdsSubscriptionMonthly = false, proVersionSubscription = false, collageTemplatesSubscription = false, ultimateDealSubscription = false;
			for (String item : subscriptionsBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")) {
				if (item.equals("ad.free.subscription")) {
					removeAdsSubscription = true;
				} else if (item.equals("ad.free.subscription.2")) {
					removeAdsSubscription2 = true;
				} else if (item.equals("ad.free.subscription.half.yearly")) {
					removeAdsSubscriptionHalfYearly = true;
				} else if (item.equals("ad.free.subscription.monthly")) {
					removeAdsSubscriptionMonthly = true;
				} else if (item.equals("pro.version.subscription")) {
					proVersionSubscription = true;
				} else if (item.equals("collage.templates.subscription")) {
					collageTemplatesSubscription = true;
				} else if (item.equals("ultimate.deal.subscription")) {
					ultimateDealSubscription = true;
				}
			}
			// The subscription keys are separate from the one-time keys, so a sync of one list
			// never clears flags written from the other.
			getPreferences(context).edit().putBoolean("ad.free.subscription", removeAdsSubscription).putBoolean("ad.free.subscription.2", removeAdsSubscription2).putBoolean("ad.free.subscription.half.yearly", removeAdsSubscriptionHalfYearly).putBoolean("ad.free.subscription.monthly", removeAdsSubscriptionMonthly).putBoolean("pro.version.subscription", proVersionSubscription).putBoolean("collage.templates.subscription", collageTemplatesSubscription).putBoolean("ultimate.deal.subscription", ultimateDealSubscription).apply();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Stored flags are left alone, so the static checks keep answering while disconnected.
		this.billingService = null;
	}

	/**
	 * The productId is used directly as the preference key, so it only affects the checks above
	 * when it matches one of their keys. This only ever sets a flag to true; a product that is
	 * gone is cleared by the next sync in onServiceConnected.
	 */
	public void handlePurchaseResult(Intent data) {
		String result = data.getStringExtra("INAPP_PURCHASE_DATA");
		try {
			// Malformed JSON or a missing productId throws JSONException, caught below, and
			// nothing is stored.
			JSONObject json = new JSONObject(result);
			String item = json.getString("productId");
			getPreferences(context).edit().putBoolean(item, true).apply();
		} catch (JSONException e) {
			// Ignored: malformed purchase data is not stored
		}
	}

	private static SharedPreferences getPreferences(Context context) {
		// All flags live in this one private file, shared by the static checks and every instance.
		return context.getSharedPreferences("purchases", Context.MODE_PRIVATE);
	}
}
