package mlab.android.speedvideo.operator.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.norvedor.net.BackendAddress;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric is this app's host. Starts the back-end stand-in on 127.0.0.1, points the
 * setting backend.host at it, launches the manifest's launcher activity through the real
 * MainApplication, lets the main looper run, prints what the screen shows and saves a screenshot
 * to start/target/screens/. Then it does the user's steps
 * (-Dsteps="tap:TEXT;id:NAME;type:NAME=TEXT;back;wait:SECONDS"),
 * following each activity that the app starts, and shows the screen after each.
 */
public class Start {

    public static void main(String[] args) {
        Result r = new JUnitCore().run(Run.class);
        for (Failure f : r.getFailures()) {
            System.out.println("START FAILED: " + f.getMessage());
            f.getException().printStackTrace(System.out);
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "rx.internal.util.PlatformDependent", shadows = {ShadowPlatformDependent.class, ShadowTrafficStats.class})
    public static class Run {
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private int shot;
        private int toasts;
        private Phone phone;
        private int serviceStarts;
        private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

        @Test
        public void start() throws Exception {
            BackendServer backend = BackendServer.start(0, BackendServer.defaultDataDir(), new File("start/target/backend-store"));
            System.setProperty(BackendAddress.PROPERTY, backend.hostPort());
            Application app = RuntimeEnvironment.getApplication();
            // the phone: storage mounted, a SIM, its network, cell, signal and location (Phone)
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            phone = new Phone(app);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            open(launch);
            settle(3);
            show("start");
            String steps = System.getProperty("start.steps", "");
            for (String step : steps.split(";")) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                System.out.println("\n>>> " + step);
                doStep(step);
                settle(step.startsWith("wait:") ? Integer.parseInt(step.substring(5).trim()) : 3);
                show(step);
            }
            backend.stop();
        }

        private Activity top() {
            return stack.get(stack.size() - 1).get();
        }

        @SuppressWarnings("unchecked")
        private void open(Intent intent) throws Exception {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        }

        /** Lets the main looper and the app's threads run for about that long, then follows new activities. */
        private void settle(int seconds) throws Exception {
            for (int i = 0; i < seconds * 5; i++) {
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                if (i % 5 == 4) {
                    phone.report();
                }
                follow();
            }
        }

        private void follow() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    System.out.println("--- starts " + next.getComponent().getShortClassName());
                    open(next);
                } else {
                    System.out.println("--- outside intent: " + next);
                }
            }
            followServices(app);
            while (stack.size() > 1 && (top().isFinishing() || top().isDestroyed())) {
                ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
                // as on a phone, a dialog that the finished activity leaves showing goes with its window
                Dialog d = ShadowDialog.getLatestDialog();
                Context owner = d == null ? null : d.getContext();
                while (owner instanceof ContextWrapper && owner != c.get()) {
                    owner = ((ContextWrapper) owner).getBaseContext();
                }
                if (owner == c.get() && d.isShowing()) {
                    d.dismiss();
                }
                stack.get(stack.size() - 1).resume();
            }
            // as on a phone, the activity manager reports the activity on top as the top task
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = top().getComponentName();
            shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        }

        /** Services that the app starts are created and started, as Android would, and destroyed when the app stops them or they stop themselves. */
        @SuppressWarnings("unchecked")
        private void followServices(Application app) throws Exception {
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                String name = next.getComponent().getClassName();
                ServiceController<? extends Service> c = services.get(name);
                if (c == null) {
                    System.out.println("--- starts service " + next.getComponent().getShortClassName());
                    c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), next).create();
                    services.put(name, c);
                }
                c.withIntent(next).startCommand(0, ++serviceStarts);
            }
            while ((next = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> c = services.remove(next.getComponent().getClassName());
                if (c != null) {
                    System.out.println("--- stops service " + next.getComponent().getShortClassName());
                    c.destroy();
                }
            }
            for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
                ServiceController<? extends Service> c = it.next();
                if (shadowOf(c.get()).isStoppedBySelf()) {
                    System.out.println("--- service stops itself: " + c.get().getClass().getName());
                    it.remove();
                    c.destroy();
                }
            }
        }

        private View screen() {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                return d.getWindow().getDecorView();
            }
            return top().getWindow().getDecorView();
        }

        private void doStep(String step) {
            if (step.equals("back")) {
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) {
                    d.cancel();
                } else {
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                return;
            }
            int colon = step.indexOf(':');
            String what = colon < 0 ? "" : step.substring(0, colon);
            String arg = colon < 0 ? step : step.substring(colon + 1);
            if (what.equals("wait")) {
                return;
            }
            String text = null;
            if (what.equals("type")) {
                text = arg.substring(arg.indexOf('=') + 1);
                arg = arg.substring(0, arg.indexOf('='));
            }
            View v;
            if (what.equals("id") || what.equals("type")) {
                int id = top().getResources().getIdentifier(arg, "id", top().getPackageName());
                v = screen().findViewById(id);
                if (v == null) {
                    v = top().findViewById(id);
                }
            } else {
                v = find(screen(), arg);
                if (v == null) {
                    v = scrollTo(screen(), arg);
                }
            }
            if (v == null) {
                System.out.println("--- nothing on the screen shows \"" + arg + "\"");
                return;
            }
            if (text != null) {
                ((TextView) v).setText(text);
                return;
            }
            tap(v);
        }

        private static View find(View v, String text) {
            if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
                return null;
            }
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    View f = find(g.getChildAt(i), text);
                    if (f != null) {
                        return f;
                    }
                }
            }
            return null;
        }

        /** A row further down a list that shows TEXT: the list is scrolled to it, as a user's swipe would, and the row returned. */
        private static View scrollTo(View v, String text) {
            if (!v.isShown()) {
                return null;
            }
            if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
                ListView list = (ListView) v;
                for (int pos = 0; pos < list.getCount(); pos++) {
                    if (shows(list.getAdapter().getView(pos, null, list), text)) {
                        list.setSelection(pos);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                        return find(list, text);
                    }
                }
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View f = scrollTo(((ViewGroup) v).getChildAt(i), text);
                    if (f != null) {
                        return f;
                    }
                }
            }
            return null;
        }

        private static boolean shows(View v, String text) {
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
                return true;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    if (shows(((ViewGroup) v).getChildAt(i), text)) {
                        return true;
                    }
                }
            }
            return false;
        }

        private static View checkable(View v) {
            if (v instanceof CompoundButton && v.isClickable()) {
                return v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View c = checkable(((ViewGroup) v).getChildAt(i));
                    if (c != null) {
                        return c;
                    }
                }
            }
            return null;
        }

        /** A tap: a finger's touch down and up at the centre of the view, or of its row's radio or check box if it has one. */
        private static void tap(View v) {
            for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
                View button = p.getParent() instanceof AdapterView ? checkable(p) : null;
                if (button != null) {
                    v = button;
                    break;
                }
            }
            int[] at = new int[2];
            v.getLocationInWindow(at);
            float x = at[0] + v.getWidth() / 2f;
            float y = at[1] + v.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
                v.getRootView().dispatchTouchEvent(e);
                e.recycle();
            }
        }

        private void show(String title) throws Exception {
            View root = screen();
            System.out.println("=== screen: " + top().getClass().getName()
                    + (root != top().getWindow().getDecorView() ? " (dialog on top)" : ""));
            print(root, "");
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + toast);
            }
            File dir = new File("start/target/screens");
            dir.mkdirs();
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(b));
                File f = new File(dir, String.format("%02d-%s.png", shot++, top().getClass().getSimpleName()));
                try (FileOutputStream out = new FileOutputStream(f)) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: " + f.getPath());
            }
        }

        private static void print(View v, String indent) {
            if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
                return;
            }
            if (v instanceof TextView) {
                String text = ((TextView) v).getText().toString().replace('\n', ' ');
                String hint = ((TextView) v).getHint() == null ? "" : ((TextView) v).getHint().toString();
                if (!text.isEmpty() || !hint.isEmpty()) {
                    String mark = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "";
                    System.out.println(indent + mark + (text.isEmpty() ? "(" + hint + ")" : text)
                            + (v.isClickable() ? "  <" + v.getClass().getSimpleName() + ">" : ""));
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    print(g.getChildAt(i), v instanceof AdapterView ? indent + "  - " : indent);
                }
            }
        }
    }
}
