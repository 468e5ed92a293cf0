/*
 * Expands a provider-wide update into the id-array overload over placed ids.
 */
package theme.simplewhite2.slt;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Stand-in for the phone's widget service, which Robolectric lacks: views sent for a provider go to
 * every widget placed for that provider, as on a phone. Registered in robolectric.properties.
 */
@Implements(AppWidgetManager.class)
public class SystemWidgetService extends ShadowAppWidgetManager {
  @Implementation
  protected void updateAppWidget(ComponentName provider, RemoteViews views) {
    updateAppWidget(getAppWidgetIds(provider), views);
  }
}
