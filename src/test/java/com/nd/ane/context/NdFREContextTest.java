/*
 * Robolectric tests of the function table registered by NdFREExtension's context. Each function is
 * called as the host would call it, and the tests read its return value and the status events it
 * dispatched. setUp builds a fresh context bound to a new Activity. It then resets the shared
 * platform singleton and the static toolbar, because that state survives from one test to the
 * next. Helpers look functions up by name and pick the latest event level for a code.
 */
package com.nd.ane.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCommplatform;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NdFREContextTest {

    /**
     * getInstance returns the shared platform, so every test works on the same object and depends
     * on setUp to reset it.
     */
    private final NdCommplatform platform = NdCommplatform.getInstance();
    private FREContext context;
    private Map<String, FREFunction> functions;

    @Before
    public void setUp() {
        context = new NdFREExtension().createContext("");
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        functions = context.getFunctions();
        // sdkToolBar is static on NdFREContext, so a toolbar left by one test would otherwise be
        // reused by the next.
        NdFREContext.sdkToolBar = null;
        // Payments default to unpaid here; only aPaidOrderIsFoundWithAllItsFields turns them on.
        platform.setPaysForTest(false);
        platform.setOnPlatformBackground(null);
        // Logs out so no account or session carries over from an earlier test.
        platform.ndLogout(0, null);
    }

    private FREObject call(String name, FREObject... args) {
        // Throws NullPointerException when nothing is registered under the name, which makes a
        // missing function fail the test.
        return functions.get(name).call(context, args);
    }

    /**
     * Returns the level of the last event with this code, or null if none was sent; scanning all
     * events keeps the latest, so after two init calls the second one's level is returned.
     */
    private String lastEvent(String code) {
        String level = null;
        for (String[] event : context.getStatusEvents()) {
            if (event[0].equals(code)) {
                level = event[1];
            }
        }
        return level;
    }

    /**
     * Builds the seven pay arguments: serial, goods id, goods name, two doubles, count 2 and
     * description. The count and text fields reappear in the pay result XML checked below.
     */
    private static FREObject[] order(String serial) {
        return new FREObject[] { FREObject.newObject(serial), FREObject.newObject("sword"),
                FREObject.newObject("Sword"), FREObject.newObject(12.0), FREObject.newObject(10.0),
                FREObject.newObject(2), FREObject.newObject("two swords") };
    }

    @Test
    public void registersEveryFunctionUnderItsName() {
        // Exactly 22 functions are registered; adding one means changing this count and the list
        // below together.
        assertEquals(22, functions.size());
        for (String name : Arrays.asList("NdEnterPlatfromFunction", "NdGetLoginUinFunction",
                "NdGetNickNameFunction", "NdGetSessionFunction", "NdInitFunction", "NdPauseFunction",
                "NdExitFunction", "NdLoginFunction", "NdLoginOutFunction", "NdSearchPayResultInfoFunction",
                "NdSetDebugModeFunction", "NdSetScreenOrientationFunction", "NdUniPayAsynFunction",
                "NdUniPayForCoinFunction", "NdUniPayFunction", "NdUserFeedBackFunction", "NdIsLoginedFunction",
                "NdSetOnPlatformBackgroundFunction", "NdEnterAppBBSFunction", "NdToolBarHideFunction",
                "NdToolBarShowFunction", "NdCheckAppOnForeground")) {
            // Each registered name equals the simple name of its class.
            assertEquals(name, functions.get(name).getClass().getSimpleName());
        }
    }

    @Test
    public void initReportsWhetherAnAppIdAndKeyWereGiven() {
        // Init returns null and answers through its event: level 0 when app id 100 and a key are
        // given.
        assertNull(call("NdInitFunction", FREObject.newObject(100), FREObject.newObject("key"), FREObject.newObject(0)));
        assertEquals("0", lastEvent("NdInitFunction"));
        // A second call with app id 0 and no key leaves INIT_FAILED as the latest level.
        call("NdInitFunction", FREObject.newObject(0), FREObject.newObject(""), FREObject.newObject(0));
        assertEquals(String.valueOf(NdCommplatform.INIT_FAILED), lastEvent("NdInitFunction"));
    }

    @Test
    public void mistypedOrMissingArgumentsReturnNullAndDispatchNothing() {
        // A string where init expects an int, and too few pay arguments, each make the function
        // return null before it dispatches anything, so the event list stays empty.
        assertNull(call("NdInitFunction", FREObject.newObject("100"), FREObject.newObject("key"), FREObject.newObject(0)));
        assertNull(call("NdUniPayFunction", FREObject.newObject("o1")));
        assertNull(call("NdUniPayForCoinFunction", FREObject.newObject("o1"), FREObject.newObject("5"),
                FREObject.newObject("coins")));
        assertTrue(context.getStatusEvents().isEmpty());
    }

    @Test
    public void loginAnswersTheTypedAccountUntilLogout() throws Exception {
        // typeAccount sets in advance the account that the next login accepts.
        platform.typeAccount("10001", "Hero");
        assertNull(call("NdLoginFunction"));
        assertEquals("0", lastEvent("NdLoginFunction"));
        assertTrue(call("NdIsLoginedFunction").getAsBool());
        assertEquals("10001", call("NdGetLoginUinFunction").getAsString());
        assertEquals("Hero", call("NdGetNickNameFunction").getAsString());
        assertEquals(platform.getSessionId(), call("NdGetSessionFunction").getAsString());
        // Makes sure the session is non-null while logged in, so the equality above is not two
        // nulls matching.
        assertNotNull(platform.getSessionId());

        call("NdLoginOutFunction", FREObject.newObject(1));
        assertFalse(call("NdIsLoginedFunction").getAsBool());
        // After logout these functions still return an object, whose string is null; if they
        // returned null, getAsString would throw.
        assertNull(call("NdGetLoginUinFunction").getAsString());
        assertNull(call("NdGetSessionFunction").getAsString());
    }

    @Test
    public void loginWithNoAccountTypedIsCancelled() throws Exception {
        call("NdLoginFunction");
        // Without a typed account, login ends with LOGIN_CANCELLED and the player stays logged
        // out.
        assertEquals(String.valueOf(NdCommplatform.LOGIN_CANCELLED), lastEvent("NdLoginFunction"));
        assertFalse(call("NdIsLoginedFunction").getAsBool());
    }

    @Test
    public void platformPagesReturnZeroAndReportGoingToTheBackground() throws Exception {
        assertEquals(0, call("NdEnterPlatfromFunction").getAsInt());
        // Before the background listener is set, entering the platform dispatches no background
        // event.
        assertNull(lastEvent("NdSetOnPlatformBackgroundFunction"));
        // From here on each page entered sends a background event with level 0: BBS, feedback and
        // the platform make 3.
        call("NdSetOnPlatformBackgroundFunction");
        assertEquals(0, call("NdEnterAppBBSFunction").getAsInt());
        assertEquals(0, call("NdUserFeedBackFunction").getAsInt());
        assertEquals(0, call("NdEnterPlatfromFunction").getAsInt());
        int backgrounds = 0;
        for (String[] event : context.getStatusEvents()) {
            backgrounds += event[0].equals("NdSetOnPlatformBackgroundFunction") && event[1].equals("0") ? 1 : 0;
        }
        assertEquals(3, backgrounds);
    }

    @Test
    public void pauseAndExitDispatchTheirEvents() {
        // Both functions return null, and their events are already present when the call returns.
        assertNull(call("NdPauseFunction"));
        assertEquals("0", lastEvent("NdPauseFunction"));
        // Pause must not produce the exit event.
        assertNull(lastEvent("NdExitFunction"));
        assertNull(call("NdExitFunction"));
        assertEquals("0", lastEvent("NdExitFunction"));
    }

    @Test
    public void debugModeAndScreenOrientationReachThePlatform() {
        // Presets mode 3 so the check below shows the function changed it: passing 1 is expected
        // to leave the platform at mode 0.
        platform.ndSetDebugMode(3);
        call("NdSetDebugModeFunction", FREObject.newObject(1));
        assertEquals(0, platform.getDebugMode());

        // Pairs of argument and expected orientation: 1 and 0 pass through unchanged, while 7 and
        // -1 both end as 2.
        int[][] cases = { { 1, 1 }, { 0, 0 }, { 7, 2 }, { -1, 2 } };
        for (int[] c : cases) {
            call("NdSetScreenOrientationFunction", FREObject.newObject(c[0]));
            assertEquals(c[1], platform.getScreenOrientation());
        }
    }

    @Test
    public void toolBarIsCreatedOnceAndBuiltAnewAfterHide() {
        // The first show creates the static toolbar at position 3 and shows it.
        call("NdToolBarShowFunction", FREObject.newObject(3));
        com.nd.commplatform.gc.widget.NdToolBar first = NdFREContext.sdkToolBar;
        assertEquals(3, first.getPosition());
        assertTrue(first.isShowing());
        // A second show reuses the existing toolbar rather than building another.
        call("NdToolBarShowFunction", FREObject.newObject(1));
        assertSame(first, NdFREContext.sdkToolBar);

        // Hide both hides the toolbar and clears the static field.
        call("NdToolBarHideFunction");
        assertFalse(first.isShowing());
        assertNull(NdFREContext.sdkToolBar);
        // A second hide, with no toolbar left, must not throw.
        call("NdToolBarHideFunction");

        // After a hide, show builds a new toolbar that takes the new position 1.
        call("NdToolBarShowFunction", FREObject.newObject(1));
        assertNotSame(first, NdFREContext.sdkToolBar);
        assertEquals(1, NdFREContext.sdkToolBar.getPosition());
    }

    @Test
    public void paymentsAreUnpaidAndLeaveNoPayResult() throws Exception {
        // With payments off, the pay function returns 0 and its event carries UNPAID.
        assertEquals(0, call("NdUniPayFunction", order("u1")).getAsInt());
        assertEquals(String.valueOf(NdCommplatform.UNPAID), lastEvent("NdUniPayFunction"));
        assertEquals(0, call("NdUniPayAsynFunction", order("u2")).getAsInt());
        assertEquals(String.valueOf(NdCommplatform.UNPAID), lastEvent("NdUniPayAsynFunction"));
        // The coin pay reports UNPAID as its return value instead of through an event.
        assertEquals(NdCommplatform.UNPAID, call("NdUniPayForCoinFunction", FREObject.newObject("u3"),
                FREObject.newObject(5), FREObject.newObject("coins")).getAsInt());

        // The lookup returns null and sends its result as XML in an event; for an unpaid order the
        // XML holds only the response code.
        assertNull(call("NdSearchPayResultInfoFunction", FREObject.newObject("u1")));
        String xml = lastEvent("NdSearchPayResultInfoFunction");
        assertTrue(xml, xml.contains("<NdSearchPayResultInfo><responseCode>" + NdCommplatform.UNPAID
                + "</responseCode></NdSearchPayResultInfo>"));
    }

    @Test
    public void aPaidOrderIsFoundWithAllItsFields() throws Exception {
        // Turns paying on, so orders succeed and are kept for the lookup.
        platform.setPaysForTest(true);
        call("NdUniPayAsynFunction", order("p1"));
        assertEquals("0", lastEvent("NdUniPayAsynFunction"));

        call("NdSearchPayResultInfoFunction", FREObject.newObject("p1"));
        // endsWith lets anything precede the root element while still fixing the order of its
        // fields.
        assertTrue(lastEvent("NdSearchPayResultInfoFunction").endsWith("<NdSearchPayResultInfo>"
                + "<responseCode>0</responseCode><orderSerial>p1</orderSerial><goodsId>sword</goodsId>"
                + "<goodsName>Sword</goodsName><goodsCount>2</goodsCount><payDescription>two swords"
                + "</payDescription></NdSearchPayResultInfo>"));

        assertEquals(0, call("NdUniPayForCoinFunction", FREObject.newObject("c1"), FREObject.newObject(20),
                FREObject.newObject("twenty coins")).getAsInt());
        call("NdSearchPayResultInfoFunction", FREObject.newObject("c1"));
        // A coin order keeps an empty goods id and name and records the 20 coins as goodsCount.
        assertTrue(lastEvent("NdSearchPayResultInfoFunction").endsWith("<responseCode>0</responseCode>"
                + "<orderSerial>c1</orderSerial><goodsId></goodsId><goodsName></goodsName><goodsCount>20"
                + "</goodsCount><payDescription>twenty coins</payDescription></NdSearchPayResultInfo>"));
    }

    @Test
    public void checksWhetherTheAppIsOnTheForeground() throws Exception {
        // With the default process list, the app's own process counts as foreground.
        assertTrue(call("NdCheckAppOnForeground").getAsBool());

        ActivityManager activityManager = (ActivityManager) context.getActivity()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Replaces the list with a process named after the package but with background importance,
        // so the function must now return false.
        RunningAppProcessInfo process = new RunningAppProcessInfo(context.getActivity().getPackageName(), 1, null);
        process.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        List<RunningAppProcessInfo> processes = Arrays.asList(process);
        shadowOf(activityManager).setProcesses(processes);
        assertFalse(call("NdCheckAppOnForeground").getAsBool());
    }
}
