/*
 * Receives the audio file that the user accepted in AudioRecorderDialog.
 */
package app.recorder;

import java.io.File;

public interface AudioRecorderListener {

	public void onRecordingAccepted(File file);
}
