/*
 * Counts app launches in private preferences and shows FeedbackDialog once the count reaches one
 * threshold for the first prompt, and another threshold for each prompt after it. Prompts continue
 * until the user rates the app. showIfNeeded is meant to run once per launch, and
 * setLaunchThresholds stores the two limits it compares against. FeedbackDialog calls setRated,
 * which stops all later prompts.
 */
package d.a.a.a.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class FeedbackManager
{
   

   public static void setLaunchThresholds(
         Context c, int launchesUntilPrompt,
         int launchesUntilRePrompt)
   {
      c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .putInt(KEY_LAUNCHES_UNTIL_FIRST_PROMPT, launchesUntilPrompt)
            .putInt(KEY_LAUNCHES_UNTIL_PROMPT, launchesUntilRePrompt)
            .apply();
   }
   
   public static void setRated(Context c)
   {
      c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_RATED, true).apply();
   }
   
   public static boolean isRated(Context c)
   {
      return c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_RATED, false);
   }
   
   /**
    * Example: with a first threshold of 3, a re-prompt threshold of 5 and a counter of 0, calls
    * one and two store 1 and 2. Call three reaches 3, shows the dialog, clears the first-launch
    * flag and stores 0. The next prompt then comes on the fifth call after that.
    */
   public static boolean showIfNeeded(final Activity activity, String title,
            String marketURL)
   {
      //Rated prevents the dialog from ever showing again
      if(isRated(activity))
         return false;
      
      SharedPreferences sp = activity.getSharedPreferences(PREFERENCES,
               Context.MODE_PRIVATE);
      SharedPreferences.Editor e = sp.edit();

      int launches = sp.getInt(KEY_LAUNCHES, 0);
      launches++;

      boolean showPrompt = false;
      if (sp.getBoolean(KEY_FIRST_LAUNCH, true))
      {
         // A threshold that was never set reads as 0. Since launches is at least 1 here, the
         // prompt then shows on every call.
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

      e.putInt(KEY_LAUNCHES, launches);
      e.apply();

      if (showPrompt)
      {
         FeedbackDialog dialog = FeedbackDialog.newInstance(title, marketURL);
         dialog.show(activity.getFragmentManager(), "FeedbackManager");
      }
      return showPrompt;
   }

   private static final String KEY_LAUNCHES_UNTIL_FIRST_PROMPT = "launchesUntilFirstPrompt";
   private static final String KEY_FIRST_LAUNCH = "firstLaunch";
   private static final String KEY_LAUNCHES_UNTIL_PROMPT = "launchesUntilPrompt";
   private static final String KEY_LAUNCHES = "launches";
   private static final String KEY_RATED = "rated2";
   private static final String PREFERENCES = "FeedbackManager";
}
