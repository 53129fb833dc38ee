package d.a.a.a.feedback;

/**
 * Interface for listener callbacks.
 */
public interface RecommendationListener
{

   /**
    * @param tag The tag of the Dialog the user acted on.
    */
   void onDialogAction(String tag);
}
