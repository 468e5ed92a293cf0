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
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetTest {
  private final Application context = RuntimeEnvironment.getApplication();
  private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  private final ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(context));

  private void sendToWidget(Intent intent) {
    context.sendBroadcast(intent.setComponent(new ComponentName(context, ClockWidget.class)));
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void placingTheFirstInstanceSchedulesOneRepeatingTick() throws Exception {
    long before = System.currentTimeMillis();
    home.createWidget(ClockWidget.class, R.layout.clock_widget);
    home.createWidget(ClockWidget.class, R.layout.clock_widget);

    List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
    assertEquals(1, scheduled.size());
    ScheduledAlarm alarm = scheduled.get(0);
    assertEquals(AlarmManager.RTC, alarm.type);
    assertEquals(1000, alarm.interval);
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
    sendToWidget(new Intent());
    assertNull(shadowOf(context).getNextStartedService());

    shadowOf(alarms).getNextScheduledAlarm().operation.send();
    ShadowLooper.idleMainLooper();
    Intent started = shadowOf(context).getNextStartedService();
    assertEquals(ClockWidget.UpdateService.class.getName(), started.getComponent().getClassName());
  }
}
