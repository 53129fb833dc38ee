/*
 * Tests FeedbackManager's launch counting. setLaunchThresholds gives the number of showIfNeeded
 * calls before the first prompt and the spacing of later ones. Each call counts one launch and
 * returns whether it showed the dialog, and setRated stops all prompts. The dialog is a
 * FeedbackDialog fragment added under the tag "FeedbackManager". A first test pins the ids in Ids
 * and Values to those in both R classes.
 */
package d.a.a.a.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.resources.Ids;
import app.resources.StringIds;
import app.resources.Values;
import eu.brisario.mapcam.R;

@RunWith(RobolectricTestRunner.class)
public class FeedbackManagerTest {

    @Test
    public void generatedIdsArePinnedToTheFieldValues() {
        assertEquals(Ids.collage, R.id.collage);
        assertEquals(Values.activity_collage, R.menu.activity_collage);
        assertEquals(Values.activity_collage, app.R.menu.activity_collage);
    }

    @Test
    public void promptShowsOnceTheLaunchThresholdIsReached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With 3 and 5, the third call is the first to prompt.
        FeedbackManager.setLaunchThresholds(activity, 3, 5);

        assertFalse(FeedbackManager.showIfNeeded(activity, "MapCam", "market://details?id=x"));
        assertFalse(FeedbackManager.showIfNeeded(activity, "MapCam", "market://details?id=x"));
        // Runs pending main-thread work so that a queued dialog would appear; none must.
        ShadowLooper.idleMainLooper();
        assertNull(activity.getFragmentManager().findFragmentByTag("FeedbackManager"));

        assertTrue(FeedbackManager.showIfNeeded(activity, "MapCam", "market://details?id=x"));
        // The fragment transaction is committed first so that the tag lookup finds it.
        activity.getFragmentManager().executePendingTransactions();
        FeedbackDialog dialog = (FeedbackDialog) activity.getFragmentManager().findFragmentByTag("FeedbackManager");
        assertNotNull(dialog);
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        // The positive button's label is the title_now string.
        assertEquals(activity.getString(StringIds.title_now), shown.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void laterPromptsUseTheRepeatThresholdUntilRated() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With 1 and 2, the first call prompts and then every second call: the first, the third
        // and so on.
        FeedbackManager.setLaunchThresholds(activity, 1, 2);
        assertTrue(FeedbackManager.showIfNeeded(activity, "MapCam", "market://details?id=x"));
        assertFalse(FeedbackManager.showIfNeeded(activity, "MapCam", "market://details?id=x"));
        assertTrue(FeedbackManager.showIfNeeded(activity, "MapCam", "market://details?id=x"));
        FeedbackManager.setRated(activity);
        // After setRated no call prompts, whatever the count.
        assertFalse(FeedbackManager.showIfNeeded(activity, "MapCam", "market://details?id=x"));
        assertFalse(FeedbackManager.showIfNeeded(activity, "MapCam", "market://details?id=x"));
    }
}
