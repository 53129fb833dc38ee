/*
 * Draws a semi-transparent panel listing every location provider with the age and accuracy of its
 * last known fix. Each onDraw reads the providers and their last fixes afresh from
 * LocationManager. It then draws three columns row by row: provider names left-aligned, and age
 * and accuracy right-aligned at edges set by the measured header widths. onMeasure sizes the view
 * from the same header widths and the provider count. Text color marks disabled providers, mock
 * fixes and, under a preference, non-mock readings.
 */
package eu.brisario.mapcam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.io.FormatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationProviderView extends View {
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint disabledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint staleValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * left and top stay at 0; onDraw sets right and bottom to the view size on each draw.
     */
    RectF bounds = new RectF();
    private PreferenceSettings helper;
    private final int textSize;
    private final int padding;
    private final LocationManager locationManager;
    /**
     * Refilled on every draw. A provider maps to null when it has no fix or the location
     * permission is missing.
     */
    private final Map<String, Location> lastLocations = new HashMap<>();

    public LocationProviderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new PreferenceSettings(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 14 scaled pixels converted to device pixels; with scaledDensity 2 that is 28, and
        // padding is half of it, 14.
        textSize = (int) (14 * dm.scaledDensity);
        padding = (int) textSize / 2;

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);


        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(textSize);

        headerPaint.setColor(Color.WHITE);
        headerPaint.setTextSize(textSize);
        headerPaint.setTextAlign(Paint.Align.RIGHT);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);

        disabledPaint.setColor(Color.GRAY);
        disabledPaint.setTextSize(textSize);

        mockPaint.setColor(Color.YELLOW);
        mockPaint.setTextSize(textSize);
        mockPaint.setTextAlign(Paint.Align.RIGHT);

        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextSize(textSize);
        valuePaint.setTextAlign(Paint.Align.RIGHT);

        staleValuePaint.setColor(Color.GRAY);
        staleValuePaint.setTextSize(textSize);
        staleValuePaint.setTextAlign(Paint.Align.RIGHT);


        backgroundPaint.setColor(Color.BLACK);
        // Alpha 150 of 255 leaves the black panel partly see-through.
        backgroundPaint.setAlpha(150);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When this preference is on, fixes not from a mock provider are drawn gray.
        boolean staleLocationsVisible = helper.isMockLocationsOnly();
        bounds.right = getWidth();
        bounds.bottom = getHeight();
        canvas.drawRoundRect(bounds, padding, padding, backgroundPaint);

        int left = padding;
        // Rows start one padding from the top, and each row adds textSize plus padding. Text sits
        // with its baseline at offsetY plus textSize. With textSize 28 and padding 14, the title
        // baseline is at 42 and the first provider's at 84.
        int offsetY = left;
        String title = getContext().getResources().getString(R.string.title_provider);
        canvas.drawText(title, (float) left, (float) offsetY + textSize, titlePaint);
        offsetY += textSize;
        offsetY += padding;

        List<String> allProviders = locationManager.getAllProviders();
        lastLocations.clear();
        for (String provider : allProviders) {
            Location lastKnownLocation = null;
            try {
                // A missing permission throws SecurityException; the null stored below then leaves
                // that row without values.
                lastKnownLocation = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                // no permission
            }
            lastLocations.put(provider, lastKnownLocation);
        }
        for (String provider : allProviders) {
            boolean enabled = locationManager.isProviderEnabled(provider);
            // Disabled providers are drawn gray.
            canvas.drawText(provider, (float) left, (float) offsetY + textSize, enabled ? textPaint : disabledPaint);
            offsetY += textSize;
            offsetY += padding;
        }

        float providerWidth = textPaint.measureText(getContext().getResources().getString(R.string.title_provider));
        float signalAgeWidth = textPaint.measureText(getContext().getResources().getString(R.string.title_signal_age));
        float accuracyWidth = textPaint.measureText(getContext().getResources().getString(R.string.title_accuracy));
        offsetY = padding;
        // Right edge of the age column, since headerPaint and the value paints align right. With
        // padding 14, a provider header width of 80 and an age header width of 60, left becomes 14
        // + 80 + 14 + 60 = 168.
        left += (int) (providerWidth + padding + signalAgeWidth);
        String title2 = getContext().getResources().getString(R.string.title_signal_age);
        canvas.drawText(title2, (float) left, (float) offsetY + textSize, headerPaint);
        offsetY += textSize;
        offsetY += padding;
        for (String provider : allProviders) {
            Location lastLocation = lastLocations.get(provider);
            // Rows without a fix stay blank but still advance offsetY, keeping every column in
            // line with the provider names.
            if (lastLocation != null) {
                Paint paint = valuePaint;
                // Mock fixes are yellow whatever the preference says; otherwise the preference
                // decides between gray and white.
                if (lastLocation.isFromMockProvider()) {
                    paint = mockPaint;
                } else if (staleLocationsVisible) {
                    paint = staleValuePaint;
                }
                // Age is the time elapsed since the fix's timestamp, formatted by FormatUtils.
                canvas.drawText(FormatUtils.formatDuration(System.currentTimeMillis() - lastLocation.getTime()), (float) left, (float) offsetY + textSize, paint);
            }
            offsetY += textSize;
            offsetY += padding;
        }
        offsetY = padding;
        String title3 = getContext().getResources().getString(R.string.title_accuracy);
        // The accuracy column ends one padding plus its header width past the age column. With the
        // numbers above and an accuracy header of 70, it ends at 168 + 84 = 252.
        int widthLeft = padding + (int) accuracyWidth;
        canvas.drawText(title3, (float) left + widthLeft, (float) offsetY + textSize, headerPaint);
        offsetY += textSize;
        offsetY += padding;
        for (String provider : allProviders) {
            Location lastLocation = lastLocations.get(provider);
            if (lastLocation != null) {
                Paint paint = valuePaint;
                if (lastLocation.isFromMockProvider()) {
                    paint = mockPaint;
                } else if (staleLocationsVisible) {
                    paint = staleValuePaint;
                }
                // Accuracy in metres is truncated to a whole number, so 12.7 shows as "12 m".
                canvas.drawText((int) lastLocation.getAccuracy() + " m", (float) left + widthLeft, (float) offsetY + textSize, paint);
            }
            offsetY += textSize;
            offsetY += padding;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float providerWidth = textPaint.measureText(getContext().getResources().getString(R.string.title_provider));
        float signalAgeWidth = textPaint.measureText(getContext().getResources().getString(R.string.title_signal_age));
        float accuracyWidth = textPaint.measureText(getContext().getResources().getString(R.string.title_accuracy));
        // Four inner paddings around and between the three header widths, plus the view's own
        // padding. resolveSize then fits the result to the parent's measure spec.
        int width = getPaddingLeft() + padding + (int) providerWidth + padding + (int) signalAgeWidth + padding + (int) accuracyWidth + padding + getPaddingRight();
        width = resolveSize(width, widthMeasureSpec);
        // Top margin
        int height = padding;
        // Provider rows
        height += locationManager.getAllProviders().size() * (textSize + padding);
        // Header row
        height += textSize + padding;
        // Height counts one top padding, one textSize-plus-padding row per provider, and one for
        // the header. With 3 providers, textSize 28 and padding 14, that is 14 + 126 + 42 = 182
        // before the view's own padding.
        height = getPaddingTop() + height + getPaddingBottom();
        int finalHeight = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, finalHeight);
    }
}
