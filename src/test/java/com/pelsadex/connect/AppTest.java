/*
 * Checks under Robolectric that the app's generated resource ids, manifest entries, themes and
 * bundled files resolve to the expected values. Each test reads the shared application context and
 * its Resources, then compares them with literal values or with other resources. Reflection over
 * the nested classes of R walks the generated ids. The theme helper turns a style into a
 * TypedArray so theme attributes can be read by index.
 */
package com.pelsadex.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  /**
   * Applies the style with force set to true on a fresh theme, so nothing left from another test
   * leaks in; the returned array keeps the order of attrs, so index 0 is the first attribute
   * passed.
   */
  private TypedArray theme(int style, int... attrs) {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(style, true);
    return theme.obtainStyledAttributes(attrs);
  }

  @Test
  public void everyIdNamesItsResource() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        // Style fields in R spell dots as underscores, so the field Theme_App_SplashScreen is
        // checked against the resource name Theme.App.SplashScreen.
        String name = type.getSimpleName().equals("style") ? field.getName().replace('_', '.') : field.getName();
        assertEquals("com.pelsadex.connect:" + type.getSimpleName() + "/" + name, res.getResourceName(field.getInt(null)));
      }
    }
  }

  @Test
  public void appStartsFromTheManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("Connect", info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void appThemeCarriesItsColoursAndEditText() {
    TypedArray a = theme(R.style.AppTheme, android.R.attr.colorPrimary, android.R.attr.editTextBackground);
    // The default 0 is returned only when the theme lacks the attribute, which makes the
    // comparison fail.
    assertEquals(res.getColor(R.color.colorPrimary, null), a.getColor(0, 0));
    assertEquals(R.drawable.rn_edit_text_material, a.getResourceId(1, 0));
  }

  @Test
  public void splashScreenThemeAndSettings() {
    TypedArray a = theme(R.style.Theme_App_SplashScreen,
        android.R.attr.windowSplashScreenBackground, android.R.attr.windowSplashScreenAnimatedIcon);
    assertEquals(res.getColor(R.color.splashscreen_background, null), a.getColor(0, 0));
    assertEquals(R.drawable.splashscreen_logo, a.getResourceId(1, 0));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
  }

  @Test
  public void devServerIsThisMachine() {
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void imagesAndFontsAreBundled() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (Field field : type.getFields()) {
        assertNotNull(field.getName(), res.getDrawable(field.getInt(null), null));
      }
    }
    for (Field field : R.raw.class.getFields()) {
      // try-with-resources closes each raw stream even when the assertion fails.
      try (InputStream in = res.openRawResource(field.getInt(null))) {
        assertNotNull(field.getName(), in);
      }
    }
  }

  @Test(expected = Resources.NotFoundException.class)
  public void unknownIdIsNotFound() {
    // The id one past app_name is expected to name no string resource, so the lookup must throw.
    res.getString(R.string.app_name + 1);
  }
}
