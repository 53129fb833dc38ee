/*
 * Binds files and directories to list rows. Directories show a folder icon and the count of their
 * non-hidden entries; files show their name, their size and a thumbnail that one background thread
 * fills in later. getView records in viewFiles which file each row shows, marks the row in
 * pendingThumbs and pushes it onto thumbQueue. run takes the newest row and looks for its
 * thumbnail in the CacheFragment memory cache, then in the disk cache, and otherwise generates one
 * and stores it. It then posts the image and the location icon to the UI thread. loadingThumbs,
 * changed under the pendingThumbs lock, keeps at most one loader running.
 */
package d.a.a.a.filebrowser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.io.FormatUtils;
import app.io.LocationReader;
import app.resources.Drawables;
import app.resources.Ids;
import app.resources.Layouts;
import app.file.MediaFileHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fills in the details of each file or directory in a list.
 */
public class FileArrayAdapter extends ArrayAdapter<File>implements Runnable
{
   private final Activity activity;
   /**
    * When false, only regular files can be selected; see isEnabled.
    */
   private boolean enableAll;
   // =======================================
   // Fields for updating the thumbnail icons
   // =======================================
   private final BlockingDeque<View> thumbQueue = new LinkedBlockingDeque<View>();
   /**
    * True while a loader thread runs. getView sets it to true and run sets it back to false, both
    * under the pendingThumbs lock.
    */
   private final AtomicBoolean loadingThumbs = new AtomicBoolean(false);
   private final CacheFragment thumbCache;
   /** The file whose thumbnail is still pending for each view. */
   private final Map<View, File> pendingThumbs = new HashMap<View, File>();
   /**
    * Records which file each row view currently shows. It is used only on the UI thread, in
    * getView and in the posted update.
    */
   private final Map<View, File> viewFiles = new HashMap<View, File>();

   public FileArrayAdapter(Activity activity, boolean enableDirectories)
   {
      super(activity, Layouts.file);
      this.activity = activity;
      enableAll = enableDirectories;
      thumbCache = CacheFragment.getInstance(activity.getFragmentManager());
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent)
   {
      File file = getItem(position);

      // A row already bound to this file is returned unchanged, so no thumbnail is queued again
      // for it.
      if (file.equals(viewFiles.get(convertView)))
         return convertView;

      // Dropping the old binding makes any result still in flight for the row's previous file fail
      // the check in the posted update.
      viewFiles.remove(convertView);

      // If the item is a file
      if (file.isFile())
      {
         if ((convertView == null) || (convertView.getId() != Ids.file))
            convertView = LayoutInflater.from(getContext()).inflate(
                     Layouts.file, parent, false);

         Bitmap thumb = thumbCache.getMemoryCache().get(file);

         ImageView image = (ImageView) convertView
                  .findViewById(Ids.file_picture);
         // Shows the cached thumbnail at once, or clears the old image when none is in memory.
         image.setImageBitmap(thumb);
         // Cleared like the bitmap; the loader sets it again, also for a thumbnail from memory.
         convertView.findViewById(Ids.location).setVisibility(View.INVISIBLE);

         synchronized (pendingThumbs)
         {
            // Replaces any earlier pending file for this recycled view, so the loader produces
            // only the newest file's thumbnail for it.
            pendingThumbs.put(convertView, file);
         }
         // Rows are added at the tail and taken from the tail, so the rows bound most recently
         // load first.
         thumbQueue.offerLast(convertView);

         TextView text = convertView.findViewById(Ids.file_name);
         text.setText(file.getName());
         text = convertView.findViewById(Ids.file_size);
         text.setText(FormatUtils.formatSize(file.length()));

         synchronized (pendingThumbs)
         {
            // Starts a loader only if none is running. run checks for an empty map under the same
            // lock before it clears the flag, so a row added just as the loader stops still gets a
            // new thread.
            if (!pendingThumbs.isEmpty() && !loadingThumbs.getAndSet(true))
               new Thread(this).start();
         }
      }
      else
         // If the item is a directory.
         if (file.isDirectory())
         {      
            if ((convertView == null) || (convertView.getId() != Ids.directory))
               convertView = LayoutInflater.from(getContext()).inflate(
                        Layouts.directory, parent, false);

            ImageView image = (ImageView) convertView
                     .findViewById(Ids.dir_picture);
            image.setImageResource(Drawables.dir);

            TextView text = convertView.findViewById(Ids.dir_name);
            text.setText(file.getName());
            
            text = convertView.findViewById(Ids.dir_size);
            // listFiles returns null when the directory cannot be read, and the count then shows
            // 0.
            File[] contents = file.listFiles(new FileFilter(){
               @Override
               public boolean accept(File pathname)
               {
                  return !pathname.isHidden();
               }
            });
            if(contents != null)
               text.setText(Integer.toString(contents.length));
            else
               text.setText("0");
         }
      else
         {
            // If the file does not exist.
            convertView = new TextView(getContext());
         }
      viewFiles.put(convertView, file);
      return convertView;
   }

   @Override
   public boolean isEnabled(int position)
   {
      if (enableAll)
         return true;
      return getItem(position).isFile();
   }

   @Override
   public void run()
   {
      while (true)
      {
         // Get the next view from the queue
         View row = null;
         try
         {
            do
            {
               // Waits one second at a time. Only an interrupt ends the wait and the thread.
               row = thumbQueue.pollLast(1, TimeUnit.SECONDS);
            }
            while (row == null);
         }
         catch (InterruptedException e)
         {
            break;
         }
         // Get the file corresponding to the view
         File file;
         synchronized (pendingThumbs)
         {
            // Removing the entry claims the row. A row queued twice finds nothing the second time
            // and is skipped.
            file = pendingThumbs.remove(row);
         }
         // The view has been removed from the ListView
         if (file == null)
            continue;

         Bitmap thumb = thumbCache.getMemoryCache().get(file);
         // If the bitmap is not in the memory cache check the disk cache.
         if (thumb == null)
         {
            InputStream cacheInput = null;
            try
            {
               // The disk cache is null when its directory could not be made. decodeStream gives
               // null for unreadable data, which falls through to generating a new thumbnail.
               if (thumbCache.getDiskCache() != null)
                  cacheInput = thumbCache.getDiskCache().openRead(file);
               // Decode the thumbnail if it is in the disk cache.
               if (cacheInput != null)
                  thumb = BitmapFactory.decodeStream(cacheInput);
            }
            catch (FileNotFoundException e)
            {
               Log.d("FileArrayAdapter", "Error getting thumb from disk cache.", e);
            }
            finally
            {
               if (cacheInput != null)
                  try
                  {
                     cacheInput.close();
                  }
                  catch (IOException e)
                  {
                     // no need for output
                  }
            }
            if (thumb == null)
            {
               // The thumbnail is requested at 384 by 384, kept in memory, and written to disk as
               // JPEG at quality 75.
               thumb = MediaFileHelper.getThumbnail(
                        activity, file, 384, 384);
               if (thumb != null)
               {
                  thumbCache.getMemoryCache().put(file, thumb);
                  // Try to cache the bitmap to disk
                  OutputStream cacheOutput = null;
                  try
                  {
                     if (thumbCache.getDiskCache() != null)
                        cacheOutput = thumbCache.getDiskCache().openWrite(file);
                     if (cacheOutput != null)
                        thumb.compress(Bitmap.CompressFormat.JPEG, 75,
                                 cacheOutput);
                  }
                  catch (FileNotFoundException e)
                  {
                     Log.d("FileArrayAdapter", "Error writing thumb to disk cache.", e);
                  }
                  finally
                  {
                     if (cacheOutput != null)
                        try
                        {
                           cacheOutput.close();
                        }
                        catch (IOException e)
                        {
                           // no need for output
                        }
                  }
               }
            }
         }
         if (thumb == null)
         {
            // Files with no thumbnail get the no-preview drawable, which is decoded again each
            // time and never cached.
            thumb = BitmapFactory.decodeResource(activity.getResources(),
                     Drawables.no_preview);
         }
         // Add location icon if needed
         boolean hasLocation;
         try
         {
            // The location is worked out for every row, including rows whose thumbnail came from
            // memory, because getView always hides the icon. A read error counts as no location.
            Object location = LocationReader.readLocation(file);
            hasLocation = location != null;
         }
         catch (IOException e)
         {
            // Treat an unreadable location as missing.
            hasLocation = false;
         }
         final View finalRow = row;
         final File finalFile = file;
         final Bitmap finalThumb = thumb;
         final boolean finalHasLocation = hasLocation;
         // Views may only be changed on the UI thread, so the update is posted there with final
         // copies of this pass's values.
         activity.runOnUiThread(new Runnable()
         {
            public void run()
            {
               // The row shows another file by now; that file's own result updates it.
               if (!finalFile.equals(viewFiles.get(finalRow)))
                  return;
               ImageView iv = finalRow.findViewById(Ids.file_picture);
               if (iv != null)
                  iv.setImageBitmap(finalThumb);
               if (finalHasLocation)
                  finalRow.findViewById(Ids.location)
                           .setVisibility(View.VISIBLE);
               else
                  finalRow.findViewById(Ids.location)
                           .setVisibility(View.INVISIBLE);
            }
         });

         // We are done if no views are pending.

         synchronized (pendingThumbs)
         {
            // The check and the flag reset share the lock with the start check in getView. Rows
            // left in the queue without a pending entry are skipped by the next loader.
            if (pendingThumbs.isEmpty())
            {
               loadingThumbs.set(false);
               break;
            }
         }
      }
   }
}
