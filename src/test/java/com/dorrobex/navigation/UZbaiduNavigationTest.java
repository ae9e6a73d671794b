/*
 * Drives the module's start through ExampleHost and checks the callbacks and guidance text it
 * leaves. Each case appends its keys to START and closes the brace; org.json accepts the unquoted
 * keys and single quotes.
 */
package com.dorrobex.navigation;

import static com.dorrobex.navigation.ExampleHost.CALLBACKS;
import static com.dorrobex.navigation.ExampleHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The engine is inited once per process and stays so, so the cases run in name order: those that
 * need it not inited first, then the first successful init, then those that need it inited.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UZbaiduNavigationTest {

    /**
     * Left without its closing brace so a case can add keys first.
     */
    private static final String START = "{start: {position: {lon: 116.397477, lat: 39.908692},"
            + " title: 'Tiananmen', address: 'Dongcheng'},"
            + " end: {position: {lon: 116.322056, lat: 39.89491}, title: 'West station', address: 'Fengtai'}";
    /**
     * The stub engine's key check always refuses with status 1, reported as code 1 before any
     * other callback.
     */
    private static final String AUTH_FAIL =
            "ret {\"status\":false} err {\"msg\":\"key校验失败, no key server is reachable\",\"code\":1}";

    @Before
    public void mountStorage() {
        // CALLBACKS is static and shared across cases, so it starts empty each time.
        CALLBACKS.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void test1UnmountedStorageDoesNothing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(start(START + "}", Map.of()));
        assertTrue(CALLBACKS.isEmpty());
    }

    @Test
    public void test2EngineInitFailureReportsCode2() throws Exception {
        // A plain file at the BDNavigation path fails the engine's isDirectory check: the auth
        // error, then init failure code 2, with mInited left false.
        File folder = new File(Environment.getExternalStorageDirectory(), "BDNavigation");
        assertTrue(folder.createNewFile());
        assertNull(start(START + "}", Map.of()));
        assertEquals(List.of(AUTH_FAIL, "ret {\"status\":false} err {\"msg\":\"导航引擎初始化失败\",\"code\":2}"),
                CALLBACKS);
        assertTrue(folder.delete());
    }

    @Test
    public void test3StartOpensGuidanceOnTheRoute() throws Exception {
        // config.xml supplies the TTS app id; min_dist maps to preference 128; showConditionBar
        // false omits the Condition bar line.
        String screen = start(START + ", routeMode: 'min_dist', showConditionBar: false}",
                ExampleHost.features("example/config.xml"));
        assertEquals("Tiananmen, Dongcheng (39.908692, 116.397477)\n"
                + "West station, Fengtai (39.89491, 116.322056)\n"
                + "Route preference 128\n"
                + "Voice: TTS app id example-tts-appid\n", screen);
        // Success adds no callback after the auth error.
        assertEquals(List.of(AUTH_FAIL), CALLBACKS);
    }

    @Test
    public void test4LaterCallsKeepTheFirstInitSettings() throws Exception {
        // The engine stays inited, so showConditionBar true and empty features change nothing.
        String screen = start(START + ", showConditionBar: true}", Map.of());
        assertFalse(screen.contains("Condition bar"));
        assertTrue(screen.contains("Voice: TTS app id example-tts-appid"));
    }

    @Test
    public void test5RouteModeMapping() throws Exception {
        // The mapping ignores case, and MIN_TIME and avoid_trafficJam both give 16.
        Map<String, Integer> modes = Map.of("'MIN_TIME'", 16, "'min_toll'", 8, "'avoid_trafficJam'", 16,
                "'recommend'", 1);
        for (Map.Entry<String, Integer> mode : modes.entrySet()) {
            String screen = start(START + ", routeMode: " + mode.getKey() + "}", Map.of());
            // The key labels a failure, since Map.of iterates in no fixed order.
            assertTrue(mode.getKey(), screen.contains("Route preference " + mode.getValue() + "\n"));
        }
    }

    @Test
    public void test6OtherTypeDoesNothing() throws Exception {
        // Type walk gives neither callback nor screen.
        assertNull(start(START + ", type: 'walk'}", Map.of()));
        assertTrue(CALLBACKS.isEmpty());
    }

    @Test
    public void test7StartWithoutLonOpensNoScreen() throws Exception {
        // Without the start's lon no screen is opened.
        assertNull(start(START.replace("lon: 116.397477, ", "") + "}", Map.of()));
    }

}
