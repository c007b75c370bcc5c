/*
 * Plays the host's part for two FRE extensions in a Robolectric test. Each extension is
 * initialized, a context is created and bound to a real Activity, and functions are looked up by
 * name in getFunctions() and called. Afterwards the context and the extension are disposed. The Nd
 * context runs init, a login with a typed account, profile queries, a payment and its lookup. The
 * apk context deletes a file, logs device info and starts an install intent. The activity field
 * must be set before start runs, because start attaches it to each context.
 */
package example;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.nd.ane.context.NdFREExtension;
import com.nd.commplatform.NdCommplatform;
import com.pelvaro.apk.AndroidANEExtension;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the AIR runtime's part for both extensions: creates each context, attaches the Activity,
 * calls functions by their ActionScript names and prints what they return and dispatch.
 * Run: mvn -q test -Dtest=AirHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {

	private Activity activity;

	@Test
	public void run() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();

		FREExtension nd = new NdFREExtension();
		FREContext ndContext = start(nd);
		call(ndContext, "NdInitFunction", FREObject.newObject(100), FREObject.newObject("app-key"), FREObject.newObject(0));
		// Pre-types an account so the login call that follows has one to sign in with;
		// NdFREContextTest shows that a login without one ends cancelled.
		NdCommplatform.getInstance().typeAccount("10001", "Hero");
		call(ndContext, "NdLoginFunction");
		call(ndContext, "NdGetNickNameFunction");
		call(ndContext, "NdIsLoginedFunction");
		call(ndContext, "NdUniPayFunction", FREObject.newObject("order-1"), FREObject.newObject("gem"),
				FREObject.newObject("Gem"), FREObject.newObject(1.0), FREObject.newObject(1.0),
				FREObject.newObject(5), FREObject.newObject("five gems"));
		call(ndContext, "NdSearchPayResultInfoFunction", FREObject.newObject("order-1"));
		call(ndContext, "NdCheckAppOnForeground");
		stop(nd, ndContext);

		FREExtension apk = new AndroidANEExtension();
		FREContext apkContext = start(apk);
		File old = new File(activity.getFilesDir(), "old.txt");
		// The file is created first, so the delete call has something to remove and its Boolean
		// result reflects an actual removal.
		old.createNewFile();
		call(apkContext, "deleteFileNative", FREObject.newObject(old.getPath()));
		call(apkContext, "logDeviceInfoNative");
		// Reads the first entry logged under the tag LogDeviceInfoFunction uses; get(0) throws if
		// that function logged nothing.
		System.out.println("  device log: " + ShadowLog.getLogsForTag("LogDeviceInfoFunction").get(0).msg);
		call(apkContext, "installerApkNative", FREObject.newObject("/sdcard/game.apk"));
		// The install function only starts an intent, so the shadow's record of the next started
		// activity is the way its effect can be seen here.
		System.out.println("started: " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
		stop(apk, apkContext);
	}

	private FREContext start(FREExtension extension) {
		extension.initialize();
		FREContext context = extension.createContext("");
		context.setActivity(activity);
		System.out.println("== " + context.getClass().getSimpleName() + ": " + context.getFunctions().keySet());
		return context;
	}

	private void call(FREContext context, String name, FREObject... args) throws Exception {
		Map<String, com.adobe.fre.FREFunction> functions = context.getFunctions();
		// Remembers how many status events already exist, so the loop below prints only those this
		// call dispatched.
		int before = context.getStatusEvents().size();
		// Throws NullPointerException if no function is registered under the given name.
		FREObject result = functions.get(name).call(context, args);
		System.out.println(name + " -> " + (result == null ? "null" : show(result)));
		for (String[] event : context.getStatusEvents().subList(before, context.getStatusEvents().size())) {
			System.out.println("  status event " + event[0] + ": " + event[1]);
		}
	}

	/**
	 * Tries int, then Boolean, then string. It relies on each getter throwing
	 * FRETypeMismatchException when the value holds another type, so a Boolean falls through the
	 * int attempt and prints as true or false.
	 */
	private static String show(FREObject result) throws Exception {
		try {
			return String.valueOf(result.getAsInt());
		} catch (com.adobe.fre.FRETypeMismatchException notInt) {
			try {
				return String.valueOf(result.getAsBool());
			} catch (com.adobe.fre.FRETypeMismatchException notBool) {
				return result.getAsString();
			}
		}
	}

	private static void stop(FREExtension extension, FREContext context) {
		// Disposes the context before its extension, the reverse of the order in which start
		// creates them.
		context.dispose();
		extension.dispose();
	}
}
