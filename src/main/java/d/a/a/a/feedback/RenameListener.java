package d.a.a.a.feedback;

/**
 * Callback for when a file is successfully renamed.
 */
public interface RenameListener
{
   /**
    * @param uri The old file name that was renamed.
    * @param newName The new name.
    */
   void onRenamed(String uri, String newName);
}
