/*
 * Shows a rating prompt that the user cannot cancel, with three buttons. Rating now marks the app
 * rated and opens the market URL, reporting a problem opens a fixed web page, and later just
 * closes. The rate and later buttons tell an activity that implements RecommendationListener which
 * dialog the user acted on, identified by tag.
 */
package d.a.a.a.feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.resources.StringIds;

public class FeedbackDialog extends DialogFragment
{


   /**
    * Title and URL travel in the arguments Bundle, so they are still there when the framework
    * recreates the fragment, for example after a rotation.
    */
   public static FeedbackDialog newInstance(String title, String marketURL)
   {
      FeedbackDialog d = new FeedbackDialog();
      Bundle args = new Bundle();
      args.putString("title", title);
      args.putString("marketURL", marketURL);
      d.setArguments(args);
      return d;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState)
   {
      final String title = getArguments().getString("title");
      final String marketURL = getArguments().getString("marketURL");
      
      AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
      
      b.setTitle(title).setCancelable(false);
      // The fragment passes its own flag on to the dialog, so Back must be turned off here too.
      setCancelable(false);
      b.setMessage(getResources().getString(StringIds.message_feedback));
      b.setPositiveButton(StringIds.title_now,
               new DialogInterface.OnClickListener()
               {
                  @Override
                  public void onClick(DialogInterface dialog, int which)
                  {
                     // The rated flag is saved before the market is opened, so
                     // FeedbackManager.showIfNeeded returns false from now on, whatever happens
                     // next.
                     FeedbackManager.setRated(getActivity());
                     
                     Intent intent = new Intent(Intent.ACTION_VIEW);
                     intent.setData(Uri.parse(marketURL));
                     startActivity(intent);
                     
                     // The tag is the name the fragment was shown under; FeedbackManager shows it
                     // as "FeedbackManager".
                     if (getActivity() instanceof RecommendationListener)
                     {
                        (((RecommendationListener) getActivity()))
                                 .onDialogAction(getTag());
                     }
                  }
               });
      
      // Reporting a problem neither marks the app rated nor notifies the listener, so the prompt
      // can still appear on a later launch.
      b.setNeutralButton(StringIds.title_report_a_problem,
               new DialogInterface.OnClickListener()
               {
                  @Override
                  public void onClick(DialogInterface dialog, int which)
                  {
                     Intent intent = new Intent(Intent.ACTION_VIEW);
                     intent.setData(Uri.parse("http://gallery-app.example/report-errors-or-suggestions"));
                     startActivity(intent);
                     
                  }
               });
      
      // Later stores nothing. The launch counter, already reset to 0 when the prompt was shown,
      // decides when the prompt comes back.
      b.setNegativeButton(StringIds.title_later,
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
      
      return b.create();
   }
}
