/*
 * Tests the per-session record of whether the account was bound or the prompt refused. The state
 * lives in a JSON file named by a hash of the session id, and load reads it back. Tests age a
 * refusal by rewriting its stored time instead of waiting, then reload to see whether the prompt
 * may show again.
 */
package com.nd.commplatform.errors;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;

import java.io.File;
import java.io.FileWriter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindStateManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Signs a new account in, so that its bind state starts from no file. */
	@Before
	public void signIn() {
		NdCommplatform.getInstance().typeAccount("20002", "Binder");
		NdCommplatform.getInstance().ndLogin(context, new NdMiscCallbackListener.OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code) {
			}
		});
		BindStateManager.load(context);
	}

	private File bindFile() {
		String sessionId = NdCommplatform.getInstance().getSessionId();
		// The name comes from the hash, not the raw id, and the bound test checks that no name in
		// the folder contains the id.
		return new File(Environment.getExternalStorageDirectory(), "ndcommplatform/bind/"
				+ HashUtil.hash(sessionId.getBytes()) + ".txt");
	}

	/** Moves the recorded refusal back by that many days, and loads the file. */
	private void loadAged(int days) throws Exception {
		JSONObject json = new JSONObject(JsonFileStore.read(bindFile().getPath()));
		// The L keeps the product a long: in int arithmetic, 25 days would already be
		// 2,160,000,000 ms and overflow.
		json.put("cancelBindTime", json.getLong("cancelBindTime") - days * 24L * 3600 * 1000);
		JsonFileStore.write(bindFile().getPath(), json);
		BindStateManager.load(context);
	}

	@Test
	public void aRecordedRefusalPromptsAgainAfterTheCooldownOfItsCount() throws Exception {
		assertTrue(BindStateManager.canShowBindPrompt());
		BindStateManager.recordBindResult(context, false);
		BindStateManager.load(context);
		assertFalse(BindStateManager.canShowBindPrompt());
		// Ages add up: 2 days still block, and one more day (3 in all) allows the prompt, so the
		// first cooldown ends after more than 2 and at most 3 days.
		loadAged(2);
		assertFalse(BindStateManager.canShowBindPrompt());
		loadAged(1);
		assertTrue(BindStateManager.canShowBindPrompt());

		// A second refusal stores a new time, and here 4 days block while 5 allow, so the wait
		// grows with the refusal count.
		BindStateManager.recordBindResult(context, false);
		loadAged(4);
		assertFalse(BindStateManager.canShowBindPrompt());
		loadAged(1);
		assertTrue(BindStateManager.canShowBindPrompt());
	}

	@Test
	public void aRecordedBindNeverPrompts() {
		BindStateManager.recordBindResult(context, true);
		BindStateManager.load(context);
		assertTrue(BindStateManager.isBound());
		for (String name : bindFile().getParentFile().list()) {
			assertFalse(name, name.contains(NdCommplatform.getInstance().getSessionId()));
		}
		assertFalse(BindStateManager.canShowBindPrompt());
	}

	@Test
	public void resetCountsOneRefusalFromNow() throws Exception {
		BindStateManager.recordBindResult(context, true);
		// After a bind, reset clears the bound flag and acts as one refusal made now: the prompt
		// is blocked at once and allowed 3 days later.
		BindStateManager.reset(context);
		BindStateManager.load(context);
		assertFalse(BindStateManager.isBound());
		assertFalse(BindStateManager.canShowBindPrompt());
		loadAged(3);
		assertTrue(BindStateManager.canShowBindPrompt());
	}

	@Test
	public void aBrokenFileClearsTheState() throws Exception {
		BindStateManager.recordBindResult(context, true);
		// Replaces the file with text that is not JSON, and loading it must drop the bound flag
		// and allow the prompt.
		FileWriter writer = new FileWriter(bindFile());
		writer.write("{not json");
		writer.close();
		BindStateManager.load(context);
		assertFalse(BindStateManager.isBound());
		assertTrue(BindStateManager.canShowBindPrompt());
	}
}
