package nordavo.minesweeper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowUiAutomation;

/**
 * Starts the app's launcher activity under Robolectric from a plain main() and drives it with
 * commands, taken from the arguments (separated by ';') or else one per line from stdin:
 *   shot FILE.png | tree | click ID | long ID | tap X Y | menu ID | back | start | wait MS | quit
 * IDs are resource names, android:NAME (dialog buttons are android:button1/2/3) or numbers (cells
 * are 1000 + index). An activity of the app that is started becomes the screen; back returns;
 * start starts the launcher activity again after the main screen was closed.
 * The display is set by @Config: MyApp sizes the levels from it when it is created.
 * The class name does not match Surefire's test patterns, so `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

  public static void main(String[] args) {
    // the sandbox loads its own copy of this class: pass the commands through a system property
    System.setProperty("launcher.commands", String.join(" ", args));
    // Request.method runs only run(), under the Robolectric runner, so it gets a sandbox with the
    // @Config display.
    Result r = new JUnitCore().run(Request.method(AppLauncher.class, "run"));
    r.getFailures().forEach(f -> System.err.println(f.getTrace()));
    // System.exit ends the JVM even while other non-daemon threads are still running.
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  Activity activity;
  final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
  Intent launcher;

  @Test
  public void run() throws Exception {
    if (System.getProperty("launcher.commands") == null) return; // not started from main()
    long t0 = System.nanoTime();
    Application app = RuntimeEnvironment.getApplication();
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.getPackageName());
    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
    if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
    // If several activities match, the first one is taken.
    launcher = main.setClassName(app, found.get(0).activityInfo.name);
    open(launcher);
    System.out.printf("started in %d ms%n", (System.nanoTime() - t0) / 1_000_000);

    String cmds = System.getProperty("launcher.commands");
    // An empty property means main() got no arguments, because String.join of an empty array is
    // "". Commands then come from stdin.
    Iterator<String> lines = cmds.isEmpty()
        ? new BufferedReader(new InputStreamReader(System.in)).lines().iterator()
        : Arrays.asList(cmds.split(";")).iterator();
    while (lines.hasNext()) {
      // A blank line splits into one empty token, which command() ignores.
      String[] c = lines.next().trim().split("\\s+");
      try {
        // A failing command is printed and the loop goes on. Only quit or the end of input stops
        // it.
        if (!command(c)) break;
      } catch (Exception e) {
        System.out.println("error: " + e);
      }
      // Each reply is flushed so a process driving stdin sees it before it sends the next command.
      System.out.flush();
    }
  }

  boolean command(String[] c) throws Exception {
    switch (c[0]) {
      // "#" is a comment only as a separate token, as in "# text".
      case "": case "#": break;
      case "quit": return false;
      case "shot": {
        Bitmap b = screenshot();
        try (FileOutputStream out = new FileOutputStream(c[1])) {
          // PNG is lossless, so the quality value is ignored.
          b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.printf("wrote %s (%dx%d)%n", c[1], b.getWidth(), b.getHeight());
        break;
      }
      case "tree":
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) dump(root, "");
        break;
      case "click": {
        View v = find(c[1]);
        System.out.println(v == null ? "no view " + c[1] : "click " + c[1] + " -> " + v.performClick());
        break;
      }
      case "long": {
        View v = find(c[1]);
        System.out.println(v == null ? "no view " + c[1] : "long " + c[1] + " -> " + v.performLongClick());
        break;
      }
      case "start":
        if (screens.isEmpty()) open(launcher);
        else System.out.println("already started");
        break;
      case "tap": {
        float x = Float.parseFloat(c[1]), y = Float.parseFloat(c[2]);
        long now = SystemClock.uptimeMillis();
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The down event is handled before the up arrives, as with a real press.
        idle();
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // lists click after a delay
        break;
      }
      case "menu":
        System.out.println("menu " + c[1] + " -> " + shadowOf(activity).clickMenuItem(id(c[1])));
        break;
      case "back":
        // With no screen there is no activity to take the key.
        if (screens.isEmpty()) break;
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        break;
      case "wait": // real time too: the game's timer is a java.util.Timer thread
        // Real sleep and looper time advance together in 50 ms steps, so posts from the timer
        // thread run in between. For example, wait 120 gives steps of 50, 50 and 20.
        for (long left = Long.parseLong(c[1]); left > 0; left -= 50) {
          Thread.sleep(Math.min(50, left));
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
        }
        break;
      default:
        System.out.println("commands: shot FILE.png | tree | click ID | long ID | tap X Y | menu ID | back | start | wait MS | quit");
    }
    // Every command ends here, so activities started or finished by it are picked up before the
    // next one.
    idle();
    follow();
    return true;
  }

  /** Builds and shows an activity of the app on top of the current one. */
  void open(Intent intent) throws Exception {
    // The current top is paused and stopped before the new one is set up, matching the order of a
    // real start.
    if (!screens.isEmpty()) screens.peek().pause().stop();
    // The intent needs an explicit component; follow() only passes intents whose component is set.
    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
    screens.push(controller);
    activity = controller.get();
    idle();
    System.out.println("screen " + cls.getSimpleName());
  }

  /** Opens the app's activities that were started, and closes the ones that finished. */
  void follow() throws Exception {
    Intent next;
    while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
      // Only activities of this app are built. Others, such as intents for outside services, are
      // just printed.
      if (next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName()))
        open(next);
      else
        System.out.println("started " + next);
    }
    // This loops because several stacked activities may have finished during one command.
    while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
      screens.pop().pause().stop().destroy();
      idle();
      if (screens.isEmpty()) {
        System.out.println("main screen closed (start opens it again)");
      } else {
        // The screen below becomes current again and is the one that menu and id lookups use.
        activity = screens.peek().restart().start().resume().get();
        idle();
        System.out.println("screen " + activity.getClass().getSimpleName());
      }
    }
  }

  /** All windows (activity, dialogs, popups) bottom to top. UiAutomation.takeScreenshot() would do
   * this too, but in Robolectric 4.18.1 it calls List.getFirst() (Java 21) when only one window shows. */
  Bitmap screenshot() {
    Point size = new Point();
    activity.getWindowManager().getDefaultDisplay().getRealSize(size);
    Bitmap b = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(b);
    for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
      // Windows that are hidden or not laid out yet are skipped.
      if (root.getVisibility() != View.VISIBLE || root.getWidth() == 0) continue;
      if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
        if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
          canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
      }
      int[] xy = new int[2];
      // Dialogs and popups do not sit at 0,0, so each root is drawn at its position on screen.
      root.getLocationOnScreen(xy);
      canvas.save();
      canvas.translate(xy[0], xy[1]);
      root.draw(canvas);
      canvas.restore();
    }
    return b;
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  int id(String name) {
    // Numbers are used as ids directly, so 1005 is cell 5.
    if (name.matches("\\d+")) return Integer.parseInt(name);
    if (name.startsWith("android:"))
      return activity.getResources().getIdentifier(name.substring(8), "id", "android");
    int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    // getIdentifier returns 0 when the name is not found, so a bare name also finds framework ids
    // such as button1.
    return id != 0 ? id : activity.getResources().getIdentifier(name, "id", "android");
  }

  View find(String name) {
    List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
    for (int i = roots.size() - 1; i >= 0; i--) { // topmost window first
      View v = roots.get(i).findViewById(id(name));
      if (v != null) return v;
    }
    return null;
  }

  static void dump(View v, String indent) {
    if (v.getVisibility() != View.VISIBLE) return;
    int[] xy = new int[2];
    v.getLocationOnScreen(xy);
    String id = v.getId() == View.NO_ID ? "" : " #" + name(v);
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    System.out.printf("%s%s%s [%d,%d %dx%d]%s%n", indent, v.getClass().getSimpleName(), id,
        xy[0], xy[1], v.getWidth(), v.getHeight(), text);
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
        dump(((ViewGroup) v).getChildAt(i), indent + "  ");
  }

  static String name(View v) { // ids from View.generateViewId() are not resources
    // Resource ids have a nonzero package byte in their top 8 bits. getResourceEntryName would
    // throw for generated ids.
    return (v.getId() >>> 24) == 0 ? String.valueOf(v.getId()) : v.getResources().getResourceEntryName(v.getId());
  }
}
