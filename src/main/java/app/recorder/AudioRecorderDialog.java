/*
 * Records microphone audio to a file in the app cache, lets the user play it back and hands the
 * accepted file to the hosting activity. outputFile is the shared state: null means nothing has
 * been recorded yet, and once set it is reused by every later recording, playback and duration
 * display, and is kept by path across recreation. Record creates and starts a MediaRecorder, Stop
 * finishes it and shows the length, Play replays the file and Accept passes it on. onPause
 * releases the recorder and player whenever the dialog leaves the foreground.
 */
package app.recorder;

import android.app.Dialog;
import android.app.DialogFragment;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.Ids;
import app.resources.Layouts;
import app.resources.StringIds;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AudioRecorderDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Non-null only while a recording is running.
	 */
	private MediaRecorder recorder;
	/**
	 * Held between clicks only for playback started by Play; elsewhere a player is created just to
	 * read the duration and released at once.
	 */
	private MediaPlayer player;
	/**
	 * Set on the first Record and never cleared, so every later recording overwrites the same
	 * file.
	 */
	private File outputFile;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Restores the path saved in onSaveInstanceState, so a recreated dialog offers Play and
		// Accept for the earlier take.
		if (savedInstanceState != null) {
			String path = savedInstanceState.getString("path");
			if (path != null) {
				this.outputFile = new File(path);
			}
		}

		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setTitle(StringIds.title_audio_recorder);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(Layouts.audio_recorder, container, false);

		view.findViewById(Ids.buttonCancel).setOnClickListener(this);
		view.findViewById(Ids.buttonRecord).setOnClickListener(this);
		View buttonStop = view.findViewById(Ids.buttonStop);
		buttonStop.setOnClickListener(this);
		// Stop stays hidden until a recording starts.
		buttonStop.setVisibility(View.GONE);
		View buttonPlay = view.findViewById(Ids.buttonPlay);
		buttonPlay.setOnClickListener(this);
		// Play and Accept are only offered once a file exists.
		if (this.outputFile == null) {
			buttonPlay.setVisibility(View.GONE);
		}
		View buttonAccept = view.findViewById(Ids.buttonAccept);
		buttonAccept.setOnClickListener(this);
		if (this.outputFile == null) {
			buttonAccept.setVisibility(View.GONE);
		}
		if (this.outputFile == null) {
			((TextView) view.findViewById(Ids.audio_text)).setText(StringIds.title_ready);
		} else {
			// Temporary player used only to read the length. For example, 2340 ms gives 2.34,
			// which "#.0" formats as "2.3"; since the integer digit is optional, 500 ms shows as
			// ".5".
			this.player = new MediaPlayer();
			try {
				this.player.setDataSource(this.outputFile.getPath());
				this.player.prepare();
			} catch (IOException e) {
				Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
			}
			int duration = this.player.getDuration();
			// A negative duration means the length is unknown, and the text keeps the layout's
			// default.
			if (duration >= 0) {
				((TextView) view.findViewById(Ids.audio_text)).setText(new DecimalFormat("#.0").format(duration / 1000.0) + " " + this.getResources().getString(StringIds.part_seconds));
			}
			this.player.release();
			this.player = null;
		}

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Releasing without stopping ends any recording in progress; nulling the fields makes
		// later clicks create fresh objects.
		if (this.recorder != null) {
			this.recorder.release();
			this.recorder = null;
		}

		if (this.player != null) {
			this.player.release();
			this.player = null;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only the path survives recreation; recorder and player state is not kept.
		if (this.outputFile != null) {
			outState.putString("path", this.outputFile.getPath());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Ids.buttonCancel) {
			// Cancel does not notify the listener, and any recorded file stays in the cache.
			this.dismiss();
		} else if (v.getId() == Ids.buttonRecord) {
			// Ends any playback before the file is written again.
			if (this.player != null) {
				this.player.release();
				this.player = null;
			}

			if (this.outputFile == null) {
				// The timestamp goes down to milliseconds, and the loop retries until the name is
				// unused; Locale.US keeps the digits ASCII.
				String filename;
				do {
					filename = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US).format(new Date()) + ".3gp";
					this.outputFile = new File(this.getActivity().getCacheDir(), filename);
				} while (this.outputFile.exists());
			}

			// The setters run in the order MediaRecorder requires: audio source, then output
			// format, then output file and encoder, all before prepare.
			this.recorder = new MediaRecorder();
			this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			this.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			this.recorder.setOutputFile(this.outputFile.getPath());
			this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			try {
				// On failure the recorder is released and the buttons stay as they were.
				this.recorder.prepare();
			} catch (IOException e) {
				Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				// Nothing records, so the dialog stays ready to record.
				this.recorder.release();
				this.recorder = null;
				return;
			}
			try {
				this.recorder.start();
			} catch (IllegalStateException e) {
				Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				this.recorder.release();
				this.recorder = null;
				return;
			}
			// While recording only Stop is shown, so Play and Accept cannot use a half-written
			// file.
			this.getView().findViewById(Ids.buttonRecord).setVisibility(View.GONE);
			this.getView().findViewById(Ids.buttonStop).setVisibility(View.VISIBLE);
			this.getView().findViewById(Ids.buttonPlay).setVisibility(View.GONE);
			this.getView().findViewById(Ids.buttonAccept).setVisibility(View.GONE);
			((TextView) this.getView().findViewById(Ids.audio_text)).setText(StringIds.message_recording);
		} else if (v.getId() == Ids.buttonStop) {
			// The recorder can be null here if onPause already released it; the duration is still
			// read from the file.
			if (this.recorder != null) {
				try {
					// MediaRecorder.stop throws a RuntimeException when no valid audio was
					// captured, for example when Stop follows Record immediately. The exception is
					// ignored so the dialog still returns to the stopped state.
					this.recorder.stop();
				} catch (RuntimeException e) {
					// Ignore
				}
				this.recorder.release();
				this.recorder = null;
			}

			// Reads the new length the same way as onCreateView.
			this.player = new MediaPlayer();
			try {
				this.player.setDataSource(this.outputFile.getPath());
				this.player.prepare();
			} catch (IOException e) {
				Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
			}
			int duration = this.player.getDuration();
			if (duration >= 0) {
				((TextView) this.getView().findViewById(Ids.audio_text)).setText(new DecimalFormat("#.0").format(duration / 1000.0) + " " + this.getResources().getString(StringIds.part_seconds));
			}
			this.player.release();
			this.player = null;

			// Record stays available; recording again overwrites the same file.
			this.getView().findViewById(Ids.buttonRecord).setVisibility(View.VISIBLE);
			this.getView().findViewById(Ids.buttonStop).setVisibility(View.GONE);
			this.getView().findViewById(Ids.buttonPlay).setVisibility(View.VISIBLE);
			this.getView().findViewById(Ids.buttonAccept).setVisibility(View.VISIBLE);
		} else if (v.getId() == Ids.buttonPlay) {
			// Releases the previous player, so pressing Play again restarts from the beginning
			// instead of overlapping playback.
			if (this.player != null) {
				this.player.release();
			}

			// Kept in the field until the next Play or Record, or until onPause releases it.
			this.player = new MediaPlayer();
			try {
				this.player.setDataSource(this.outputFile.getPath());
				this.player.prepare();
				this.player.start();
			} catch (IOException e) {
				Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
			}
		} else if (v.getId() == Ids.buttonAccept) {
			((AudioRecorderListener) this.getActivity()).onRecordingAccepted(this.outputFile);
			this.dismiss();
		}
	}
}
