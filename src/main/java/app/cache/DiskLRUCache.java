/*
 * Keeps byte arrays as files in one directory, each named by an integer index, and tracks
 * key-to-index pairs in an access-ordered map whose copy is serialized to a journal file after
 * each write or eviction. The constructor reloads that journal and deletes files it does not list.
 * writeEntry stores data, getStream and isExpired read it back, and the map's eviction hook
 * deletes the least recently used file once the entry count or total byte size goes over its
 * limit. currentSize is the running byte total shared by all of these.
 */
package app.cache;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiskLRUCache extends LinkedHashMap<Object, Integer> {

    private final File directory;
    private final File journalFile;
    private final int maxEntries;
    /**
     * Sum of the lengths of the indexed files, in bytes, kept in step by the constructor,
     * writeEntry, clear and eviction.
     */
    private long currentSize;
    private long maxSize;

    public DiskLRUCache(final File directory, final int maxEntries, final long maxSize) throws IOException {
        // The third argument true orders entries by access, so each get moves its key to the end
        // and the eldest entry is the least recently used.
        super(maxEntries, 0.75f, true);
        this.directory = directory;
        this.maxEntries = maxEntries;
        this.maxSize = maxSize;
        if (!directory.exists()) {
            directory.mkdirs();
        }
        if (!directory.isDirectory()) {
            throw new IOException("Cache directory is not a directory.");
        }
        journalFile = new File(directory, "cache.dat");
        // The sweep below runs only when a journal exists; without one, files already in the
        // directory are neither deleted nor counted.
        if (journalFile.exists()) {
            try {
                readJournal();
            } catch (final Exception e) {
                e.printStackTrace();
                // A journal that can't be read empties the map and deletes every file in the
                // directory.
                clear();
            }
            final File[] files = directory.listFiles();
            if (files == null) {
                return;
            }
            for (final File file : files) {
                if (file.getName().equals("cache.dat")) {
                    continue;
                }
                // Files whose index is not in the map are deleted; the rest add their length to
                // currentSize.
                if (!containsValue(Integer.parseInt(file.getName()))) {
                    file.delete();
                } else {
                    currentSize += file.length();
                }
            }
        }
    }

    private void writeJournal() throws IOException {
        final ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(journalFile));
        try {
            // A plain LinkedHashMap copy is written, so the journal holds the entries but not this
            // subclass.
            out.writeObject(new LinkedHashMap<>(this));
        } finally {
            out.close();
        }
    }

    public boolean isExpired(final String key, final long maxAge) {
        final Integer index = get(key);
        if (index != null) {
            final File file = new File(directory, index.toString());
            // Example: with maxAge 60000 and a file modified 30000 ms ago, age is 30000 and the
            // entry is fresh; a missing key, an age of 60000 or more, or a modification time in
            // the future gives true. The get above also marks the key as recently used.
            final long age = System.currentTimeMillis() - file.lastModified();
            if (age >= 0 && age < maxAge) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void clear() {
        super.clear();
        // Every file in the directory goes, including the journal and files that were never
        // indexed.
        journalFile.delete();
        currentSize = 0;
        final File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (final File file : files) {
            file.delete();
        }
    }

    @Override
    protected boolean removeEldestEntry(final Map.Entry<Object, Integer> eldest) {
        // Runs after each insertion and evicts at most one entry per call, so one put can leave
        // the total above maxSize when the eldest file is small.
        if (size() <= maxEntries && currentSize <= maxSize) {
            return false;
        }
        // The eldest value is the file index; its length is read before deletion so currentSize
        // drops by the bytes freed.
        final File file = new File(directory, eldest.getValue().toString());
        currentSize -= file.length();
        Log.d("DiskLRUCache", "currentCacheSize=" + currentSize);
        file.delete();
        try {
            writeJournal();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    public InputStream getStream(final Object key) throws FileNotFoundException {
        // get also marks the key as recently used. A missing key gives null; otherwise the caller
        // must close the returned stream.
        final Integer index = get(key);
        if (index != null) {
            return new FileInputStream(new File(directory, index.toString()));
        }
        return null;
    }

    public void writeEntry(final Object key, final byte[] data) throws IOException {
        File file;
        // Removing the key first lets an existing entry keep its index, and the put below re-adds
        // it as the newest entry.
        Integer index = remove(key);
        if (index == null) {
            // Find an unused index.
            for (index = 1; index < Integer.MAX_VALUE; index++) {
                // The lowest positive index not in use is chosen: with 1, 2 and 4 taken this gives
                // 3. Each containsValue call scans every entry.
                if (!containsValue(index)) {
                    break;
                }
            }
            file = new File(directory, index.toString());
        } else {
            file = new File(directory, index.toString());
            // The old file's bytes leave currentSize before the file is rewritten.
            currentSize -= file.length();
            file.delete();
        }
        final OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        // Counted before the put, whose eviction check reads currentSize.
        currentSize += data.length;
        put(key, index);
        try {
            writeJournal();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void readJournal() throws IOException, ClassNotFoundException {
        final ObjectInputStream in = new ObjectInputStream(new FileInputStream(journalFile));
        try {
            @SuppressWarnings("unchecked")
            final LinkedHashMap<? extends Object, ? extends Integer> entries = (LinkedHashMap<? extends Object, ? extends Integer>) in.readObject();
            // putAll inserts in the journal's order, restoring the access order saved with it.
            putAll(entries);
        } finally {
            in.close();
        }
    }

}
