package com.caldavel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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

import com.caldavel.backend.BackendRunner;
import com.pelbelio.news.mobile.live_xm.lbs.MapPickerTest;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * The start: does the uni-app runtime's part under Robolectric. Android creates ISWMainApp, the
 * runtime's entry activity opens with the registered plug-ins, then the steps of the JSON file named
 * by -Dcalls are made in order: {"module", "method", "args"} calls a module as JS does (callbacks
 * print what they are given), {"input": [view id name, text]} types into a field and {"click": text}
 * taps the view showing that text (or "@id name", "@id name#n" for the n-th; a list's row as its item),
 * {"allow": true|false} answers the platform's permission request, {"location": [latitude, longitude]}
 * sets the device's position and {"back": true} presses the back key,
 * as a user would, and {"component": name} shows a registered component. A showing popup is on top of the
 * screen and its dialog; a screen that closes hands its result to the one below it. The device's media
 * store lists the pictures and videos of examples/gallery/ (Gallery). After each step it prints the screen on top
 * and the texts it shows, and saves a PNG of it under target/start/.
 * The app's backend is the local replacement (BackendRunner), with the data file named by -Dbackend.
 * Run: mvn -q -Pstart test -Dcalls=examples/login.json
 */
@RunWith(BackendRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {
    private final Deque<Activity> screens = new ArrayDeque<>();
    private Dialog shownDialog;
    private PopupWindow shownPopup;
    /** the intent and request code that started each screen */
    private final Map<Activity, ShadowActivity.IntentForResult> starts = new HashMap<>();
    private Toast lastToast;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Gallery.register();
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
            } else if (step.containsKey("input")) {
                JSONArray input = step.getJSONArray("input");
                name = (i + 1) + "-input";
                System.out.println("\n> input " + input);
                ((EditText) find(top(), "@" + input.getString(0))).setText(input.getString(1));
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
                screens.peek().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            } else if (step.containsKey("location")) {
                // the device's position: the platform's last known fix
                JSONArray location = step.getJSONArray("location");
                name = (i + 1) + "-location";
                System.out.println("\n> location " + location);
                MapPickerTest.lastKnownLocation(LocationManager.GPS_PROVIDER, location.getDoubleValue(0), location.getDoubleValue(1));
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
                // a list's row is tapped as its item
                while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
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
        // the backend's answers arrive on other threads: a second for them to land, and the clock
        // moves with it, so that scrolls and animations end
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Robolectric hands the starts on last first: they open in the order they were made (and
        // what they start as they open, after them)
        Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
        while (true) {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(screens.getLast()).getNextStartedActivityForResult()) != null; ) {
                started.push(next);
            }
            ShadowActivity.IntentForResult next = started.poll();
            if (next == null) {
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
            starts.put(screen, next);
            ShadowLooper.idleMainLooper();
        }
        // a screen that closed hands its result to the one below it
        List<Activity> stack = new ArrayList<>(screens);
        for (int i = 0; i < stack.size() - 1; i++) {
            Activity screen = stack.get(i);
            if (screen.isFinishing()) {
                screens.remove(screen);
                ShadowActivity.IntentForResult start = starts.remove(screen);
                if (start != null && start.requestCode >= 0) {
                    shadowOf(stack.get(i + 1)).receiveResult(start.intent, shadowOf(screen).getResultCode(),
                            shadowOf(screen).getResultIntent());
                    ShadowLooper.idleMainLooper();
                }
            }
        }
        // a dialog or a popup shows over the screen that opened it, and is covered by a screen opened later
        Dialog dialog = ShadowDialog.getLatestDialog();
        shownDialog = dialog != null && dialog.isShowing() && owner(dialog.getContext()) == screens.peek() ? dialog : null;
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shownPopup = popup != null && popup.isShowing() && owner(popup.getContentView().getContext()) == screens.peek() ? popup : null;
        System.out.println("  on top: " + screens.peek().getClass().getName()
                + (shownDialog != null ? " with " + shownDialog.getClass().getName() : "")
                + (shownPopup != null ? " with a popup" : ""));
        // a toast shown since the last step
        String toast = ShadowToast.getLatestToast() != lastToast ? ShadowToast.getTextOfLatestToast() : null;
        lastToast = ShadowToast.getLatestToast();
        File png = save(name, toast);
        // the texts on the screen (the screenshot laid it out), not those of pages scrolled out of it
        List<String> texts = new ArrayList<>();
        collect(top(), texts);
        System.out.println("  shows: " + texts);
        if (toast != null) {
            System.out.println("  toast: " + toast);
        }
        System.out.println("  screen: " + png.getPath());
    }

    /** whether a popup is over everything else: the window added last is on top */
    private boolean popupOnTop() throws ReflectiveOperationException {
        if (shownPopup == null || shownDialog == null) {
            return shownPopup != null;
        }
        Object windowManager = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        List<View> windows = ReflectionHelpers.getField(windowManager, "mViews");
        return windows.indexOf(shownPopup.getContentView().getRootView()) > windows.indexOf(shownDialog.getWindow().getDecorView());
    }

    private View top() throws ReflectiveOperationException {
        if (popupOnTop()) {
            return shownPopup.getContentView().getRootView();
        }
        return (shownDialog != null ? shownDialog.getWindow() : screens.peek().getWindow()).getDecorView();
    }

    private static Activity owner(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The view with the id name after "@" (the n-th after "#n"), else the first visible view showing the text. */
    private static View find(View view, String text) {
        if (text.startsWith("@")) {
            String[] idAndNumber = text.substring(1).split("#");
            int id = view.getResources().getIdentifier(idAndNumber[0], "id", RuntimeEnvironment.getApplication().getPackageName());
            List<View> found = new ArrayList<>();
            collectById(view, id, found);
            int n = idAndNumber.length > 1 ? Integer.parseInt(idAndNumber[1]) : 1;
            return found.size() >= n ? found.get(n - 1) : null;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectById(View view, int id, List<View> found) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectById(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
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
        View root = shownPopup.getContentView().getRootView();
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
