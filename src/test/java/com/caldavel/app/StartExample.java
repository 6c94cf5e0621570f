package com.caldavel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.List;

import com.caldavel.backend.BackendRunner;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * The start: does the uni-app runtime's part under Robolectric. Android creates ISWMainApp, the
 * runtime's entry activity opens with the registered plug-ins, then the steps of the JSON file named
 * by -Dcalls are made in order: {"module", "method", "args"} calls a module as JS does (callbacks
 * print what they are given), {"input": [view id name, text]} types into a field and {"click": text}
 * taps the view showing that text (or "@id name"), {"allow": true|false} answers the platform's
 * permission request, as a user would, and {"component": name} shows a registered component. After each step it prints the screen on top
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
    private CharSequence lastToast;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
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
            } else {
                System.out.println("\n> click " + step.getString("click"));
                View view = find(top(), step.getString("click"));
                if (view == null) {
                    throw new AssertionError("nothing shows " + step.getString("click"));
                }
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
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
        // the backend's answers arrive on other threads: a second for them to land
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            if (info == null) {
                System.out.println("  no activity handles " + next);
                continue;
            }
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            screens.push(Robolectric.buildActivity(type, next).setup().get());
            ShadowLooper.idleMainLooper();
        }
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            screens.pop();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        shownDialog = dialog != null && dialog.isShowing() ? dialog : null;
        System.out.println("  on top: " + screens.peek().getClass().getName()
                + (shownDialog != null ? " with " + shownDialog.getClass().getName() : ""));
        List<String> texts = new ArrayList<>();
        collect(top(), texts);
        System.out.println("  shows: " + texts);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast: " + toast);
            lastToast = toast;
        }
        save(name);
    }

    private View top() {
        return (shownDialog != null ? shownDialog.getWindow() : screens.peek().getWindow()).getDecorView();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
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

    /** The view with the id name after "@", else the first visible view showing the text. */
    private static View find(View view, String text) {
        if (text.startsWith("@")) {
            return view.findViewById(view.getResources().getIdentifier(text.substring(1), "id",
                    RuntimeEnvironment.getApplication().getPackageName()));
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

    private void save(String name) throws Exception {
        int w = 720, h = 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(screens.peek().getWindow().getDecorView(), canvas, w, h);
        if (shownDialog != null) {
            draw(shownDialog.getWindow().getDecorView(), canvas, w, h);
        }
        File out = new File("target/start", name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  screen: " + out.getPath());
    }

    private static void draw(View root, Canvas canvas, int w, int h) {
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        root.draw(canvas);
    }
}
