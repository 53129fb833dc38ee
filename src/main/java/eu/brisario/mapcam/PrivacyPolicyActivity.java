/*
 * Shows the privacy policy from a bundled HTML asset in a WebView, choosing the German page when
 * the device language is German and the English page otherwise; the action-bar up button only
 * finishes the activity.
 */
package eu.brisario.mapcam;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import java.util.Locale;

import app.theme.ThemeHelper;

public class PrivacyPolicyActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Applied before super.onCreate so the window is created with the saved theme.
    ThemeHelper.applySavedTheme(this);

    super.onCreate(savedInstanceState);

    getActionBar().setDisplayHomeAsUpEnabled(true);

    setContentView(R.layout.activity_privacy_policy);

    WebView webView = findViewById(R.id.webview);

    if (Locale.getDefault().getLanguage().equals(new Locale("de").getLanguage())) {
      webView.loadUrl("file:///android_asset/privacy_de.html");
    } else {
      webView.loadUrl("file:///android_asset/privacy_en.html");
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
