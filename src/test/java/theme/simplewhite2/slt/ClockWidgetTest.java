/*
 * Checks ClockWidget against Robolectric's shadowed widget host and alarm manager. Placing clocks
 * must schedule exactly one one-second RTC broadcast tick, and disabling must cancel it. Only that
 * tick's broadcast may start UpdateService, and a tick must redraw every placed clock. showAt
 * fakes a wall-clock time by changing the JVM default time zone, fires the tick, then builds and
 * starts the service by hand. restoreZone undoes the zone change after each test.
 */
package theme.simplewhite2.slt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetTest {
  private final Application context = RuntimeEnvironment.getApplication();
  private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  private final ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(context));

  /**
   * Captured when JUnit builds the instance for each test, so it is the zone from before showAt
   * changes it.
   */
  private final TimeZone zone = TimeZone.getDefault();
  /**
   * Set by showAt so a test can read the service's stop-self id afterwards.
   */
  private ClockWidget.UpdateService service;

  @After
  public void restoreZone() {
    TimeZone.setDefault(zone);
  }

  private void sendToWidget(Intent intent) {
    // The component makes the broadcast explicit so only ClockWidget gets it. Delivery is queued
    // on the main looper, so idling it runs the receiver before the assertions.
    context.sendBroadcast(intent.setComponent(new ComponentName(context, ClockWidget.class)));
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void placingTheFirstInstanceSchedulesOneRepeatingTick() throws Exception {
    long before = System.currentTimeMillis();
    home.createWidget(ClockWidget.class, R.layout.clock_widget);
    // A second placement must not add a second alarm, which the size check of 1 below confirms.
    home.createWidget(ClockWidget.class, R.layout.clock_widget);

    List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
    assertEquals(1, scheduled.size());
    ScheduledAlarm alarm = scheduled.get(0);
    assertEquals(AlarmManager.RTC, alarm.type);
    assertEquals(1000, alarm.interval);
    // The window allows for time passing between the two reads: the first tick must fall one
    // second after the moment of scheduling.
    assertTrue(alarm.getTriggerAtMs() >= before + 1000);
    assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 1000);
    assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
    assertEquals(ClockWidget.CLOCK_WIDGET_UPDATE, shadowOf(alarm.operation).getSavedIntent().getAction());
  }

  @Test
  public void removingTheLastInstanceCancelsTheTick() {
    home.createWidget(ClockWidget.class, R.layout.clock_widget);
    sendToWidget(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
    assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
  }

  @Test
  public void aTickStartsTheUpdateServiceAndNoOtherBroadcastDoes() throws Exception {
    home.createWidget(ClockWidget.class, R.layout.clock_widget);
    // An intent with no action must not start the service.
    sendToWidget(new Intent());
    assertNull(shadowOf(context).getNextStartedService());

    // getNextScheduledAlarm removes the alarm from the shadow's list, and sending its
    // PendingIntent delivers the tick broadcast.
    shadowOf(alarms).getNextScheduledAlarm().operation.send();
    ShadowLooper.idleMainLooper();
    Intent started = shadowOf(context).getNextStartedService();
    assertEquals(ClockWidget.UpdateService.class.getName(), started.getComponent().getClassName());
  }

  /** Places two clocks and lets one tick redraw them at the local time hour:minute. */
  private View[] showAt(int hour, int minute) throws Exception {
    int[] ids = home.createWidgets(ClockWidget.class, R.layout.clock_widget, 2);
    for (int attempt = 0; ; attempt++) {
      long utcMinute = System.currentTimeMillis() / 60000;
      // Offset is the wanted local minute of day minus the current UTC minute of day, wrapped into
      // -720..719. For 10:20 (620) at UTC 23:50 (1430): 620 - 1430 + 720 = -90, floorMod gives
      // 1350, and minus 720 gives 630, so GMT+10:30.
      int offset = Math.floorMod(hour * 60 + minute - (int) (utcMinute % 1440) + 720, 1440) - 720;
      TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
          offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
      // peek leaves the alarm scheduled so a second attempt can fire it again.
      shadowOf(alarms).peekNextScheduledAlarm().operation.send();
      ShadowLooper.idleMainLooper();
      // Robolectric only records a started service, so it is created and run here with start id 1,
      // which the stop-self assertion later expects.
      service = Robolectric.buildService(ClockWidget.UpdateService.class, shadowOf(context).getNextStartedService())
          .create().startCommand(0, 1).get();
      // If the UTC minute rolled over mid-tick, the drawn time may be a minute off, so the tick is
      // retried once. The second pass is accepted regardless.
      if (utcMinute == System.currentTimeMillis() / 60000 || attempt == 1) {
        return new View[] {home.getViewFor(ids[0]), home.getViewFor(ids[1])};
      }
    }
  }

  /**
   * Throws ClassCastException unless the view is an ImageView holding a BitmapDrawable.
   */
  private static Bitmap bitmapOf(View widget, int id) {
    return ((BitmapDrawable) ((ImageView) widget.findViewById(id)).getDrawable()).getBitmap();
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aTickRedrawsEveryPlacedClock() throws Exception {
    View[] clocks = showAt(10, 20);
    for (View clock : clocks) {
      // SimpleDateFormat uses the default zone that showAt set, so the expected text is the faked
      // local date.
      assertEquals(new SimpleDateFormat("EEE").format(new Date()), ((TextView) clock.findViewById(R.id.day)).getText());
      assertEquals(new SimpleDateFormat("MMM d").format(new Date()), ((TextView) clock.findViewById(R.id.mon)).getText());
      assertEquals(255, Color.alpha(bitmapOf(clock, R.id.hours).getPixel(150, 50)));
      // minute 20 lies at 120 degrees: (150 + 87, 150 + 50); the opposite point stays clear
      assertEquals(255, Color.alpha(bitmapOf(clock, R.id.min).getPixel(237, 200)));
      assertEquals(0, Color.alpha(bitmapOf(clock, R.id.min).getPixel(63, 100)));
    }
    // the service stops itself once the clocks are drawn, and does not stay running between ticks
    assertEquals(1, shadowOf(service).getStopSelfId());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void twelveOClockShowsTwoDigits() throws Exception {
    Bitmap hours = bitmapOf(showAt(12, 5)[0], R.id.hours);
    int left = 65;
    ink:
    for (; left < 150; left++) {
      for (int y = 120; y < 182; y++) {
        if (Color.alpha(hours.getPixel(left, y)) > 0) break ink;
      }
    }
    // one digit, such as 0, centred on x = 150 starts inking no further left than half its width
    Paint digits = new Paint();
    // A default Paint at size 80 gives the bound. If "0" measured 44 px, ink would have to start
    // left of x = 128.
    digits.setTextSize(80);
    assertTrue(left < 150 - digits.measureText("0") / 2);
  }
}
