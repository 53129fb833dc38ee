/*
 * Three access levels, each true as soon as any one of its checks passes. The checks are evaluated
 * left to right and stop at the first true one.
 */
package eu.brisario.mapcam;

import android.content.Context;

import app.billing.BillingHelper;
import app.utils.SignatureCheck;

class PermissionChecks {

    static boolean hasBasicAccess(Context context) {
        return BillingHelper.hasUltimateDeal(context) ||
               BillingHelper.hasProVersion(context) ||
               GratisProChecker.isGratisPro(context) ||
               AppOfTheDayProChecker.isAppOfTheDayPro(context) ||
               SignatureCheck.hasMatchingSignature(context);
    }

    /**
     * Media access also accepts the pro-features and collage-template checks, which basic access
     * does not consult.
     */
    static boolean hasMediaAccess(Context context) {
        return BillingHelper.hasProFeatures(context) ||
               BillingHelper.hasProVersion(context) ||
               BillingHelper.hasCollageTemplates(context) ||
               GratisProChecker.isGratisPro(context) ||
               AppOfTheDayProChecker.isAppOfTheDayPro(context) ||
               SignatureCheck.hasMatchingSignature(context);
    }

    /**
     * Limited access starts from the ad-free check rather than any of the pro checks.
     */
    static boolean hasLimitedAccess(Context context) {
        return BillingHelper.isAdFree(context) ||
               GratisProChecker.isGratisPro(context) ||
               AppOfTheDayProChecker.isAppOfTheDayPro(context) ||
               SignatureCheck.hasMatchingSignature(context);
    }
}
