/*
 * Stores a theme id in a private preferences file and maps that id to a style resource and a
 * translucent background colour. saveTheme and getSavedTheme share the file name "ThemeHelper" and
 * the key "theme", so these strings must match across methods. Both mappings branch on API level,
 * giving Material styles from Lollipop on and Holo styles before it.
 */
package app.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ThemeHelper {
    // theme ids stored in the preferences
    private static final int THEME_DEFAULT = 0;
    /**
     * Id 3 has no constant, so a stored 3 or any other unknown value reaches the default branches.
     */
    private static final int THEME_BLUE = 1;
    private static final int THEME_HOTPINK = 2;
    private static final int THEME_RED = 4;
    private static final int THEME_SILVER = 5;

    /** Stores the chosen theme and applies it to the given context.
         */
    public static void saveTheme(Context context, int theme) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "ThemeHelper", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("theme", theme);
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // getSavedTheme sees the new value immediately.
        editor.apply();
        // setTheme only affects views created afterwards, so already inflated views keep the old
        // theme.
        context.setTheme(getThemeResId(theme));
    }

    /**
     * Every colour uses alpha 153, which is 60% opacity (153/255 = 0.6), and the RGB part depends
     * on the stored id and API level.
     */
    public static Drawable getThemeBackground(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("ThemeHelper", Context.MODE_PRIVATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // An unset preference reads as THEME_DEFAULT, giving dark grey 34,34,34.
            switch (sharedPref.getInt("theme", THEME_DEFAULT)){
                case THEME_DEFAULT:
                    return new ColorDrawable(Color.argb(153, 34, 34, 34));
                case THEME_BLUE:
                    return new ColorDrawable(Color.argb(153, 33, 150, 243));
                case THEME_HOTPINK:
                    return new ColorDrawable(Color.argb(153, 233, 30, 99));
                case THEME_RED:
                    return new ColorDrawable(Color.argb(153, 244, 67, 54));
                case THEME_SILVER:
                    return new ColorDrawable(Color.argb(153, 96, 125, 139));
                default:
                    // Unknown ids get grey 51,51,51 here, while getThemeResId gives them a light
                    // theme.
                    return new ColorDrawable(Color.argb(153, 51, 51, 51));
            }
        }
        else {
            switch (sharedPref.getInt("theme", THEME_DEFAULT)) {
                case THEME_DEFAULT:
                    return new ColorDrawable(Color.argb(153, 34, 34, 34));
                case THEME_BLUE:
                    return new ColorDrawable(Color.argb(153, 0, 0, 51));
                case THEME_HOTPINK:
                    return new ColorDrawable(Color.argb(153, 204, 84, 144));
                case THEME_RED:
                    return new ColorDrawable(Color.argb(153, 51, 0, 0));
                case THEME_SILVER:
                    // Before Lollipop, silver has the same colour as the default branch.
                    return new ColorDrawable(Color.argb(153, 51, 51, 51));
                default:
                    return new ColorDrawable(Color.argb(153, 51, 51, 51));
            }
        }

    }

    /** Applies the stored theme to the given context.
     */
    public static void applySavedTheme(Context context) {
        // With nothing stored, id 0 yields Theme_Material on Lollipop and later, or Theme_Holo on
        // older versions.
        context.setTheme(getThemeResId(getSavedTheme(context)));
    }

    public static int getSavedTheme(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "ThemeHelper", Context.MODE_PRIVATE);
        return sharedPref.getInt("theme", THEME_DEFAULT);
    }

    /**
     * Returns a style resource id for setTheme; the ThemeStyles constants supply the custom
     * styles.
     */
    private static int getThemeResId(int theme) {
        int styleId;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            switch (theme) {
                case THEME_DEFAULT:
                    styleId = android.R.style.Theme_Material;
                    break;
                case THEME_BLUE:
                    styleId = ThemeStyles.Theme_Material_Blue;
                    break;
                case THEME_HOTPINK:
                    styleId = ThemeStyles.Theme_Material_Pink;
                    break;
                case THEME_RED:
                    styleId = ThemeStyles.Theme_Material_Red;
                    break;
                case THEME_SILVER:
                    styleId = ThemeStyles.Theme_Material_Silver;
                    break;
                default:
                    // Unknown ids fall back to a light theme with a dark action bar, not to the
                    // dark default.
                    styleId = android.R.style.Theme_Material_Light_DarkActionBar;
                    break;
            }
        } else {
            switch (theme) {
                case THEME_DEFAULT:
                    styleId = android.R.style.Theme_Holo;
                    break;
                case THEME_BLUE:
                    styleId = ThemeStyles.Theme_Blue;
                    break;
                case THEME_HOTPINK:
                    styleId = ThemeStyles.Theme_Hotpink;
                    break;
                case THEME_RED:
                    styleId = ThemeStyles.Theme_Red;
                    break;
                case THEME_SILVER:
                    styleId = ThemeStyles.Theme_Silver;
                    break;
                default:
                    // Holo counterpart of the light fallback used on newer API levels.
                    styleId = android.R.style.Theme_Holo_Light_DarkActionBar;
                    break;
            }
        }
        return styleId;
    }
}
