/*
 * Binds BillingHelper, as a ServiceConnection, to UnpaidStoreService through Robolectric's shadow
 * for the billing bind intent, after seeding the "purchases" preferences with two bought products.
 * The tests then check three things: the connection clears purchases the service does not report,
 * a purchase attempt shows the service's refusal as a toast, and handlePurchaseResult stores a
 * product only for JSON purchase data with a productId. PermissionChecks reads the same stored
 * purchases.
 */
package eu.brisario.mapcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.UnpaidStoreService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.billing.BillingHelper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private Application app;
    private BillingHelper helper;

    @Before
    public void bindTheStoreStandIn() {
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // Registers the service for this exact action and package, so bindService below connects
        // to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", "BillingService"), new UnpaidStoreService());
        helper = new BillingHelper(app);
        // Both flags are set before binding, so the first test can see the connection clear them;
        // commit writes synchronously.
        app.getSharedPreferences("purchases", Context.MODE_PRIVATE).edit().putBoolean("pro.version", true)
                .putBoolean("ad.free.subscription", true).commit();
        assertTrue(app.bindService(intent, helper, Context.BIND_AUTO_CREATE));
        // Delivers the pending connection callback on the main looper before any test body runs.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void connectingClearsPurchasesTheStoreDoesNotReport() {
        assertFalse(BillingHelper.hasProVersion(app));
        assertFalse(BillingHelper.isAdFree(app));
        // Basic access follows the cleared purchases.
        assertFalse(PermissionChecks.hasBasicAccess(app));
    }

    @Test
    public void unpaidStoreRefusesToSell() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper.launchPurchase(activity, "pro.version", "inapp", InAppProductsDialog.REQUEST_CODE);
        // The refusal reaches the user only as a toast, and nothing is stored.
        assertEquals("Billing API version is not supported for the type requested", ShadowToast.getTextOfLatestToast());
        assertFalse(BillingHelper.hasProVersion(app));
    }

    @Test
    public void purchaseResultIsStoredAndMalformedOnesAreNot() {
        helper.handlePurchaseResult(new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"pro.version\"}"));
        // A single stored product opens all three access levels checked here.
        assertTrue(PermissionChecks.hasBasicAccess(app));
        assertTrue(PermissionChecks.hasMediaAccess(app));
        assertTrue(PermissionChecks.hasLimitedAccess(app));

        // Data that is not valid JSON, or that lacks productId, is ignored without throwing.
        helper.handlePurchaseResult(new Intent().putExtra("INAPP_PURCHASE_DATA", "{productId"));
        helper.handlePurchaseResult(new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"1\"}"));
        // The connection in the @Before method cleared the seeded flags, so the only true value
        // left is the product stored above.
        assertEquals(1, app.getSharedPreferences("purchases", Context.MODE_PRIVATE).getAll().values().stream()
                .filter(Boolean.TRUE::equals).count());
    }
}
