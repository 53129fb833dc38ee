/*
 * Lets the host activity learn that a file operation worker has finished.
 */
package eu.brisario.mapcam;

public interface FileOperationCallback {
    void onOperationFinished();
}
