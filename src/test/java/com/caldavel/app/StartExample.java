package com.caldavel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caldavel.backend.BackendRunner;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: does the uni-app runtime's part under Robolectric. Android creates ISWMainApp, the
 * runtime's entry activity opens with the registered plug-ins, then the steps of the JSON file named
 * by -Dcalls are made in order: {"module", "method", "args"} calls a module as JS does (callbacks
 * print what they are given), {"input": [view id name, text]} types into a field and {"click": text}
 * taps the view showing that text (or "@id name", "@id name#n" for the n-th; a list's row as its item),
 * {"allow": true|false} answers the platform's permission request, {"location": [latitude, longitude]}
 * sets the device's position (with "address": [province, city, district], what its geocoder answers
 * for it), {"scroll": "@id name"} drags a list to its end (and pulls there), {"swipe": "@id name"}
 * drags a pager one page on and {"back": true} presses the back key, as a user would, on what is on
 * screen (a text or an id: only views that show; "{sms}" in an input: the last SMS code sent; a click
 * on a view that takes no clicks: a finger's tap), {"component": name} shows a registered component
 * and {"appConfig": {...}} sets values of the backend's remote app config. The popup shown last of
 * the screen's is on top of it and its dialog; a screen that closes hands its result to the one
 * below it. The device's media store lists the pictures and videos of examples/gallery/ (Gallery); it
 * has a back camera (DeviceCamera).
 * After each step it prints the screen on top and the texts it shows, and saves a PNG of it under
 * target/start/.
 * The app's backend is the local replacement (BackendRunner), with the data file named by -Dbackend.
 * Run: mvn -q -Pstart test -Dcalls=examples/login.json
 */
@RunWith(BackendRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DeviceLocation.class)
public class StartExample {
    private static final Pattern SMS = Pattern.compile("^SMS to \\d+: 验证码 (\\d+)");
    private final Deque<Activity> screens = new ArrayDeque<>();
    private Dialog shownDialog;
    /** the window of the popup on top of the screen */
    private View shownPopup;
    /** the intent and request code that started each screen */
    private final Map<Activity, ShadowActivity.IntentForResult> starts = new HashMap<>();
    private Toast lastToast;
    /** the code of the last SMS that the backend's gateway sent, as the user's phone shows it */
    private volatile String sms = "";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Gallery.register();
        DeviceCamera.register();
        System.setOut(new PrintStream(System.out, true, "UTF-8") {
            @Override
            public void println(String line) {
                Matcher code = SMS.matcher(line);
                if (code.find()) {
                    sms = code.group(1);
                }
                super.println(line);
            }
        });
        PandoraEntry entry = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        screens.push(entry);
        report("start");
        JSONArray steps = JSON.parseArray(new String(Files.readAllBytes(Paths.get(System.getProperty("calls"))),
                StandardCharsets.UTF_8));
        for (int i = 0; i < steps.size(); i++) {
            JSONObject step = steps.getJSONObject(i);
            String name = (i + 1) + "-" + step.getString(step.containsKey("module") ? "method" : "click");
            if (step.containsKey("module")) {
                String call = step.getString("module") + "." + step.getString("method");
                System.out.println("\n> " + call + step.getJSONArray("args"));
                Object result = entry.callModule(step.getString("module"), step.getString("method"),
                        step.getJSONArray("args"), callback(call));
                if (result != null) {
                    System.out.println("  returns " + JSON.toJSONString(result));
                }
            } else if (step.containsKey("component")) {
                // a JS page shows a registered component
                name = (i + 1) + "-component";
                System.out.println("\n> component " + step.getString("component"));
                entry.mountComponent(step.getString("component"));
            } else if (step.containsKey("appConfig")) {
                // the app's operator sets values of the backend's remote app config
                name = (i + 1) + "-appConfig";
                System.out.println("\n> appConfig " + step.getJSONObject("appConfig"));
                // on the run's backend, which the runner started outside Robolectric's sandbox: its classes are
                // those of the loader that the sandbox's loader hands on to
                Class<?> backend = StartExample.class.getClassLoader().getParent().loadClass("com.caldavel.backend.BackendServer");
                backend.getMethod("setAppConfig", String.class).invoke(backend.getMethod("shared", String.class)
                        .invoke(null, System.getProperty("backend")), step.getJSONObject("appConfig").toJSONString());
            } else if (step.containsKey("input")) {
                JSONArray input = step.getJSONArray("input");
                name = (i + 1) + "-input";
                System.out.println("\n> input " + input);
                ((EditText) find(top(), "@" + input.getString(0))).setText(input.getString(1).replace("{sms}", sms));
            } else if (step.containsKey("allow")) {
                // the user answers the platform's permission request of the screen on top
                name = (i + 1) + "-allow";
                ShadowActivity.PermissionsRequest request = shadowOf(screens.peek()).getLastRequestedPermission();
                System.out.println("\n> allow " + step.getBoolean("allow") + " " + Arrays.toString(request.requestedPermissions));
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, step.getBoolean("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (step.getBoolean("allow")) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                }
                // as the platform hands the answer over, which also ends the request (one at a time)
                Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
                ReflectionHelpers.callInstanceMethod(Activity.class, screens.peek(), "dispatchRequestPermissionsResult",
                        ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                        ReflectionHelpers.ClassParameter.from(Intent.class, answer));
            } else if (step.containsKey("location")) {
                // the device's position: the platform's last known fix, and its geocoder's address for it
                JSONArray location = step.getJSONArray("location");
                name = (i + 1) + "-location";
                System.out.println("\n> location " + location + " " + step.getJSONArray("address"));
                DeviceLocation.lastKnownLocation(LocationManager.GPS_PROVIDER, location.getDoubleValue(0), location.getDoubleValue(1));
                if (step.containsKey("address")) {
                    JSONArray address = step.getJSONArray("address");
                    DeviceLocation.address(location.getDoubleValue(0), location.getDoubleValue(1), address.getString(0),
                            address.getString(1), address.getString(2));
                }
            } else if (step.containsKey("scroll") || step.containsKey("swipe")) {
                // a finger drags the view up until it is at its end, and once more there (a pull up);
                // or across, one page on
                String what = step.containsKey("scroll") ? "scroll" : "swipe";
                name = (i + 1) + "-" + what;
                System.out.println("\n> " + what + " " + step.getString(what));
                View view = find(top(), step.getString(what));
                if (view == null) {
                    throw new AssertionError("nothing shows " + step.getString(what));
                }
                if (what.equals("swipe")) {
                    drag(view, 0.9f, 0.5f, 0.1f, 0.5f);
                } else {
                    for (int drags = 0; drags < 50 && view.canScrollVertically(1); drags++) {
                        drag(view, 0.5f, 0.8f, 0.5f, 0.2f);
                    }
                    drag(view, 0.5f, 0.8f, 0.5f, 0.2f);
                }
            } else if (step.containsKey("back")) {
                // the back key goes to the popup, else the dialog, else the screen on top
                name = (i + 1) + "-back";
                System.out.println("\n> back");
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                    if (popupOnTop()) {
                        top().dispatchKeyEvent(key);
                    } else if (shownDialog != null) {
                        shownDialog.dispatchKeyEvent(key);
                    } else {
                        screens.peek().dispatchKeyEvent(key);
                    }
                }
            } else {
                System.out.println("\n> click " + step.getString("click"));
                View view = find(top(), step.getString("click"));
                if (view == null) {
                    throw new AssertionError("nothing shows " + step.getString("click"));
                }
                // a list's row is tapped as its item; where nothing takes a click, the view reacts to
                // touches alone: a finger's tap at its centre
                View target = view;
                while (!target.isClickable() && !(target.getParent() instanceof AdapterView) && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                if (target.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    list.performItemClick(target, position, list.getItemIdAtPosition(position));
                } else if (target.isClickable()) {
                    target.performClick();
                } else {
                    drag(view, 0.5f, 0.5f, 0.5f, 0.5f);
                }
            }
            report(name);
        }
    }

    private UniJSCallback callback(String call) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println("  callback of " + call + ": " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    /** Opens what was started, drops what finished, then prints and draws the screen on top. */
    private void report(String name) throws Exception {
        settle();
        // Robolectric hands the starts on last first: they open in the order they were made (and
        // what they start as they open, after them)
        // until nothing more opens or closes: a handed result may start a screen, which may close in turn
        for (boolean changed = true; changed; ) {
            Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
            boolean opened = false;
            while (true) {
                for (ShadowActivity.IntentForResult next; (next = shadowOf(screens.getLast()).getNextStartedActivityForResult()) != null; ) {
                    started.push(next);
                }
                ShadowActivity.IntentForResult next = started.poll();
                if (next == null) {
                    if (opened) {  // the screens opened load their pages as the step's own page did
                        settle();
                    }
                    break;
                }
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next.intent, 0);
                if (info == null) {
                    System.out.println("  no activity handles " + next.intent);
                    continue;
                }
                Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                Activity screen = Robolectric.buildActivity(type, next.intent).setup().get();
                screens.push(screen);
                opened = true;
                starts.put(screen, next);
                ShadowLooper.idleMainLooper();
            }
            // a screen that closed hands its result to the one below it
            List<Activity> stack = new ArrayList<>(screens);
            changed = opened;
            for (int i = 0; i < stack.size() - 1; i++) {
                Activity screen = stack.get(i);
                if (screen.isFinishing()) {
                    screens.remove(screen);
                    changed = true;
                    ShadowActivity.IntentForResult start = starts.remove(screen);
                    if (start != null && start.requestCode >= 0) {
                        shadowOf(stack.get(i + 1)).receiveResult(start.intent, shadowOf(screen).getResultCode(),
                                shadowOf(screen).getResultIntent());
                        settle();  // what the result starts runs, and may close this screen too
                    }
                }
            }
        }
        // a dialog or a popup shows over the screen that opened it, and is covered by a screen opened later
        Dialog dialog = ShadowDialog.getLatestDialog();
        shownDialog = dialog != null && dialog.isShowing() && owner(dialog.getContext()) == screens.peek() ? dialog : null;
        // the popup shown last of those of the screen on top that still show: the last of its sub-windows
        shownPopup = null;
        for (View window : windows()) {
            int type = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
            if (type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
                    && owner(window.getContext()) == screens.peek()) {
                shownPopup = window;
            }
        }
        System.out.println("  on top: " + screens.peek().getClass().getName()
                + (shownDialog != null ? " with " + shownDialog.getClass().getName() : "")
                + (shownPopup != null ? " with a popup" : ""));
        // a toast shown since the last step
        String toast = ShadowToast.getLatestToast() != lastToast ? ShadowToast.getTextOfLatestToast() : null;
        lastToast = ShadowToast.getLatestToast();
        File png = save(name, toast);
        // the texts on the screen (the screenshot laid it out), not those of pages scrolled out of it
        List<View> shown = new ArrayList<>();
        shown(top(), view -> view instanceof TextView && ((TextView) view).getText().length() > 0, shown);
        List<String> texts = new ArrayList<>();
        shown.forEach(view -> texts.add(((TextView) view).getText().toString()));
        System.out.println("  shows: " + texts);
        if (toast != null) {
            System.out.println("  toast: " + toast);
        }
        System.out.println("  screen: " + png.getPath());
    }

    /** the backend's answers arrive on other threads: a second for them to land, and the clock moves with it, so that scrolls and animations end */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** whether a popup is over everything else: the window added last is on top */
    private boolean popupOnTop() throws ReflectiveOperationException {
        if (shownPopup == null || shownDialog == null) {
            return shownPopup != null;
        }
        return windows().indexOf(shownPopup) > windows().indexOf(shownDialog.getWindow().getDecorView());
    }

    /** the roots of the windows that show, in the order they were added */
    private static List<View> windows() throws ReflectiveOperationException {
        Object windowManager = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        return ReflectionHelpers.getField(windowManager, "mViews");
    }

    private View top() throws ReflectiveOperationException {
        if (popupOnTop()) {
            return shownPopup;
        }
        return (shownDialog != null ? shownDialog.getWindow() : screens.peek().getWindow()).getDecorView();
    }

    private static Activity owner(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * the views under the view that match, in drawing order, of those on the screen (not past its
     * edge, in a hidden parent or on a page that a pager keeps off it)
     */
    private static void shown(View view, Predicate<View> match, List<View> found) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), match, found);
            }
        }
    }

    /**
     * The view on the screen with the id name after "@" (the n-th of those after "#n"), else the
     * first view on the screen showing the text.
     */
    private static View find(View root, String text) {
        String[] idAndNumber = text.substring(1).split("#");
        int id = root.getResources().getIdentifier(idAndNumber[0], "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> found = new ArrayList<>();
        shown(root, text.startsWith("@") ? view -> view.getId() == id
                : view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()), found);
        int n = text.startsWith("@") && idAndNumber.length > 1 ? Integer.parseInt(idAndNumber[1]) : 1;
        return found.size() >= n ? found.get(n - 1) : null;
    }

    /** a finger's drag across the view, between points given as fractions of its size; it rests before it lifts */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + fromX * view.getWidth(), y = at[1] + fromY * view.getHeight();
        float dx = (toX - fromX) * view.getWidth() / 10, dy = (toY - fromY) * view.getHeight() / 10;
        long down = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * i, MotionEvent.ACTION_MOVE, x + dx * i, y + dy * i, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_MOVE, x + dx * 10, y + dy * 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x + dx * 10, y + dy * 10, 0));
    }

    private File save(String name, String toast) throws Exception {
        int w = 720, h = 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // a first frame: a pager's scroll ends as it draws, and tells its tab strip, which drew before it
        draw(screens.peek().getWindow().getDecorView(), canvas, w, h);
        ShadowLooper.idleMainLooper();
        canvas.drawColor(Color.WHITE);
        // the window's alpha (a popup's caller may fade its screen)
        canvas.saveLayerAlpha(0, 0, w, h, (int) (screens.peek().getWindow().getAttributes().alpha * 255));
        draw(screens.peek().getWindow().getDecorView(), canvas, w, h);
        canvas.restore();
        if (shownPopup != null && !popupOnTop()) {
            drawPopup(canvas, w, h);
        }
        if (shownDialog != null) {
            draw(shownDialog.getWindow().getDecorView(), canvas, w, h);
        }
        if (popupOnTop()) {
            drawPopup(canvas, w, h);
        }
        if (toast != null) {
            // the system draws a toast near the bottom, over everything
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(28);
            float width = paint.measureText(toast);
            paint.setColor(0xDD333333);
            canvas.drawRoundRect((w - width) / 2 - 24, h - 200, (w + width) / 2 + 24, h - 140, 30, 30, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(toast, (w - width) / 2, h - 160, paint);
        }
        File out = new File("target/start", name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    /** the popup where the window manager puts it: its gravity and offsets on the screen */
    private void drawPopup(Canvas canvas, int w, int h) {
        View root = shownPopup;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        root.measure(spec(params.width, w), spec(params.height, h));
        Rect frame = new Rect();
        Gravity.apply(params.gravity, root.getMeasuredWidth(), root.getMeasuredHeight(), new Rect(0, 0, w, h),
                params.x, params.y, frame);
        root.layout(frame.left, frame.top, frame.right, frame.bottom);
        canvas.save();
        canvas.translate(frame.left, frame.top);
        root.draw(canvas);
        canvas.restore();
    }

    private static int spec(int size, int screen) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screen, size == ViewGroup.LayoutParams.MATCH_PARENT
                ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
    }

    private static void draw(View root, Canvas canvas, int w, int h) {
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        root.draw(canvas);
    }
}
