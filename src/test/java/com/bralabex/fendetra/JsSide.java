package com.bralabex.fendetra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralabex.sdk.MessageManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * Test helper: the JS side of the uni-app page. It opens the runtime's entry activity, calls the
 * registered modules through it and keeps every answer that their callbacks give.
 */
public class JsSide {
    public final PandoraEntry page;
    public final List<JSONObject> answers = new ArrayList<>();
    private final UniJSCallback callback = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add((JSONObject) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add((JSONObject) data);
        }
    };

    public JsSide() {
        // The bus is a process-wide singleton that outlives a test: each test starts with a new one.
        try {
            Field instance = MessageManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    }

    public Object call(String module, String method, Object... args) {
        try {
            return page.callModule(module, method, new JSONArray(Arrays.asList(args)), callback);
        } catch (InvocationTargetException e) {
            throw new AssertionError(e.getCause());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Listens for the native screens' requests, as the JS side does through AgreementModule.init. */
    public JsSide listen() {
        call("AgreementModule", "init");
        return this;
    }

    public JSONObject last() {
        return answers.get(answers.size() - 1);
    }

    /** Answers the native request of this type as JS does: {type, data: {code, msg}, ...more}. */
    public void answer(String type, int code, Object... more) {
        JSONObject content = new JSONObject().fluentPut("type", type)
                .fluentPut("data", new JSONObject().fluentPut("code", code).fluentPut("msg", "错误" + code));
        for (int i = 0; i < more.length; i += 2) {
            content.put((String) more[i], more[i + 1]);
        }
        call("AgreementModule", "response", content);
    }

    /** Opens the activity that from started last, as Android would, after checking its class. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps the text view that shows text. */
    public static void tap(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tap(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
