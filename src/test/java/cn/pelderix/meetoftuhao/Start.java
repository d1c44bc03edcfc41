/*
 * Drives the app from standard input inside a Robolectric sandbox. run opens the launcher
 * activity; then, for each non-blank input line, act performs one action and settle runs the main
 * looper, opens activities started in the meantime, closes finished ones and prints the current
 * screen. The screens deque holds the live activity controllers with the current one on top: open
 * pushes, settle removes, and act, find and print read the top. A crash on a background thread is
 * parked in backgroundCrash and rethrown by settle, so it fails the JUnit run, which main then
 * reports.
 */
package cn.pelderix.meetoftuhao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (README, "Start"): Robolectric hosts the app as Android would, from its launcher, and
 * the user acts on each screen by typing actions. Not a test: main runs {@link #run} through JUnitCore,
 * which gives it the sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Running the single test method through JUnitCore is what installs the Robolectric runner
        // and its Android environment. Failures are printed by report, and the exit code is 0 only
        // when run ended without throwing.
        Result result = new JUnitCore().run(Request.method(Start.class, "run"));
        result.getFailures().forEach(failure -> report(failure.getException()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Written by the default uncaught-exception handler on any thread and read by settle on the
     * test thread, hence volatile.
     */
    private static volatile Throwable backgroundCrash;
    /**
     * Controllers of the open activities, with the current screen at the head (push and peek both
     * work at the front).
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Counts of toasts and dialogs already printed, so print shows only ones that appeared since
     * the last screen.
     */
    private int toasts, dialogs;

    @Test
    public void run() throws Throwable {
        // Background threads that throw would otherwise die silently; storing the exception lets
        // settle rethrow it on the test thread.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> backgroundCrash = e);
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: storage reports the state the launcher checks for (the hidden string).
        ShadowEnvironment.setExternalStorageState(StringDecoder.decode(""));
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The session ends when every screen has closed or when standard input reaches end of
        // file.
        for (String line; !screens.isEmpty() && (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                // At most three words, so the text of "type ID TEXT" keeps its inner spaces: "type
                // name Ann Lee" gives ["type", "name", "Ann Lee"].
                act(line.trim().split("\\s+", 3));
                settle();
            }
        }
    }

    private void act(String[] words) {
        View view = words.length > 1 ? find(words[1]) : null;
        // n is -1 when absent or not 1 to 9 digits; capping at 9 digits keeps parseInt below int
        // overflow, since 999999999 < 2147483647.
        int n = words.length == 3 && words[2].matches("\\d{1,9}") ? Integer.parseInt(words[2]) : -1;
        // back must stand alone; screens is never empty here because the input loop stops once it
        // is.
        if (words[0].equals("back") && words.length == 1) {
            screens.peek().get().onBackPressed();
        } else if (words.length > 1 && view == null) {
            System.out.println("(no view " + words[1] + ")");
        } else if (words[0].equals("tap") && words.length == 2) {
            view.performClick();
        } else if (words[0].equals("type") && view instanceof TextView) {
            ((TextView) view).setText(words.length > 2 ? words[2] : "");
        } else if (words[0].equals("item") && view instanceof AdapterView && n >= 0 && n < ((AdapterView<?>) view).getCount()) {
            AdapterView<?> list = (AdapterView<?>) view;
            View row = list.getChildAt(n - list.getFirstVisiblePosition()); // null when the row is off screen
            // An off-screen row is built from the adapter instead, so items past the visible ones
            // can still be clicked; for example, with the first visible position at 5, n = 2 gives
            // child index -3, and getChildAt returns null.
            list.performItemClick(row != null ? row : list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
        } else {
            System.out.println("(actions: tap ID, type ID TEXT, item ID N, back)");
        }
    }

    /** Lets the main looper and the app's background tasks settle, follows what they did, prints the screen. */
    private void settle() throws Throwable {
        // Five rounds of 40 ms of real sleep, letting background threads post their results, each
        // followed by 100 ms of virtual main-looper time: 500 ms in all, with a crash check after
        // each round.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (backgroundCrash != null) {
                throw backgroundCrash;
            }
        }
        // Each activity start recorded since the last settle is opened in order, and each one
        // pauses the one below it.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            open(next);
        }
        // Finished screens close; when the current one did, the one below comes back.
        ActivityController<? extends Activity> top = screens.peek();
        // Iterates over a copy because removing from an ArrayDeque while iterating over it would
        // throw ConcurrentModificationException.
        for (ActivityController<? extends Activity> screen : screens.toArray(new ActivityController<?>[0])) {
            if (screen.get().isFinishing()) {
                // Only the top screen is still resumed, so only it needs pausing; screens below
                // were already paused by open when they were covered.
                screens.remove(screen);
                (screen == top ? screen.pause().stop() : screen.stop()).destroy();
            }
        }
        if (screens.isEmpty()) {
            System.out.println("(the app has left)");
            return;
        }
        // top was captured after the new screens were opened, so a changed head means the current
        // screen finished and the one below it is uncovered.
        if (screens.peek() != top) {
            screens.peek().resume();
        }
        print();
    }

    /** Starts an activity as Android does: create; only when it is not finishing, start, resume, show. */
    private void open(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null when no installed activity handles the intent.
        ComponentName target = intent.resolveActivity(app.getPackageManager());
        // Intents aimed at other apps (browsers, dialers, system settings) are reported and not
        // followed.
        if (target == null || !target.getPackageName().equals(app.getPackageName())) {
            System.out.println("(outside the app: " + (intent.getAction() != null ? intent.getAction() : intent) + ")");
            return;
        }
        if (!screens.isEmpty()) {
            // The current screen is paused before the new one is created, as Android pauses the
            // caller before launching.
            screens.peek().pause();
        }
        ActivityController<? extends Activity> screen =
                Robolectric.buildActivity(Class.forName(target.getClassName()).asSubclass(Activity.class), intent).create();
        // An activity that finishes in onCreate, such as one redirecting to login, is never
        // pushed; it is destroyed, and the screen below is resumed again.
        if (!screen.get().isFinishing()) {
            // visible() attaches the window, which gives the decor view its content for print and
            // find.
            screens.push(screen.start().postCreate(null).resume().visible());
        } else {
            screen.destroy();
            if (!screens.isEmpty()) {
                screens.peek().resume();
            }
        }
    }

    private void print() {
        print(screens.peek().get().getClass().getSimpleName(), screens.peek().get().getWindow().getDecorView());
        // Only the latest toast's text is printed, even when several appeared during one settle.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("Toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed once, when the count of shown dialogs grows and the latest one is
        // still showing.
        if (ShadowDialog.getShownDialogs().size() > dialogs && dialog != null && dialog.isShowing()) {
            dialogs = ShadowDialog.getShownDialogs().size();
            print("Dialog " + dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
        }
    }

    /** The title, then one line a view, indented by depth: Type id_name "text". */
    private static void print(String title, View root) {
        System.out.println(title);
        views(root, 1, null).forEach((view, depth) -> {
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
            // Newlines in view text are escaped so that each view stays on one output line.
            System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + (name(view) != null ? " " + name(view) : "")
                    + (text.length() > 0 ? " \"" + text.toString().replace("\n", "\\n") + "\"" : ""));
        });
    }

    /** The shown views under view that have an id or text, in order, with their depth among them. */
    private static Map<View, Integer> views(View view, int depth, Map<View, Integer> views) {
        // The map is created on the first call and shared by the recursion; LinkedHashMap keeps
        // depth-first order.
        views = views != null ? views : new LinkedHashMap<>();
        // A view that is not VISIBLE hides its whole subtree from both printing and find.
        if (view.getVisibility() == View.VISIBLE) {
            // depth grows only for listed views, so an unnamed layout at depth 1 lists its text
            // child at depth 1, while a named one lists it at depth 2.
            if (name(view) != null || view instanceof TextView && ((TextView) view).getText().length() > 0) {
                views.put(view, depth++);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), depth, views);
            }
        }
        return views;
    }

    /** The view named id: in the dialog that shows (it takes the input, as on a device), else on the screen. */
    private View find(String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog takes precedence over the screen; otherwise the top screen's window is
        // searched.
        View root = (dialog != null && dialog.isShowing() ? dialog.getWindow() : screens.peek().get().getWindow()).getDecorView();
        // When an id repeats, as in list rows, the first match in depth-first order wins.
        return views(root, 1, null).keySet().stream().filter(view -> id.equals(name(view))).findFirst().orElse(null);
    }

    private static String name(View view) {
        try {
            // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for ids
            // that are not resources, such as those from View.generateViewId; such views count as
            // unnamed.
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException notAResource) {
            return null;
        }
    }

    /** What a crash leaves: the exception and the app's own frames, causes included. */
    private static void report(Throwable e) {
        System.out.println("FATAL EXCEPTION");
        // Walks the cause chain, with no prefix on the outermost exception and "Caused by: " on
        // each cause.
        for (String prefix = ""; e != null; e = e.getCause(), prefix = "Caused by: ") {
            System.out.println(prefix + e);
            for (StackTraceElement frame : e.getStackTrace()) {
                String cls = frame.getClassName();
                // Keeps frames from the app's own packages and drops Start's own frames, including
                // those of its nested and lambda classes, which share its name as a prefix.
                if ((cls.startsWith("cn.pelderix.") || cls.startsWith("frame.")) && !cls.startsWith(Start.class.getName())) {
                    System.out.println("\tat " + frame);
                }
            }
        }
    }
}
