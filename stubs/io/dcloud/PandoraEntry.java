/*
 * Unlike the uni-app SDK's entry activity, which hands over to the runtime that loads the JS
 * pages, this activity shows only an empty FrameLayout, and plug-ins do anything only when code
 * calls mountComponent or callModule on it.
 */
package io.dcloud;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

/**
 * Stand-in for the uni-app runtime's entry activity. The runtime itself (the JS engine and its
 * pages) is not rebuilt: this activity reads the plug-in list assets/dcloud_uniplugins.json, creates
 * every registered module, mounts a registered component on its page when a JS page shows it
 * (mountComponent), forwards the lifecycle and permission results, and makes the JS side's module
 * calls (callModule).
 */
public class PandoraEntry extends AppCompatActivity {
    private final Map<String, UniModule> modules = new LinkedHashMap<>();
    private final List<UniComponent<?>> components = new ArrayList<>();
    private final Map<String, Class<?>> componentTypes = new LinkedHashMap<>();
    private UniSDKInstance instance;
    private FrameLayout page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new FrameLayout(this);
        setContentView(page);
        instance = new UniSDKInstance(this);
        try (InputStream in = getAssets().open("dcloud_uniplugins.json")) {
            JSONObject list = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Object group : list.getJSONArray("nativePlugins")) {
                for (Object item : ((JSONObject) group).getJSONArray("plugins")) {
                    JSONObject plugin = (JSONObject) item;
                    Class<?> type = Class.forName(plugin.getString("class"));
                    if ("component".equals(plugin.getString("type"))) {
                        componentTypes.put(plugin.getString("name"), type);
                    } else {
                        UniModule module = (UniModule) type.getConstructor().newInstance();
                        Field field = UniModule.class.getDeclaredField("mUniSDKInstance");
                        field.setAccessible(true);
                        field.set(module, instance);
                        modules.put(plugin.getString("name"), module);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad plug-in list", e);
        }
    }

    /**
     * Mounts a registered component on the page, as a JS page's tag of that name does.
     */
    public UniComponent<?> mountComponent(String name) throws Exception {
        Class<?> type = componentTypes.get(name);
        if (type == null) {
            throw new IllegalArgumentException("no component " + name);
        }
        UniComponent<?> component = (UniComponent<?>) type
                .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                .newInstance(instance, new AbsVContainer(), new AbsComponentData());
        components.add(component);
        page.addView(component.getHostView());
        return component;
    }

    /**
     * Calls a module's JS method by name, as the JS side does: the JSON arguments are converted to
     * the parameter types in order, and each callback parameter gets the given callback.
     */
    public Object callModule(String module, String method, JSONArray args, UniJSCallback callback) throws Exception {
        UniModule target = modules.get(module);
        if (target == null) {
            throw new IllegalArgumentException("no module " + module);
        }
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(UniJSMethod.class)) {
                Class<?>[] types = m.getParameterTypes();
                Object[] values = new Object[types.length];
                int next = 0;
                for (int i = 0; i < types.length; i++) {
                    values[i] = types[i] == UniJSCallback.class ? callback : args.getObject(next++, types[i]);
                }
                return m.invoke(target, values);
            }
        }
        throw new NoSuchMethodException(module + "." + method);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (UniComponent<?> component : components) {
            component.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        for (UniComponent<?> component : components) {
            component.onActivityPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (UniComponent<?> component : components) {
            component.onActivityDestroy();
        }
        for (UniModule module : modules.values()) {
            module.onActivityDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (UniModule module : modules.values()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
