/*
 * Renders one tick's result for both clocks. Two widgets are placed, the single scheduled alarm is
 * fired, and UpdateService is run by hand. Each widget's view is then measured, laid out and
 * painted into a bitmap. The xhdpi qualifier fixes the density used for measuring.
 */
package theme.simplewhite2.slt;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: plays a home screen that places two clocks, and the phone whose alarm ticks once, then
 * draws each clock over a dark wallpaper into target/clock-widget-<id>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class HomeScreen {
  @Test
  public void run() throws Exception {
    Application context = RuntimeEnvironment.getApplication();
    ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(context));
    int[] ids = home.createWidgets(ClockWidget.class, R.layout.clock_widget, 2);

    AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // Sending the alarm's PendingIntent delivers the tick broadcast. Idling the main looper lets
    // the receiver handle it, which records a service start.
    shadowOf(alarms).getNextScheduledAlarm().operation.send();
    ShadowLooper.idleMainLooper();
    // Robolectric records startService without running the service, so it is built and started
    // here.
    Robolectric.buildService(ClockWidget.UpdateService.class, shadowOf(context).getNextStartedService())
        .create().startCommand(0, 1);

    for (int id : ids) {
      View clock = home.getViewFor(id);
      // UNSPECIFIED lets the view take its own size, since no host bounds it.
      clock.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
      clock.layout(0, 0, clock.getMeasuredWidth(), clock.getMeasuredHeight());
      Bitmap picture = Bitmap.createBitmap(clock.getWidth(), clock.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(picture);
      // Transparent parts of the clock show this fill once the view is drawn over it.
      canvas.drawColor(Color.rgb(0x20, 0x30, 0x48));
      clock.draw(canvas);
      String path = "target/clock-widget-" + id + ".png";
      // The path is relative to the working directory. FileOutputStream throws if target does not
      // exist.
      try (FileOutputStream out = new FileOutputStream(path)) {
        // PNG is lossless, so the quality argument has no effect.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println(path + ": " + ((TextView) clock.findViewById(R.id.day)).getText()
          + ", " + ((TextView) clock.findViewById(R.id.mon)).getText());
    }
  }
}
