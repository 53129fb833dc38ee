/*
 * Callbacks a host activity implements to receive the chosen directory and copy or move requests.
 */
package eu.brisario.mapcam;

import java.io.File;
import java.util.Collection;

interface FileActionListener {
    void onDirectoryChosen(File currentDir);
    void onCopyRequested(Collection<File> files);
    void onMoveRequested(Collection<File> files);
}
