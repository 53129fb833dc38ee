/*
 * Declares a one-method callback that is handed a java.io.File.
 */
package app.collage;

import java.io.File;

interface FileHandler {
    void handle(File file);
}
