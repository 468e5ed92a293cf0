/*
 * Keeps a home-screen clock widget current by redrawing it on a one-second repeating alarm.
 * onEnabled schedules the alarm when the first instance is added and onDisabled cancels it when
 * the last one goes; both build their pending broadcast through createUpdateIntent, so they refer
 * to the same one. Each CLOCK_WIDGET_UPDATE broadcast reaching onReceive starts UpdateService. Its
 * buildUpdate paints two layers on 300-pixel bitmaps, an hour ring with the 12-hour digit and a
 * minute disc placed around a matching ring by a per-minute switch, and adds weekday and date
 * text. The service then pushes this to every instance of the provider and stops itself.
 */
package theme.simplewhite2.slt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ClockWidget extends AppWidgetProvider {

    /**
     * Custom action used twice: as the action of the alarm's broadcast and as the test in
     * onReceive. The two must stay equal or every tick is ignored. The broadcast carries only this
     * action and no component, so it reaches this receiver only through an intent filter for this
     * exact string.
     */
    public static final String CLOCK_WIDGET_UPDATE = "theme.circo.slt.ClockWidget.CLOCK_WIDGET_UPDATE";
    /**
     * Every call describes the same PendingIntent, because Android matches pending intents by
     * request code and intent contents, not by object identity. Here the request code is always 0
     * and the intent holds only the fixed action. That match is what lets onDisabled cancel the
     * alarm that onEnabled set. FLAG_UPDATE_CURRENT reuses an existing pending intent and only
     * replaces its extras, and this intent has none.
     */
    private PendingIntent createUpdateIntent(Context context)
    {
    Intent intent = new Intent(CLOCK_WIDGET_UPDATE);
    return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    /**
     * Called when the last instance of this widget is removed. AlarmManager.cancel needs only a
     * PendingIntent equal to the scheduled one, so a freshly built one from createUpdateIntent
     * stops the repeating alarm. Without this call the alarm would go on broadcasting, and
     * starting UpdateService, every second after no widget is left to show the result.
     */
    @Override
    public void onDisabled(Context context)
    {
    super.onDisabled(context);
    AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent intent = createUpdateIntent(context);
    alarm.cancel(intent);
    }
    /**
     * Called only when the first instance is placed. Later instances get no alarm of their own;
     * they share this one because each tick updates all instances together. Once every instance is
     * gone, onDisabled removes the alarm, and a new first instance schedules it again here.
     */
    @Override
    public void onEnabled(Context context)
    {
    super.onEnabled(context);
    final AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // The first trigger is now plus one second, in wall-clock milliseconds. For example, enabling
    // at 10:15:30.200 schedules the first broadcast for 10:15:31.200, and later ones follow about
    // every 1000 ms.
    final Calendar TIME = Calendar.getInstance();
    TIME.setTimeInMillis(System.currentTimeMillis());
    TIME.add(Calendar.SECOND, 1);
    // RTC uses wall-clock time and does not wake a sleeping device; an alarm that comes due during
    // sleep is held until the device wakes. On API level 19 and later, setRepeating is inexact, so
    // the system may delay or batch ticks. Each tick rebuilds both bitmaps, so a new minute shows
    // at the first tick after it begins.
    alarm.setRepeating(AlarmManager.RTC, TIME.getTimeInMillis(), 1000, createUpdateIntent(context));
    }
    /**
     * super.onReceive first dispatches the standard widget broadcasts to onUpdate, onEnabled,
     * onDisabled and the other hooks. A tick is not one of those, so the base class passes it by
     * and it is handled below. The drawing runs in UpdateService rather than in the receiver.
     * Calling startService while that service is still running does not create a second one; it
     * only delivers another start to the same instance.
     */
    @Override
  public void onReceive(Context context, Intent intent) {
    super.onReceive(context, intent);
    // An intent can arrive with no action, which makes getAction return null. Calling equals on
    // the constant instead of on action keeps that case from throwing.
    final String action = intent.getAction();
    if (CLOCK_WIDGET_UPDATE.equals(action)) {
    context.startService(new Intent(context, UpdateService.class));
    }
  }

    /**
     * Only forwards to the base class, whose onUpdate does nothing, so the host's initial and
     * periodic update requests draw no clock. A newly placed instance shows nothing from
     * buildUpdate until the next alarm tick, about one second after onEnabled for the first
     * instance.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
      super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * A short-lived service that does one redraw for each start and keeps no state between starts.
     * Every value it shows is recomputed from the current time. It runs only when started from
     * onReceive, once per alarm tick.
     */
    public static class UpdateService extends Service {
      /**
       * Overrides the older onStart callback, which the default onStartCommand still calls. It
       * runs on the app's main thread, so the bitmap drawing in buildUpdate occupies that thread
       * until it returns.
       */
      @Override
      public void onStart(Intent intent, int startId) {
        final RemoteViews views = buildUpdate(this);
        // Naming the provider class instead of widget ids sends the same views to every instance
        // of ClockWidget the host holds, including instances added after the alarm started.
        final ComponentName clockWidget = new ComponentName(this, ClockWidget.class);
        final AppWidgetManager manager = AppWidgetManager.getInstance(this);
        manager.updateAppWidget(clockWidget, views);
        // stopSelf(startId) stops the service only if startId is the most recent start. If a later
        // tick has already started it again, the service stays alive for that pass and stops at
        // the end of it.
        stopSelf(startId);
      }


      /**
       * Builds the complete view set for one frame. It draws the hour layer and the minute layer
       * onto two separate bitmaps, then sets them, together with the weekday and date strings, on
       * a RemoteViews for the clock_widget layout. updateAppWidget replaces each instance's whole
       * view set with this one, so every value the widget shows is set again here on each call.
       */
      private RemoteViews buildUpdate(final Context context) {
        Bitmap MIN;
        Bitmap HRS;
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.clock_widget);
        // The hour digit, the minute text and the switch all read this one calendar, so the number
        // shown and the disc's position on the ring always belong to the same minute.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.HOUR is the 12-hour field and runs 0 to 11; its 0 is twelve o'clock, which the
        // ring shows as 12.
        String hours = String.valueOf(calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR));
        // MINUTE runs from 0 to 59, and String.valueOf adds no leading zero, so minute 5 shows as
        // "5" in the disc rather than "05".
        String minute = String.valueOf(calendar.get(Calendar.MINUTE));
        // Both formatters use the default locale, so the names follow the device language. "EEE"
        // gives the abbreviated weekday, and "MMM d" gives the abbreviated month followed by the
        // day of the month without a leading zero. Each formatter reads its own new Date rather
        // than the calendar above.
        String weekday = new SimpleDateFormat("EEE").format(new Date());
        String month = new SimpleDateFormat("MMM d").format(new Date());

        // Width and height of both square bitmaps, in pixels. The hour ring radius, and the y
        // positions of minute cases 0 to 14, come from it as 2*size/6; with integer math, 600/6 =
        // 100. Every other marker offset in the switch is a fixed pixel number tuned for a radius
        // of 100. Changing size therefore moves only part of the minute layout unless that table
        // is recomputed too.
        final int size = 300;

        // ARGB_4444 keeps an alpha channel at 2 bytes per pixel, so each 300 by 300 bitmap takes
        // 180,000 bytes. Both bitmaps travel inside the RemoteViews on every tick. With 4 bits per
        // channel, antialiased edges get at most 16 levels of transparency.
        MIN = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        HRS = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        // Both bitmaps and both canvases are new on every call, so no drawing from an earlier tick
        // carries over. Each canvas writes straight into its bitmap.
        Canvas MIN_canvas = new Canvas(MIN);
        Canvas HRS_canvas = new Canvas(HRS);

        // Stroke-only white paint for the hour ring. A stroke is centred on the path, so with
        // width 5 the ring covers radius 97.5 to 102.5 around the centre.
        Paint HRSFr = new Paint();
        HRSFr.setColor(Color.WHITE);
        HRSFr.setAntiAlias(true);
        HRSFr.setStrokeWidth(5);
        HRSFr.setStyle(Paint.Style.STROKE);

        // Fill paint for the hour digits. CENTER alignment makes the x given to drawText the
        // middle of the text, so one-digit and two-digit hours both sit centred on the bitmap's
        // vertical axis.
        Paint HRSFl= new Paint();
        HRSFl.setAntiAlias(true);
        HRSFl.setTextSize(80);
        HRSFl.setColor(Color.WHITE);
        HRSFl.setTextAlign(Paint.Align.CENTER);

        // Black 22-pixel digits drawn over the white minute disc and centred on the x passed to
        // drawText. That y is the text baseline. Most cases put the baseline 7 pixels below the
        // disc centre, keeping the digits inside the disc's radius of 25.
        Paint TextMIN = new Paint();
        TextMIN.setColor(Color.BLACK);
        TextMIN.setTextSize(22);
        TextMIN.setTextAlign(Paint.Align.CENTER);
        TextMIN.setAntiAlias(true);
        TextMIN.setStyle(Paint.Style.FILL);

        // The four circle paints are identical. By use, CircleMINTR draws minutes 0 to 15,
        // CircleMINBR 16 to 30, CircleMINBL 31 to 45 and CircleMINTL 46 to 60, so restyling one
        // paint changes only that quarter.
        Paint CircleMINTR = new Paint();
        // No style is set on any of the four circle paints, so they keep Paint's default FILL and
        // draw solid white discs.
        CircleMINTR.setColor(Color.WHITE);
        CircleMINTR.setAntiAlias(true);

        Paint CircleMINBR = new Paint();
        CircleMINBR.setColor(Color.WHITE);
        CircleMINBR.setAntiAlias(true);

        Paint CircleMINBL= new Paint();
        CircleMINBL.setColor(Color.WHITE);
        CircleMINBL.setAntiAlias(true);

        Paint CircleMINTL= new Paint();
        CircleMINTL.setColor(Color.WHITE);
        CircleMINTL.setAntiAlias(true);

        // The ring is centred at (150, 150) with radius 2*300/6 = 100. With half the stroke added
        // it reaches 252.5 at most, inside the 300-pixel bitmap. The minute markers use the same
        // centre and radius, so the disc moves around the outside of this ring.
        HRS_canvas.drawCircle((HRS.getWidth()/2), (HRS.getHeight()/2), 2*size/6, HRSFr);
        // drawText puts glyphs above the baseline, so the baseline sits 30 pixels below the
        // centre, at y = 180, to lift the 80-pixel digits toward the middle of the ring.
        HRS_canvas.drawText(hours, (HRS.getWidth()/2), (HRS.getHeight()/2)+30, HRSFl);

        // the minute marker sits on a ring of radius 100 around the bitmap centre
        switch (calendar.get(Calendar.MINUTE)) {
            // With 2*size/6 = 100 the disc centre is (150, 50) and the digit baseline is at (150,
            // 57). The disc spans y 25 to 75.
            case 0: // 0 right-up
              // Clears every pixel of the minute layer, alpha included, to transparent, so only
              // the disc and its digits are opaque. Every numbered case begins with this same
              // call.
              MIN.eraseColor(Color.TRANSPARENT);
              MIN_canvas.drawCircle((MIN.getWidth()/2), (MIN.getHeight()/2)-(2*size/6), 25, CircleMINTR);
              MIN_canvas.drawText(minute, (MIN.getWidth()/2), (MIN.getHeight()/2)-(2*size/6)+7, TextMIN);
              break;

              // From here to minute 14 the y position is written as the top of the ring plus a
              // small drop. Minute 1 lands at (160, 51), close to 100 sin 6° ≈ 10.5 across and 100
              // (1 − cos 6°) ≈ 0.5 down.
              case 1: // 1
                MIN.eraseColor(Color.TRANSPARENT);
                MIN_canvas.drawCircle((MIN.getWidth()/2)+10, (MIN.getHeight()/2)-(2*size/6)+1, 25, CircleMINTR);
                MIN_canvas.drawText(minute, (MIN.getWidth()/2)+10, (MIN.getHeight()/2)-(2*size/6)+8, TextMIN);
                break;
                case 2: // 2
                  MIN.eraseColor(Color.TRANSPARENT);
                  MIN_canvas.drawCircle((MIN.getWidth()/2)+21, (MIN.getHeight()/2)-(2*size/6)+3, 25, CircleMINTR);
                  MIN_canvas.drawText(minute, (MIN.getWidth()/2)+21, (MIN.getHeight()/2)-(2*size/6)+10, TextMIN);
                  break;
                  case 3: //3
                    MIN.eraseColor(Color.TRANSPARENT);
                    MIN_canvas.drawCircle((MIN.getWidth()/2)+31, (MIN.getHeight()/2)-(2*size/6)+5, 25, CircleMINTR);
                    MIN_canvas.drawText(minute, (MIN.getWidth()/2)+31, (MIN.getHeight()/2)-(2*size/6)+12, TextMIN);
                    break;
                    case 4:
                      MIN.eraseColor(Color.TRANSPARENT);
                      MIN_canvas.drawCircle((MIN.getWidth()/2)+41, (MIN.getHeight()/2)-(2*size/6)+9, 25, CircleMINTR);
                      MIN_canvas.drawText(minute, (MIN.getWidth()/2)+41, (MIN.getHeight()/2)-(2*size/6)+16, TextMIN);
                      break;
                      // Worked check: 5 × 6° = 30°, 100 sin 30° = 50 and 100 cos 30° ≈ 86.6, so
                      // the ideal centre is (200, 63.4). The code draws it at (150+50, 150−100+13)
                      // = (200, 63).
                      case 5:
                        MIN.eraseColor(Color.TRANSPARENT);
                        MIN_canvas.drawCircle((MIN.getWidth()/2)+50, (MIN.getHeight()/2)-(2*size/6)+13, 25, CircleMINTR);
                        MIN_canvas.drawText(minute, (MIN.getWidth()/2)+50, (MIN.getHeight()/2)-(2*size/6)+20, TextMIN);
                        break;
                        case 6:
                          MIN.eraseColor(Color.TRANSPARENT);
                          MIN_canvas.drawCircle((MIN.getWidth()/2)+59, (MIN.getHeight()/2)-(2*size/6)+19, 25, CircleMINTR);
                          MIN_canvas.drawText(minute, (MIN.getWidth()/2)+59, (MIN.getHeight()/2)-(2*size/6)+26, TextMIN);
                          break;
                          case 7:
                            MIN.eraseColor(Color.TRANSPARENT);
                            MIN_canvas.drawCircle((MIN.getWidth()/2)+67, (MIN.getHeight()/2)-(2*size/6)+26, 25, CircleMINTR);
                            MIN_canvas.drawText(minute, (MIN.getWidth()/2)+67, (MIN.getHeight()/2)-(2*size/6)+33, TextMIN);
                            break;
                            case 8:
                              MIN.eraseColor(Color.TRANSPARENT);
                              MIN_canvas.drawCircle((MIN.getWidth()/2)+74, (MIN.getHeight()/2)-(2*size/6)+33, 25, CircleMINTR);
                              MIN_canvas.drawText(minute, (MIN.getWidth()/2)+74, (MIN.getHeight()/2)-(2*size/6)+40, TextMIN);
                              break;
                              case 9:
                                MIN.eraseColor(Color.TRANSPARENT);
                                MIN_canvas.drawCircle((MIN.getWidth()/2)+81, (MIN.getHeight()/2)-(2*size/6)+41, 25, CircleMINTR);
                                MIN_canvas.drawText(minute, (MIN.getWidth()/2)+81, (MIN.getHeight()/2)-(2*size/6)+48, TextMIN);
                                break;
                                // At 60°, 100 sin ≈ 86.6 and 100 cos = 50, giving (237, 100).
                                // Minute 20 uses the same pair with y flipped, at (237, 200), and
                                // minute 50 the same pair with x flipped, at (63, 100).
                                case 10:
                                  MIN.eraseColor(Color.TRANSPARENT);
                                  MIN_canvas.drawCircle((MIN.getWidth()/2)+87, (MIN.getHeight()/2)-(2*size/6)+50, 25, CircleMINTR);
                                  MIN_canvas.drawText(minute, (MIN.getWidth()/2)+87, (MIN.getHeight()/2)-(2*size/6)+57, TextMIN);
                                  break;
                                  case 11:
                                    MIN.eraseColor(Color.TRANSPARENT);
                                    MIN_canvas.drawCircle((MIN.getWidth()/2)+91, (MIN.getHeight()/2)-(2*size/6)+59, 25, CircleMINTR);
                                    MIN_canvas.drawText(minute, (MIN.getWidth()/2)+91, (MIN.getHeight()/2)-(2*size/6)+63, TextMIN);
                                    break;

                                    case 12:
                                      MIN.eraseColor(Color.TRANSPARENT);
                                      MIN_canvas.drawCircle((MIN.getWidth()/2)+95, (MIN.getHeight()/2)-(2*size/6)+69, 25, CircleMINTR);
                                      MIN_canvas.drawText(minute, (MIN.getWidth()/2)+95, (MIN.getHeight()/2)-(2*size/6)+73, TextMIN);
                                      break;
                                      case 13:
                                        MIN.eraseColor(Color.TRANSPARENT);
                                        MIN_canvas.drawCircle((MIN.getWidth()/2 + 97), (MIN.getHeight()/2)-(2*size/6)+79, 25, CircleMINTR);
                                        MIN_canvas.drawText(minute, (MIN.getWidth()/2 + 97), (MIN.getHeight()/2)-(2*size/6)+83, TextMIN);
                                        break;
                                        // The centre is at (249, 140), one step above the
                                        // horizontal position used by minute 15 and level with
                                        // minute 46 on the left.
                                        case 14:
                                          MIN.eraseColor(Color.TRANSPARENT);
                                          MIN_canvas.drawCircle((MIN.getWidth()/2)+99, (MIN.getHeight()/2)-(2*size/6)+90, 25, CircleMINTR);
                                          MIN_canvas.drawText(minute, (MIN.getWidth()/2)+99, (MIN.getHeight()/2)-(2*size/6)+97, TextMIN);
                                          break;
                                          // Right end of the ring at (250, 150); the disc reaches
                                          // x = 275 of the 300-pixel width. For every marker to
                                          // fit, the ring radius plus the disc radius, here 100 +
                                          // 25 = 125, must stay under half the bitmap side, 150.
                                          case 15: // right
                                            MIN.eraseColor(Color.TRANSPARENT);
                                            MIN_canvas.drawCircle((MIN.getWidth()/2)+100, (MIN.getHeight()/2), 25, CircleMINTR);
                                            MIN_canvas.drawText(minute, (MIN.getWidth()/2)+100, (MIN.getHeight()/2)+7, TextMIN);
                                            break;
                                            // First case of the lower-right quarter and the first
                                            // to use CircleMINBR. From here on no offset involves
                                            // size; every position is a fixed pixel pair around
                                            // the centre.
                                            case 16: // right-down
                                              MIN.eraseColor(Color.TRANSPARENT);
                                              MIN_canvas.drawCircle((MIN.getWidth()/2)+99, (MIN.getHeight()/2)+10, 25, CircleMINBR);
                                              MIN_canvas.drawText(minute, (MIN.getWidth()/2)+99, (MIN.getHeight()/2)+17, TextMIN);
                                              break;
                                              case 17:
                                                MIN.eraseColor(Color.TRANSPARENT);
                                                MIN_canvas.drawCircle((MIN.getWidth()/2)+97, (MIN.getHeight()/2)+21, 25, CircleMINBR);
                                                MIN_canvas.drawText(minute, (MIN.getWidth()/2)+97, (MIN.getHeight()/2)+28, TextMIN);
                                                break;
                                                case 18:
                                                  MIN.eraseColor(Color.TRANSPARENT);
                                                  MIN_canvas.drawCircle((MIN.getWidth()/2)+95, (MIN.getHeight()/2)+31, 25, CircleMINBR);
                                                  MIN_canvas.drawText(minute, (MIN.getWidth()/2)+95, (MIN.getHeight()/2)+38, TextMIN);
                                                  break;
                                                  case 19:
                                                    MIN.eraseColor(Color.TRANSPARENT);
                                                    MIN_canvas.drawCircle((MIN.getWidth()/2)+91, (MIN.getHeight()/2)+41, 25, CircleMINBR);
                                                    MIN_canvas.drawText(minute, (MIN.getWidth()/2)+91, (MIN.getHeight()/2)+48, TextMIN);
                                                    break;
                                                    case 20:
                                                      MIN.eraseColor(Color.TRANSPARENT);
                                                      MIN_canvas.drawCircle((MIN.getWidth()/2)+87, (MIN.getHeight()/2)+50, 25, CircleMINBR);
                                                      MIN_canvas.drawText(minute, (MIN.getWidth()/2)+87, (MIN.getHeight()/2)+57, TextMIN);
                                                      break;
                                                      case 21:
                                                        MIN.eraseColor(Color.TRANSPARENT);
                                                        MIN_canvas.drawCircle((MIN.getWidth()/2)+81, (MIN.getHeight()/2)+59, 25, CircleMINBR);
                                                        MIN_canvas.drawText(minute, (MIN.getWidth()/2)+81, (MIN.getHeight()/2)+66, TextMIN);
                                                        break;
                                                        case 22:
                                                          MIN.eraseColor(Color.TRANSPARENT);
                                                          MIN_canvas.drawCircle((MIN.getWidth()/2)+74, (MIN.getHeight()/2)+67, 25, CircleMINBR);
                                                          MIN_canvas.drawText(minute, (MIN.getWidth()/2)+74, (MIN.getHeight()/2)+74, TextMIN);
                                                          break;
                                                          case 23:
                                                            MIN.eraseColor(Color.TRANSPARENT);
                                                            MIN_canvas.drawCircle((MIN.getWidth()/2)+67, (MIN.getHeight()/2)+74, 25, CircleMINBR);
                                                            MIN_canvas.drawText(minute, (MIN.getWidth()/2)+67, (MIN.getHeight()/2)+81, TextMIN);
                                                            break;
                                                            case 24:
                                                              MIN.eraseColor(Color.TRANSPARENT);
                                                              MIN_canvas.drawCircle((MIN.getWidth()/2)+59, (MIN.getHeight()/2)+81, 25, CircleMINBR);
                                                              MIN_canvas.drawText(minute, (MIN.getWidth()/2)+59, (MIN.getHeight()/2)+88, TextMIN);
                                                              break;
                                                              // At 150°, 100 sin = 50 across and −100 cos ≈ 86.6
                                                              // down, drawn at (200, 237); this mirrors minute 5
                                                              // at (200, 63).
                                                              case 25:
                                                                MIN.eraseColor(Color.TRANSPARENT);
                                                                MIN_canvas.drawCircle((MIN.getWidth()/2)+50, (MIN.getHeight()/2)+87, 25, CircleMINBR);
                                                                MIN_canvas.drawText(minute, (MIN.getWidth()/2)+50, (MIN.getHeight()/2)+94, TextMIN);
                                                                break;
                                                                case 26:
                                                                  MIN.eraseColor(Color.TRANSPARENT);
                                                                  MIN_canvas.drawCircle((MIN.getWidth()/2)+41, (MIN.getHeight()/2)+91, 25, CircleMINBR);
                                                                  MIN_canvas.drawText(minute, (MIN.getWidth()/2)+41, (MIN.getHeight()/2)+98, TextMIN);
                                                                  break;
                                                                  case 27:
                                                                    MIN.eraseColor(Color.TRANSPARENT);
                                                                    MIN_canvas.drawCircle((MIN.getWidth()/2)+31, (MIN.getHeight()/2)+95, 25, CircleMINBR);
                                                                    MIN_canvas.drawText(minute, (MIN.getWidth()/2)+31, (MIN.getHeight()/2)+102, TextMIN);
                                                                    break;
                                                                    case 28:
                                                                      MIN.eraseColor(Color.TRANSPARENT);
                                                                      MIN_canvas.drawCircle((MIN.getWidth()/2)+21, (MIN.getHeight()/2)+97, 25, CircleMINBR);
                                                                      MIN_canvas.drawText(minute, (MIN.getWidth()/2)+21, (MIN.getHeight()/2)+104, TextMIN);
                                                                      break;
                                                                      case 29:
                                                                        MIN.eraseColor(Color.TRANSPARENT);
                                                                        MIN_canvas.drawCircle((MIN.getWidth()/2)+10, (MIN.getHeight()/2)+99, 25, CircleMINBR);
                                                                        MIN_canvas.drawText(minute, (MIN.getWidth()/2)+10, (MIN.getHeight()/2)+106, TextMIN);
                                                                        break;
                                                                        // Bottom of the ring at (150, 250), with the
                                                                        // baseline at 257. This is the last case drawn with
                                                                        // CircleMINBR.
                                                                        case 30: // down
                                                                          MIN.eraseColor(Color.TRANSPARENT);
                                                                          MIN_canvas.drawCircle((MIN.getWidth()/2), (MIN.getHeight()/2)+100,  25, CircleMINBR);
                                                                          MIN_canvas.drawText(minute, (MIN.getWidth()/2), (MIN.getHeight()/2)+107,  TextMIN);
                                                                          break;
                                                                          // The lower-left quarter begins here with
                                                                          // CircleMINBL. Its x offsets are the negatives of
                                                                          // those for minutes 29 down to 15, so minute 31 at
                                                                          // (140, 249) mirrors minute 29 at (160, 249).
                                                                          case 31:
                                                                            MIN.eraseColor(Color.TRANSPARENT);
                                                                            MIN_canvas.drawCircle((MIN.getWidth()/2)-10, (MIN.getHeight()/2)+99,  25, CircleMINBL);
                                                                            MIN_canvas.drawText(minute, (MIN.getWidth()/2)-10, (MIN.getHeight()/2)+106, TextMIN);
                                                                            break;
                                                                            case 32:
                                                                              MIN.eraseColor(Color.TRANSPARENT);
                                                                              MIN_canvas.drawCircle((MIN.getWidth()/2)-21, (MIN.getHeight()/2)+97, 25, CircleMINBL);
                                                                              MIN_canvas.drawText(minute, (MIN.getWidth()/2)-21, (MIN.getHeight()/2)+104, TextMIN);
                                                                              break;
                                                                              case 33:
                                                                                MIN.eraseColor(Color.TRANSPARENT);
                                                                                MIN_canvas.drawCircle((MIN.getWidth()/2)-31, (MIN.getHeight()/2)+95, 25, CircleMINBL);
                                                                                MIN_canvas.drawText(minute, (MIN.getWidth()/2)-31, (MIN.getHeight()/2)+102, TextMIN);
                                                                                break;
                                                                                case 34:
                                                                                  MIN.eraseColor(Color.TRANSPARENT);
                                                                                  MIN_canvas.drawCircle((MIN.getWidth()/2)-41, (MIN.getHeight()/2)+91, 25, CircleMINBL);
                                                                                  MIN_canvas.drawText(minute, (MIN.getWidth()/2)-41, (MIN.getHeight()/2)+98, TextMIN);
                                                                                  break;
                                                                                  case 35:
                                                                                    MIN.eraseColor(Color.TRANSPARENT);
                                                                                    MIN_canvas.drawCircle((MIN.getWidth()/2)-50, (MIN.getHeight()/2)+87, 25, CircleMINBL);
                                                                                    MIN_canvas.drawText(minute, (MIN.getWidth()/2)-50, (MIN.getHeight()/2)+94, TextMIN);
                                                                                    break;
                                                                                    case 36:
                                                                                      MIN.eraseColor(Color.TRANSPARENT);
                                                                                      MIN_canvas.drawCircle((MIN.getWidth()/2)-59, (MIN.getHeight()/2)+81, 25, CircleMINBL);
                                                                                      MIN_canvas.drawText(minute, (MIN.getWidth()/2)-59, (MIN.getHeight()/2)+88, TextMIN);
                                                                                      break;
                                                                                      case 37:
                                                                                        MIN.eraseColor(Color.TRANSPARENT);
                                                                                        MIN_canvas.drawCircle((MIN.getWidth()/2)-67, (MIN.getHeight()/2)+74, 25, CircleMINBL);
                                                                                        MIN_canvas.drawText(minute, (MIN.getWidth()/2)-67, (MIN.getHeight()/2)+81, TextMIN);
                                                                                        break;
                                                                                        case 38:
                                                                                          MIN.eraseColor(Color.TRANSPARENT);
                                                                                          MIN_canvas.drawCircle((MIN.getWidth()/2)-74, (MIN.getHeight()/2)+67, 25, CircleMINBL);
                                                                                          MIN_canvas.drawText(minute, (MIN.getWidth()/2)-74, (MIN.getHeight()/2)+74, TextMIN);
                                                                                          break;
                                                                                          case 39:
                                                                                            MIN.eraseColor(Color.TRANSPARENT);
                                                                                            MIN_canvas.drawCircle((MIN.getWidth()/2)-81, (MIN.getHeight()/2)+59, 25, CircleMINBL);
                                                                                            MIN_canvas.drawText(minute, (MIN.getWidth()/2)-81, (MIN.getHeight()/2)+66, TextMIN);
                                                                                            break;
                                                                                            // At 240°, 100 sin ≈ −86.6 and −100 cos = 50, drawn
                                                                                            // at (63, 200); this mirrors minute 20 at (237,
                                                                                            // 200).
                                                                                            case 40:
                                                                                              MIN.eraseColor(Color.TRANSPARENT);
                                                                                              MIN_canvas.drawCircle((MIN.getWidth()/2)-87, (MIN.getHeight()/2)+50, 25, CircleMINBL);
                                                                                              MIN_canvas.drawText(minute, (MIN.getWidth()/2)-87, (MIN.getHeight()/2)+57, TextMIN);
                                                                                              break;
                                                                                              case 41:
                                                                                                MIN.eraseColor(Color.TRANSPARENT);
                                                                                                MIN_canvas.drawCircle((MIN.getWidth()/2)-91, (MIN.getHeight()/2)+41, 25, CircleMINBL);
                                                                                                MIN_canvas.drawText(minute, (MIN.getWidth()/2)-91, (MIN.getHeight()/2)+47, TextMIN);
                                                                                                break;
                                                                                                case 42:
                                                                                                  MIN.eraseColor(Color.TRANSPARENT);
                                                                                                  MIN_canvas.drawCircle((MIN.getWidth()/2)-95, (MIN.getHeight()/2)+31, 25, CircleMINBL);
                                                                                                  MIN_canvas.drawText(minute, (MIN.getWidth()/2)-95, (MIN.getHeight()/2)+38, TextMIN);
                                                                                                  break;
                                                                                                  case 43:
                                                                                                    MIN.eraseColor(Color.TRANSPARENT);
                                                                                                    MIN_canvas.drawCircle((MIN.getWidth()/2)-97, (MIN.getHeight()/2)+21, 25, CircleMINBL);
                                                                                                    MIN_canvas.drawText(minute, (MIN.getWidth()/2)-97, (MIN.getHeight()/2)+28, TextMIN);
                                                                                                    break;
                                                                                                    case 44:
                                                                                                      MIN.eraseColor(Color.TRANSPARENT);
                                                                                                      MIN_canvas.drawCircle((MIN.getWidth()/2)-99, (MIN.getHeight()/2)+10, 25, CircleMINBL);
                                                                                                      MIN_canvas.drawText(minute, (MIN.getWidth()/2)-99, (MIN.getHeight()/2)+17, TextMIN);
                                                                                                      break;
                                                                                                      // Left end of the ring at (50, 150). The disc spans
                                                                                                      // x 25 to 75, the mirror of minute 15.
                                                                                                      case 45:
                                                                                                        MIN.eraseColor(Color.TRANSPARENT);
                                                                                                        MIN_canvas.drawCircle((MIN.getWidth()/2)-100, (MIN.getHeight()/2), 25, CircleMINBL);
                                                                                                        MIN_canvas.drawText(minute, (MIN.getWidth()/2)-100, (MIN.getHeight()/2)+7, TextMIN);
                                                                                                        break;
                                                                                                        // The upper-left quarter uses CircleMINTL. Unlike
                                                                                                        // minutes 1 to 14, these y offsets are fixed
                                                                                                        // negatives from the centre rather than built from
                                                                                                        // 2*size/6, though they land on the same rows.
                                                                                                        // Minute 46 at (51, 140) pairs with minute 14 at
                                                                                                        // (249, 140).
                                                                                                        case 46:
                                                                                                          MIN.eraseColor(Color.TRANSPARENT);
                                                                                                          MIN_canvas.drawCircle((MIN.getWidth()/2)-99, (MIN.getHeight()/2)-10, 25, CircleMINTL);
                                                                                                          MIN_canvas.drawText(minute, (MIN.getWidth()/2)-99, (MIN.getHeight()/2)-3, TextMIN);
                                                                                                          break;
                                                                                                          case 47:
                                                                                                            MIN.eraseColor(Color.TRANSPARENT);
                                                                                                            MIN_canvas.drawCircle((MIN.getWidth()/2)-97, (MIN.getHeight()/2)-21, 25, CircleMINTL);
                                                                                                            MIN_canvas.drawText(minute, (MIN.getWidth()/2)-97, (MIN.getHeight()/2)-14, TextMIN);
                                                                                                            break;
                                                                                                            case 48:
                                                                                                              MIN.eraseColor(Color.TRANSPARENT);
                                                                                                              MIN_canvas.drawCircle((MIN.getWidth()/2)-95, (MIN.getHeight()/2)-31, 25, CircleMINTL);
                                                                                                              MIN_canvas.drawText(minute, (MIN.getWidth()/2)-95, (MIN.getHeight()/2)-24, TextMIN);
                                                                                                              break;
                                                                                                              case 49:
                                                                                                                MIN.eraseColor(Color.TRANSPARENT);
                                                                                                                MIN_canvas.drawCircle((MIN.getWidth()/2)-91, (MIN.getHeight()/2)-41, 25, CircleMINTL);
                                                                                                                MIN_canvas.drawText(minute, (MIN.getWidth()/2)-91, (MIN.getHeight()/2)-34, TextMIN);
                                                                                                                break;
                                                                                                                // At 300° the offset from the centre is about
                                                                                                                // (−86.6, −50), drawn at (63, 100); this mirrors
                                                                                                                // minute 10 at (237, 100).
                                                                                                                case 50:
                                                                                                                  MIN.eraseColor(Color.TRANSPARENT);
                                                                                                                  MIN_canvas.drawCircle((MIN.getWidth()/2)-87, (MIN.getHeight()/2)-50, 25, CircleMINTL);
                                                                                                                  MIN_canvas.drawText(minute, (MIN.getWidth()/2)-87, (MIN.getHeight()/2)-43, TextMIN);
                                                                                                                  break;
                                                                                                                  case 51:
                                                                                                                    MIN.eraseColor(Color.TRANSPARENT);
                                                                                                                    MIN_canvas.drawCircle((MIN.getWidth()/2)-81, (MIN.getHeight()/2)-59, 25, CircleMINTL);
                                                                                                                    MIN_canvas.drawText(minute, (MIN.getWidth()/2)-81, (MIN.getHeight()/2)-52, TextMIN);
                                                                                                                    break;
                                                                                                                    case 52:
                                                                                                                      MIN.eraseColor(Color.TRANSPARENT);
                                                                                                                      MIN_canvas.drawCircle((MIN.getWidth()/2)-74, (MIN.getHeight()/2)-67, 25, CircleMINTL);
                                                                                                                      MIN_canvas.drawText(minute, (MIN.getWidth()/2)-74, (MIN.getHeight()/2)-60, TextMIN);
                                                                                                                      break;
                                                                                                                      case 53:
                                                                                                                        MIN.eraseColor(Color.TRANSPARENT);
                                                                                                                        MIN_canvas.drawCircle((MIN.getWidth()/2)-67, (MIN.getHeight()/2)-74, 25, CircleMINTL);
                                                                                                                        MIN_canvas.drawText(minute, (MIN.getWidth()/2)-67, (MIN.getHeight()/2)-67, TextMIN);
                                                                                                                        break;
                                                                                                                        case 54:
                                                                                                                          MIN.eraseColor(Color.TRANSPARENT);
                                                                                                                          MIN_canvas.drawCircle((MIN.getWidth()/2)-59, (MIN.getHeight()/2)-81, 25, CircleMINTL);
                                                                                                                          MIN_canvas.drawText(minute, (MIN.getWidth()/2)-59, (MIN.getHeight()/2)-74, TextMIN);
                                                                                                                          break;
                                                                                                                          case 55:
                                                                                                                            MIN.eraseColor(Color.TRANSPARENT);
                                                                                                                            MIN_canvas.drawCircle((MIN.getWidth()/2)-50, (MIN.getHeight()/2)-87, 25, CircleMINTL);
                                                                                                                            MIN_canvas.drawText(minute, (MIN.getWidth()/2)-50, (MIN.getHeight()/2)-80, TextMIN);
                                                                                                                            break;
                                                                                                                            case 56:
                                                                                                                              MIN.eraseColor(Color.TRANSPARENT);
                                                                                                                              MIN_canvas.drawCircle((MIN.getWidth()/2)-41, (MIN.getHeight()/2)-91, 25, CircleMINTL);
                                                                                                                              MIN_canvas.drawText(minute, (MIN.getWidth()/2)-41, (MIN.getHeight()/2)-84, TextMIN);
                                                                                                                              break;
                                                                                                                              case 57:
                                                                                                                                MIN.eraseColor(Color.TRANSPARENT);
                                                                                                                                MIN_canvas.drawCircle((MIN.getWidth()/2)-31, (MIN.getHeight()/2)-95, 25, CircleMINTL);
                                                                                                                                MIN_canvas.drawText(minute, (MIN.getWidth()/2)-31, (MIN.getHeight()/2)-88, TextMIN);
                                                                                                                                break;
                                                                                                                                case 58:
                                                                                                                                  MIN.eraseColor(Color.TRANSPARENT);
                                                                                                                                  MIN_canvas.drawCircle((MIN.getWidth()/2)-21, (MIN.getHeight()/2)-97, 25, CircleMINTL);
                                                                                                                                  MIN_canvas.drawText(minute, (MIN.getWidth()/2)-21, (MIN.getHeight()/2)-90, TextMIN);
                                                                                                                                  break;
                                                                                                                                  // The disc sits at (140, 51), mirroring minute 1 at
                                                                                                                                  // (160, 51). The following minute is case 0 again,
                                                                                                                                  // at the top of the ring.
                                                                                                                                  case 59: // 59
                                                                                                                                    MIN.eraseColor(Color.TRANSPARENT);
                                                                                                                                    MIN_canvas.drawCircle((MIN.getWidth()/2)-10, (MIN.getHeight()/2)-99, 25, CircleMINTL);
                                                                                                                                    MIN_canvas.drawText(minute, (MIN.getWidth()/2)-10, (MIN.getHeight()/2)-92, TextMIN);
                                                                                                                                    break;
                                                                                                                                    case 60:
                                                                                                                                      MIN.eraseColor(Color.TRANSPARENT);
                                                                                                                                      MIN_canvas.drawCircle((MIN.getWidth()/2), (MIN.getHeight()/2)-100, 25, CircleMINTL);
                                                                                                                                      MIN_canvas.drawText(minute, (MIN.getWidth()/2), (MIN.getHeight()/2)-93, TextMIN);
                                                                                                                                      break;
                                                                                                                                      default:
                                                                                                                                      MIN.eraseColor(Color.TRANSPARENT);
                                                                                                                                        break;
        }

        // The hour layer and the minute layer go to two separate image views, so how they stack
        // and line up is set by the clock_widget layout, not here. Both bitmaps are written into
        // the RemoteViews and sent to the host on every tick.
        views.setImageViewBitmap(R.id.hours, HRS);
        views.setImageViewBitmap(R.id.min, MIN);
        // The text views are set again on every tick because each update replaces the whole view
        // set; leaving them out would make these views show whatever the layout itself declares.
        views.setTextViewText(R.id.day, weekday);
        views.setTextViewText(R.id.mon, month);
        return views;
      }

      /**
       * Returning null means no client can bind to the service. It runs only through the
       * startService call in onReceive, once for each tick.
       */
      @Override
      public IBinder onBind(Intent intent) {
        return null;
      }
    }
}
