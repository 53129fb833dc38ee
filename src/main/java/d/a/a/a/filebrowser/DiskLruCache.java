package d.a.a.a.filebrowser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * A disk cache based on the LRU algorithm. Keys are files and values are
 * Integers. When the map reaches its maximum capacity, the eldest entry is
 * removed (both the key&value). When an entry is removed from cache its
 * corresponding file is deleted.
 */
public class DiskLruCache extends LinkedHashMap<Object, Integer>
{
   private final File cacheDir;
   private final int maxEntries;
   /**
    * Free slot numbers. Each entry's slot number is its file name in cacheDir.
    */
   private final TreeSet<Integer> freeSlots = new TreeSet<Integer>();

   /**
    * An LRU disk cache with a maximum number of entries. Files are saved in the
    * given file directory and named for their integer value.
    * 
    * @param directory
    *           The directory for the cache to use.
    * @param maxEntries
    *           The maximum number of entries in the cache.
    * @throws IOException
    *            If the directory is not a directory.
    */
   public DiskLruCache(File directory, int maxEntries) throws IOException
   {
      // 0.75 is the default value.
      // Setting accessOrder=true causes the most recently accessed to go to the
      // end of list.
      super(maxEntries, 0.75f, true);
      cacheDir = directory;
      this.maxEntries = maxEntries;
      if (!directory.exists())
         directory.mkdirs();
      if (!directory.isDirectory())
         throw new IOException("Cache directory is not a directory.");
      // One extra slot is needed because put() inserts before removeEldestEntry frees a slot. With
      // maxEntries 1000, the 1001st key takes slot 1000, and eviction then returns the eldest's
      // slot. The index is in memory only, so files from earlier runs are overwritten when their
      // slot is reused.
      for (int i = 0; i < maxEntries + 1; i++)
         freeSlots.add(i);
   }

   /**
    * Open a file input stream for the given key.
    * 
    * @param key
    *           The key the cache entry contains.
    * @return The input stream for this entry or null if nothing is contained.
    * @throws FileNotFoundException
    */
   public InputStream openRead(Object key) throws FileNotFoundException
   {
      // With access order, get() moves the entry to the end, counting as a use.
      Integer slot = get(key);
      if (slot != null)
      {
         return new FileInputStream(new File(cacheDir, slot.toString()));
      }
      else
         return null;
   }

   /**
    * Open a file output stream for the given key.
    * 
    * @param key
    *           The key for the cache entry.
    * @return The output stream for the entry.
    * @throws FileNotFoundException
    */
   public OutputStream openWrite(Object key) throws FileNotFoundException
   {
      Integer slot = get(key);
      if (slot == null)
      {
         // Takes the lowest free slot. The put may evict the eldest entry and free that entry's
         // slot.
         slot = freeSlots.pollFirst();
         put(key, slot);
      }
      // FileOutputStream truncates any file already in this slot.
      return new FileOutputStream(new File(cacheDir, slot.toString()));
   }

   @Override
   protected boolean removeEldestEntry(Map.Entry<Object, Integer> eldest)
   {
      if (size() > maxEntries)
      {
         // The delete result is not checked. A file left behind is overwritten when its slot is
         // reused.
         new File(cacheDir, eldest.getValue().toString()).delete();
         freeSlots.add(eldest.getValue());
         return true;
      }
      return false;
   }

}
