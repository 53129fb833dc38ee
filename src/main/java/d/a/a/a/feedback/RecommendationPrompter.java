package d.a.a.a.feedback;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;

public class RecommendationPrompter
{

   /**
    * Thresholds are stored per adId preferences file. An unset threshold reads as 0, so the prompt
    * shows on the first call.
    */
   public static void setLaunchThresholds(
         Context c, String adId, int launchesUntilFirstPrompt, int launchesUntilPrompt)
   {
      c.getSharedPreferences(adId, Context.MODE_PRIVATE)
            .edit()
            .putInt(KEY_LAUNCHES_UNTIL_FIRST_PROMPT, launchesUntilFirstPrompt)
            .putInt(KEY_LAUNCHES_UNTIL_PROMPT, launchesUntilPrompt)
            .commit();
   }

   /**
    * 
    * @param activity The current activity that is running.
    * @param adId The name of the preferences that count the launches, also used as the
    *           dialog's tag.
    * @param layout The layout of the View for the Dialog. The Dialog will use the given layout
    *           specified here to inflate the view.
    * @param marketURL The URL opened when the user chooses to look at the recommendation.
    * @return Whether the prompt was displayed.
    */
   public static boolean showIfNeeded(final Activity activity, String adId, int layout,
            String marketURL)
   {
      SharedPreferences sp = activity.getSharedPreferences(adId,
               Context.MODE_PRIVATE);
      SharedPreferences.Editor e = sp.edit();

      int launches = sp.getInt(KEY_LAUNCHES, 0);
      launches++;

      boolean showPrompt = false;
      // The first prompt uses its own threshold, then firstLaunch is cleared and later prompts use
      // launchesUntilPrompt. For example, with thresholds 5 and 10 the prompt shows on the 5th
      // call and then on every 10th call after that.
      if (sp.getBoolean(KEY_FIRST_LAUNCH, true))
      {
         if (launches >= sp.getInt(KEY_LAUNCHES_UNTIL_FIRST_PROMPT, 0))
         {
            showPrompt = true;
            e.putBoolean(KEY_FIRST_LAUNCH, false);
            launches = 0;
         }
      }
      else
      {
         if (launches >= sp.getInt(KEY_LAUNCHES_UNTIL_PROMPT, 0))
         {
            showPrompt = true;
            launches = 0;
         }
      }

      // The counter is saved on every call and is 0 right after a prompt.
      e.putInt(KEY_LAUNCHES, launches);
      e.commit();

      if (showPrompt)
      {
         DialogFragment dialog = RecommendationDialog.newInstance(adId,
                  layout, marketURL);
         // The user must pick a button, and every button notifies the listener.
         dialog.setCancelable(false);
         dialog.show(activity.getFragmentManager(), adId);
      }
      return showPrompt;
   }

   private static final String KEY_LAUNCHES_UNTIL_FIRST_PROMPT = "launchesUntilFirstPrompt";
   private static final String KEY_FIRST_LAUNCH = "firstLaunch";
   private static final String KEY_LAUNCHES_UNTIL_PROMPT = "launchesUntilPrompt";
   private static final String KEY_LAUNCHES = "launches";
}
