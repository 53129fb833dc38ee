/*
 * Holds the thumbnail memory and disk caches in a fragment with no UI that is kept across
 * configuration changes. Adapters recreated after a rotation find the same caches through
 * getInstance.
 */
package d.a.a.a.filebrowser;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import app.util.LruCache;

import java.io.File;
import java.io.IOException;

/**
 * Create a cache fragment that is retained on each rotate.
 */
public class CacheFragment extends Fragment
{
   private final LruCache<File, Bitmap> memoryCache;
   private DiskLruCache diskCache = null;

   public static CacheFragment getInstance(FragmentManager manager)
   {
      String tag = "CacheFragment";
      CacheFragment frag = (CacheFragment) manager.findFragmentByTag(tag);
      if (frag == null)
      {
         frag = new CacheFragment();
         manager.beginTransaction().add(frag, tag).commit();
      }
      return frag;
   }

   /**
    * The memory cache exists from construction, so it can be used even before onCreate runs.
    */
   public CacheFragment()
   {
      memoryCache = new LruCache<File, Bitmap>(21);
   }

   public LruCache<File, Bitmap> getMemoryCache()
   {
      return memoryCache;
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // Retaining the instance keeps this object, and with it both caches, when the activity is
      // recreated.
      setRetainInstance(true);
      try
      {
         // Holds up to 1000 thumbnails in "thumbnails" under the app cache directory. If that path
         // is not a directory, the disk cache stays null.
         diskCache = new DiskLruCache(new File(getActivity().getCacheDir(),
                  "thumbnails"), 1000);
      }
      catch (IOException e)
      {
         // The disk cache will be disabled.
         Log.d("CacheFragment", "Cache directory is not a directory.", e);
         diskCache = null;
      }
   }

   /**
    * Returns null before onCreate or when the directory could not be used, so callers must check.
    */
   public DiskLruCache getDiskCache()
   {
      return diskCache;
   }
}
