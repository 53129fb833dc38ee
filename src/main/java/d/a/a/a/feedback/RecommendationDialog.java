/*
 * Shows a recommendation whose body is a layout supplied by the caller, offering to open a market
 * URL now, later, or never. Each button notifies an activity that implements
 * RecommendationListener with the fragment's tag. "No thanks" also pushes the launch counter in
 * the preferences named by the ad id so far down that RecommendationPrompter stops showing the
 * dialog.
 */
package d.a.a.a.feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.resources.StringIds;

public class RecommendationDialog extends DialogFragment
{

   /**
    * adId names the preference file that holds the launch counter. When the dialog is shown by
    * RecommendationPrompter, adId is also the fragment tag.
    */
   public static RecommendationDialog newInstance(String adId, int layout,
            String marketURL)
   {
      RecommendationDialog d = new RecommendationDialog();
      Bundle args = new Bundle();
      args.putString("adID", adId);
      args.putInt("layoutID", layout);
      args.putString("marketURL", marketURL);
      d.setArguments(args);
      return d;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState)
   {
      final String adId = getArguments().getString("adID");
      final int layout = getArguments().getInt("layoutID");
      final String marketURL = getArguments().getString("marketURL");

      AlertDialog.Builder b = new AlertDialog.Builder(getActivity());

      b.setTitle(StringIds.title_recommendation);

      LayoutInflater l = LayoutInflater.from(getActivity());
      // The layout is inflated with no parent, so the layout parameters on its root are not
      // applied. The view becomes the dialog's whole content below the title.
      View messageLayout = l.inflate(layout, null);
      b.setView(messageLayout);

      b.setPositiveButton(StringIds.title_look_now,
               new DialogInterface.OnClickListener()
               {

                  @Override
                  public void onClick(DialogInterface dialog, int which)
                  {
                     Intent recommendationIntent = new Intent(
                              Intent.ACTION_VIEW);
                     recommendationIntent.setData(Uri.parse(marketURL));

                     // Unlike FeedbackDialog, no flag is stored here, so the recommendation can be
                     // shown again once the re-prompt threshold is reached.
                     startActivity(recommendationIntent);
                     if (getActivity() instanceof RecommendationListener)
                     {
                        (((RecommendationListener) getActivity()))
                                 .onDialogAction(getTag());
                     }
                  }
               });

      // Later stores nothing. RecommendationPrompter's counter, reset to 0 when the dialog was
      // shown, brings the dialog back after the re-prompt threshold.
      b.setNeutralButton(StringIds.title_later,
               new DialogInterface.OnClickListener()
               {
                  @Override
                  public void onClick(DialogInterface dialog, int which)
                  {
                     if (getActivity() instanceof RecommendationListener)
                     {
                        (((RecommendationListener) getActivity()))
                                 .onDialogAction(getTag());
                     }
                  }
               });

      b.setNegativeButton(StringIds.title_no_thanks,
               new DialogInterface.OnClickListener()
               {
                  @Override
                  public void onClick(DialogInterface dialog, int which)
                  {
                     // Writes Integer.MIN_VALUE to the same "launches" key that
                     // RecommendationPrompter reads. Its next call increments the value to
                     // -2147483647, which stays below any non-negative threshold for about two
                     // billion launches. commit writes synchronously, before the listener runs.
                     getActivity()
                              .getSharedPreferences(adId, Context.MODE_PRIVATE)
                              .edit()
                              .putInt("launches",
                                       Integer.MIN_VALUE).commit();

                     if (getActivity() instanceof RecommendationListener)
                     {
                        (((RecommendationListener) getActivity()))
                                 .onDialogAction(getTag());
                     }
                  }
               });

      return b.create();
   }
}
