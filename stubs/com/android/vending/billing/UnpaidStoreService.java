// Stand-in for the Play Store's billing service, which is not rebuilt: it answers as for a user who
// has bought nothing, owns no purchases and cannot buy (buy intents are unavailable). Only a test
// binds it, by its own call.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class UnpaidStoreService extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        return result;
    }
}
