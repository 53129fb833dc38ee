/*
 * Collage screen that plugs templates, map settings and a popup menu into AbstractCollageActivity.
 * getLayouts picks one of two template families. The popup lets the user switch families, storing
 * the choice under "templateSet" in the activity's private preferences and refilling the template
 * list. When the collage has a map cell, the same popup switches the Google map between its
 * built-in types and a watercolor tile source. The chosen type is kept through setMapType so the
 * next popup can mark it as checked.
 */
package eu.brisario.mapcam;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.google.android.gms.maps.GoogleMap;

import app.collage.AbstractCollageActivity;
import app.collage.BezierSet;
import app.collage.CollageLayout;
import app.collage.PatchBuilder;
import app.map.TileSources;
import app.theme.ThemeHelper;

import java.util.List;

public class CollageActivity extends AbstractCollageActivity implements PopupMenu.OnMenuItemClickListener
{
    public CollageActivity()
    {
        // Hands the base class the layout resource for this screen; the boolean's meaning lies in
        // the base class.
        super(false, R.layout.activity_collage);
    }

    @Override
    protected List<CollageLayout> getLayouts(int set)
    {
        // Set 1 gives the patch templates. Any other value, including 2, gives the BezierSet
        // layouts. Both take getCaptionScale as their gap.
        return set != 1 ? BezierSet.buildAllLayouts(getCaptionScale()) : PatchBuilder.buildAll(getCaptionScale(), null);
    }

    @Override
    protected boolean isUnlocked()
    {
        // Every template counts as unlocked, so onLockedTemplateClicked below has nothing to do.
        return true;
    }

    @Override
    protected void onLockedTemplateClicked()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Applied before super.onCreate so the saved theme is in place before any view is
        // inflated.
        ThemeHelper.applySavedTheme(this);
        super.onCreate(savedInstanceState);
        setupLayout();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.set1)
        {
            // apply writes the choice in the background; createPopupMenu reads it back to check
            // the matching item.
            getPreferences(MODE_PRIVATE).edit().putInt("templateSet", 1).apply();
            populateTemplates(fittingTemplates(1));
            return true;
        }
        else if (id == R.id.set2)
        {
            getPreferences(MODE_PRIVATE).edit().putInt("templateSet", 2).apply();
            populateTemplates(fittingTemplates(2));
            return true;
        }
        else if (id == R.id.menu_map_hybrid)
        {
            GoogleMap map = getMap();
            // With no map ready, the click is still consumed but nothing changes, including the
            // item's check mark.
            if (map == null)
            {
                return true;
            }
            // setMapType records the choice for createPopupMenu, while the GoogleMap call changes
            // what is drawn. Resetting the zoom limits and clearing the tile source undo what the
            // watercolor branch set.
            setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID);
            map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID);
            map.resetMinMaxZoomPreference();
            setMapSource(null);
            item.setChecked(true);
            return true;
        }
        else if (id == R.id.menu_map_normal)
        {
            GoogleMap map = getMap();
            if (map == null)
            {
                return true;
            }
            setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
            map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
            map.resetMinMaxZoomPreference();
            setMapSource(null);
            item.setChecked(true);
            return true;
        }
        else if (id == R.id.menu_map_satellite)
        {
            GoogleMap map = getMap();
            if (map == null)
            {
                return true;
            }
            setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE);
            map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE);
            map.resetMinMaxZoomPreference();
            setMapSource(null);
            item.setChecked(true);
            return true;
        }
        else if (id == R.id.menu_map_terrain)
        {
            GoogleMap map = getMap();
            if (map == null)
            {
                return true;
            }
            setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_TERRAIN);
            map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_TERRAIN);
            map.resetMinMaxZoomPreference();
            setMapSource(null);
            item.setChecked(true);
            return true;
        }
        else if (id == R.id.menu_osm_watercolor)
        {
            GoogleMap map = getMap();
            if (map == null)
            {
                return true;
            }
            // 6 marks the watercolor tile overlay
            setMapType(6);
            // MAP_TYPE_NONE removes the base map so only the tile source set below is drawn, and
            // zoom is capped at 14.
            map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NONE);
            map.setMaxZoomPreference(14.0f);
            setMapSource(TileSources.getSource("Watercolor"));
            item.setChecked(true);
            return true;
        }
        // Ids not matched above go to the activity's options-item handling, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected PopupMenu createPopupMenu(View anchor)
    {
        PopupMenu popup = new PopupMenu(this, anchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_collage, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        Menu menu = popup.getMenu();
        // Without a map cell, the whole map type submenu is hidden. With a map cell but no map
        // yet, no map item is checked.
        if (!hasMapCell())
        {
            MenuItem menuMapType = menu.findItem(R.id.menu_map_type);
            menuMapType.setVisible(false);
        }
        else if (getMap() != null)
        {
            // Marks the item for the type stored by the last map branch of onMenuItemClick; 6 is
            // the value the watercolor branch stores.
            switch (getMapType())
            {
                case GoogleMap.MAP_TYPE_NORMAL:
                    menu.findItem(R.id.menu_map_normal).setChecked(true);
                    break;
                case GoogleMap.MAP_TYPE_SATELLITE:
                    menu.findItem(R.id.menu_map_satellite).setChecked(true);
                    break;
                case GoogleMap.MAP_TYPE_TERRAIN:
                    menu.findItem(R.id.menu_map_terrain).setChecked(true);
                    break;
                case GoogleMap.MAP_TYPE_HYBRID:
                    menu.findItem(R.id.menu_map_hybrid).setChecked(true);
                    break;
                case 6:
                    menu.findItem(R.id.menu_osm_watercolor).setChecked(true);
                    break;
            }
        }
        // Defaults to set 1 when nothing is stored. Any stored value other than 1 or 2 leaves
        // neither set item checked.
        switch (getPreferences(MODE_PRIVATE).getInt("templateSet", 1))
        {
            case 1:
                menu.findItem(R.id.set1).setChecked(true);
                break;
            case 2:
                menu.findItem(R.id.set2).setChecked(true);
                break;
        }
        return popup;
    }

    @Override
    protected float getCaptionScale()
    {
        // getLayouts passes this to both template builders as the gap.
        return 0.02f;
    }

    @Override
    protected String getCaption()
    {
        return null;
    }
}
