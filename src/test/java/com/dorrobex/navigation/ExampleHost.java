/*
 * Runs the module under Robolectric. run mounts storage, runs MyApplication's delegate, then feeds
 * a JSON call and config.xml features to start. start makes the module class listed in
 * src/main/module.json on a fresh page and calls jsmethod_start reflectively, with a callback that
 * logs into CALLBACKS. It then drains the main looper and reads the text of any Activity the page
 * started.
 */
package com.dorrobex.navigation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Does the APICloud engine's part: starts the app's delegate, creates the module on a page that
 * carries example/config.xml's features and calls its start with the JSON file named by -Dcall.
 * The tests call the module through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /** What the script's callback got, a line each. */
    static final List<String> CALLBACKS = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // Mounted first, since with unmounted storage the module does nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new MyApplication().onApplicationCreate(RuntimeEnvironment.getApplication(), new AppInfo());
        // Without -Dcall, example/start.json is used; paths resolve against the working directory.
        String screen = start(read(System.getProperty("call", "example/start.json")),
                features("example/config.xml"));
        System.out.println("Callbacks: " + CALLBACKS);
        System.out.println(screen == null ? "No screen was opened" : screen);
    }

    /** Calls jsmethod_start on a new page; returns what the screen that it opened shows, or null. */
    static String start(String json, Map<String, String> features) throws Exception {
        Activity page = Robolectric.setupActivity(Activity.class);
        Object module = Class.forName(new JSONObject(read("src/main/module.json")).getString("class"))
                .getConstructor(UZWebView.class).newInstance(new UZWebView(page, features));
        module.getClass().getMethod("jsmethod_start", UZModuleContext.class).invoke(module,
                new UZModuleContext(json, (ret, err) -> CALLBACKS.add("ret " + ret + " err " + err)));
        // Runs queued main-looper tasks, such as the engine's posted init result, so callbacks and
        // startActivity happen before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first Activity the page started is read.
        Intent intent = shadowOf(page).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Expects the content's first child to be a TextView, as the engine's guidance view is.
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    /** The <feature> params of an APICloud config.xml, keyed "feature/param". */
    static Map<String, String> features(String configXml) throws Exception {
        Map<String, String> features = new HashMap<>();
        // Finds <param> at any depth; each one's parent element names its feature.
        NodeList params = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(configXml)
                .getElementsByTagName("param");
        for (int i = 0; i < params.getLength(); i++) {
            Element param = (Element) params.item(i);
            // A repeated feature and param overwrites the earlier value; feature a, param b, value
            // c gives key a/b, the form UZWebView.getFeatureValue looks up.
            features.put(((Element) param.getParentNode()).getAttribute("name") + "/"
                    + param.getAttribute("name"), param.getAttribute("value"));
        }
        return features;
    }

    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
    }

}
