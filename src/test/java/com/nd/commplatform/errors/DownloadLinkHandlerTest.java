/*
 * Tests the dialog that offers a package for download from URL-encoded user data. The message
 * shows the name, version and size, and confirming writes the package into the card's download
 * folder under the package name. An unmounted card or a missing URL stops before any dialog. Each
 * test starts from a set-up activity on wifi with a mounted card.
 */
package com.nd.commplatform.errors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.nd.commplatform.server.PlatformServers;
import com.nd.commplatform.widget.NdFrameInnerContent;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadLinkHandlerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Devices.connect(ConnectivityManager.TYPE_WIFI, null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private boolean show(String userData) {
		// A new content frame is made for each call, and the boolean is whatever
		// showDownloadDialog reports.
		return new DownloadLinkHandler().showDownloadDialog(new NdFrameInnerContent(), activity, userData);
	}

	@Test
	public void confirmingDownloadsThePackageOntoTheCard() throws Exception {
		byte[] apk = new byte[3000];
		// A non-zero last byte makes the content check fail on a file that has the right length
		// but is zero-filled.
		apk[2999] = 7;
		Files.write(folder.newFile("game.apk").toPath(), apk);
		URL service = new URL(StringLookup.resolve(ServiceCode.VIRTUAL_PAY));
		// The package is fetched from the same local host and port as the pay service, and the URL
		// is encoded because it sits inside the key=value user data.
		String url = URLEncoder.encode("http://" + service.getHost() + ":" + service.getPort() + "/game.apk", "UTF-8");
		PlatformServers servers = PlatformServers.start("1", "{}", folder.getRoot());
		File target = new File(Environment.getExternalStorageDirectory(), "ndcommplatform/download/com.example.game.apk");
		try {
			assertTrue(show("name=My%20Game&url=" + url + "&package=com.example.game&appID=7&packagesize=3000&version=1.2"));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			String message = shadowOf(dialog).getMessage().toString();
			// The size is shown in KB with two decimals, so 3000 / 1024 = 2.9297 shows as 2.93KB,
			// and "My%20Game" appears decoded.
			assertTrue(message, message.contains("My Game") && message.contains("1.2") && message.contains("2.93KB"));

			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Waits until a toast has shown and the file has reached its full 3000 bytes, and the
			// servers stop only after that.
			Devices.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && target.length() == apk.length);
		} finally {
			servers.stop();
		}
		assertEquals(activity.getString(ResourceIds.Strings.downloadStarted), ShadowToast.getTextOfLatestToast());
		assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void anUnmountedCardShowsNoDialog() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		show("name=Game&url=http%3A%2F%2Flocalhost%2Fg.apk");
		assertEquals(activity.getString(ResourceIds.Strings.sdcardUnavailable), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void userDataWithoutAUrlShowsNoDialog() {
		// The first call's result is not checked; the second shows that empty values still return
		// true while showing neither a dialog nor a toast.
		show("name=Game&package=com.example.game");
		assertTrue(show("name=&url=&package="));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
