/*
 * Shows an image's file details and embedded metadata as a flat list of header rows and name/value
 * rows. onCreate reads the "uri" extra and adds the File header with URI and Path rows at once. It
 * then starts a background thread that opens the source and reads its size, modification time and
 * metadata directories. That thread hands its results back through runOnUiThread, because
 * addDirectory and addTag inflate views into the shared container and must run on the UI thread.
 * Rows appear in call order, so Size and Last Modified continue the File section.
 */
package app.bitmap;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.exif.ExifWriter;
import app.file.FileOperations;
import app.resources.Ids;
import app.resources.Layouts;
import app.stream.StreamOpener;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageMetadataActivity extends Activity {

    /**
     * Taken from the launching intent's "uri" extra; its scheme decides whether the full URI text
     * is shown.
     */
    protected Uri imageUri;
    private LayoutInflater inflater;
    private LinearLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        imageUri = (Uri)getIntent().getExtras().getParcelable("uri");

        this.setContentView(Layouts.activity_image_metadata);
        container = this.findViewById(Ids.metadata_view);

        inflater = getLayoutInflater();

        addDirectory("File");
        // For the "dbx" scheme the URI text is replaced with "-", while the path is still shown.
        if (imageUri.getScheme().equals("dbx")) {
            addTag("URI", "-");
        } else {
            addTag("URI", imageUri.toString());
        }
        addTag("Path", imageUri.getPath());

        // Opening and parsing block on I/O, so they run off the UI thread. An IOException or
        // ImageProcessingException returns early, which leaves only the URI and Path rows.
        final Thread thread = new Thread("Metadata") {
            @Override
            public void run() {
                // Size
                final Object source;
                final long size;
                final long lastModified;
                final InputStream in;
                try {
                    source = ExifWriter.openSource(ImageMetadataActivity.this, imageUri);
                    size = FileOperations.getFileSize(source, imageUri);
                    lastModified = FileOperations.getLastModified(source, imageUri);
                    in = new BufferedInputStream(StreamOpener.openStream(ImageMetadataActivity.this, imageUri));
                } catch (IOException e) {
                    return;
                }

                final Metadata metadata;
                try {
                    metadata = ImageMetadataReader.readMetadata(in);
                } catch (ImageProcessingException e) {
                    return;
                } catch (IOException e) {
                    return;
                } finally {
                    // The stream is closed whether or not parsing succeeded; a failure to close is
                    // ignored.
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }

                ImageMetadataActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        final DecimalFormat sizeFormat = new DecimalFormat("#0.00");
                        // Decimal megabytes: 2,500,000 bytes shows as "2.50 MB (2500000 bytes)".
                        addTag("Size", sizeFormat.format(((double)size) / 1000.0 / 1000.0) + " MB (" + size + " bytes)");

                        final SimpleDateFormat format = new SimpleDateFormat();
                        addTag("Last Modified", format.format(new Date(lastModified)));

                        for (Directory directory : metadata.getDirectories()) {
                            // The library's File directory is skipped, so a second File header is
                            // not added below the one built in onCreate.
                            if (directory.getName().equals("File")) {
                                continue;
                            }
                            addDirectory(directory.getName());
                            for (Tag tag : directory.getTags()) {
                                addTag(tag.getTagName(), tag.getDescription());
                            }
                        }

                    }
                });
            }
        };
        thread.start();

    }

    /**
     * Appends a section header row with a half-transparent grey background (alpha 128).
     */
    private void addDirectory(String name) {
        final View child = inflater.inflate(Layouts.image_metadata_directory, null);
        child.setBackgroundColor(Color.argb(128, 128, 128, 128));
        ((TextView) child.findViewById(Ids.metadata_directory)).setText(name);
        container.addView(child);
    }

    private void addTag(String name, String value) {
        final View child = inflater.inflate(Layouts.image_metadata, null);
        ((TextView) child.findViewById(Ids.tagName)).setText(name);
        ((TextView) child.findViewById(Ids.tagValue)).setText(value);
        container.addView(child);
    }

}
