/*
 * The example start: it does the script engine's part for the three modules. It starts the app's
 * side (the map that MapHolder hands out, the audio service), builds each module with a context,
 * and runs the calls file that -Dcalls names, one call a line:
 *     <module> <method> <JSON array of arguments>
 *     wait <ms>
 * It prints what each call returns, the map after each ajx.smap call, what the script listener is
 * called with, and Android's log. Start: mvn -q test -Dtest=ExampleStart -Dcalls=examples/calls.txt
 */
package com.valdevia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.valdevia.ajx3.modules.ModuleApiRequestConfig;
import com.valdevia.ajx3.modules.ModuleSmap;
import com.valdevia.audio.core.AjxModuleAudio;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AudioServiceHolder;
import unnamed.MapHolder;

@RunWith(RobolectricTestRunner.class)
public class ExampleStart {
    /**
     * How long every audio file plays on the device that Robolectric stands for.
     */
    private static final int PLAY_MS = 2000;

    @Test
    public void run() throws Exception {
        // Sends android.util.Log, and with it Logger and ActionLog, to standard output.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // Every data source reports 2000 ms, so a file entry completes only once a wait moves the
        // looper's clock past that.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(PLAY_MS, 0));
        // Set before any call, so the map module finds a map; each ajx.smap call prints it
        // afterwards.
        MapHolder.getInstance().setMap(new AMap());
        // Starts the audio service the way the app does at launch, before any module is built.
        AudioServiceHolder.start(context);

        Map<String, AbstractModule> modules = new LinkedHashMap<>();
        for (Class<?> moduleClass : new Class<?>[]{ModuleApiRequestConfig.class, ModuleSmap.class,
                AjxModuleAudio.class}) {
            // Keyed by the @AjxModule name that the first column of a call line uses; the context
            // lambda hands every module the test application.
            modules.put(moduleClass.getAnnotation(AjxModule.class).value(), (AbstractModule) moduleClass
                    .getConstructor(IAjxContext.class).newInstance((IAjxContext) () -> context));
        }
        // Without -Dcalls the path is examples/calls.txt, relative to the working folder.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")))) {
            // A limit of 3 keeps spaces inside the argument array: "ajx.smap setZoomLevel [0, 15]"
            // splits into the module, the method and "[0, 15]".
            String[] parts = line.trim().split("\\s+", 3);
            // A blank line yields one empty part, and # starts a comment line.
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (parts[0].equals("wait")) {
                // Advances the main looper's clock and runs what falls due, such as file
                // completions and recording timeouts.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(parts[1])));
                continue;
            }
            AbstractModule module = modules.get(parts[0]);
            // Matched by the @AjxMethod value, not the Java name; an unknown name throws
            // IllegalArgumentException.
            Method method = Arrays.stream(module.getClass().getMethods())
                    .filter(m -> m.isAnnotationPresent(AjxMethod.class)
                            && m.getAnnotation(AjxMethod.class).value().equals(parts[1]))
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("no method " + parts[1]));
            // With no array every argument is built from null.
            JSONArray values = new JSONArray(parts.length > 2 ? parts[2] : "[]");
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = argument(types[i], values.opt(i));
            }
            Object result = method.invoke(module, args);
            if (method.getReturnType() != void.class) {
                // Arrays print element by element, e.g. a map centre as [116.4, 39.9].
                System.out.println("  returns " + (result instanceof Object[]
                        ? Arrays.toString((Object[]) result) : String.valueOf(result)));
            }
            if (module instanceof ModuleSmap) {
                System.out.println("  " + MapHolder.getInstance().getMap());
            }
            // Runs posted work that is already due, such as text-to-speech callbacks, without
            // moving the clock.
            shadowOf(Looper.getMainLooper()).idle();
        }
        modules.values().forEach(AbstractModule::onModuleDestroy);
    }

    private static Object argument(Class<?> type, Object value) throws Exception {
        if (type == JsFunctionCallback.class) {
            // A script listener prints whatever the module calls it with.
            return (JsFunctionCallback) args -> System.out.println("  listener " + Arrays.toString(args));
        } else if (type == int.class) {
            // JSON numbers narrow to int, so 2.7 becomes 2.
            return ((Number) value).intValue();
        } else if (type == double.class) {
            return ((Number) value).doubleValue();
        } else if (type == int[].class) {
            JSONArray array = (JSONArray) value;
            int[] ints = new int[array.length()];
            for (int i = 0; i < ints.length; i++) {
                ints[i] = array.getInt(i);
            }
            return ints;
        }
        // Any other parameter gets text: a JSON object or array as its JSON, a number or string as
        // itself, and null as null.
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }
}
