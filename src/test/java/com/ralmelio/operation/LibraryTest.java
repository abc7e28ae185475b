/*
 * Tests the operation package's request path against a real HTTP server on the loopback interface.
 * The server answers every request with {"hit":n}, where n counts the requests it has served, so
 * each assertion can tell a fresh fetch from a stored result. Replies come back on worker threads,
 * so the tests poll against a deadline and idle Robolectric's main looper between polls to run the
 * work posted to the UI thread. The cache test writes entries into the System_Http preferences
 * under MD5 keys of the URL before it runs LBK_Task. The last three tests check that a background
 * run's thread ends, that a failed request reaches timeoutCallback, and that a large picture is
 * sampled down.
 */
package com.ralmelio.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;

import com.hs.networkkit.CoreUtil;
import com.hs.networkkit.IMCore;
import com.hs.networkkit.MockRunnable;
import com.hs.networkkit.NetworkListener;
import com.ralmelio.thread.TaskBackgroundListener;
import com.ralmelio.thread.TaskRunBackground;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** TaskCore's request through IMCore, LBK_Task and JSONProtocol, and LBK_Task's cache rules. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * Created and started before each test on a port the system picks, and stopped after it.
	 */
	private HttpServer server;
	/**
	 * JUnit makes a new test instance for every test, so this count starts at zero each time and
	 * equals the number of fetches that reached the server.
	 */
	private final AtomicInteger hits = new AtomicInteger();
	private String url;

	@Before
	public void serveOnLoopback() throws Exception {
		// Port 0 asks the system for a free port, and a backlog of 0 or less means the system
		// default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// Every path gets the same 200 reply, and its body carries the running count, so
				// the first request in a test reads {"hit":1}.
				byte[] body = ("{\"hit\":" + hits.incrementAndGet() + "}").getBytes("utf-8");
				// The exact body length is sent first, because the headers must go out before
				// getResponseBody is written.
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		// The handler never looks at the path; it only makes the URL, and therefore the MD5 cache
		// keys built from it, specific to this test.
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/list";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void doHttpTaskHandsItsListenerTheReplyOnTheUiThreadWithTheDialogClosed() throws Exception {
		// setup() takes the activity through create, start and resume, so it can host the progress
		// dialog that the call below shows.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Listener calls are checked against the main looper's thread, which is the UI thread.
		final Thread ui = Looper.getMainLooper().getThread();
		final List<String> calls = new ArrayList<String>();
		TaskListener listener = new TaskListener() {
			@Override
			public void onFinish_Task(BasicObject item) {
				// A call made off the UI thread adds a marked entry, which makes the exact
				// comparison of the list fail.
				calls.add("task" + (Thread.currentThread() == ui ? "" : " off the UI thread"));
			}

			@Override
			public void onFinish_NetWork(String jsonStr) {
				calls.add(jsonStr + (Thread.currentThread() == ui ? "" : " off the UI thread"));
			}
		};
		TaskCore.getInstance(activity).doHttpTask(listener, url, null, true, activity, true, "", false);
		// getLatestDialog gives the most recently shown dialog, so the dialog must already be on
		// screen when doHttpTask returns.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		long deadline = System.currentTimeMillis() + 10000;
		// The reply arrives from a worker thread. Each 20 ms pause is followed by idling the main
		// looper, which runs what was posted to it. The loop ends once both callbacks have arrived
		// or after 10 seconds.
		while (calls.size() < 2 && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The order is part of the check: the raw JSON goes to onFinish_NetWork before
		// onFinish_Task is called.
		assertEquals("[{\"hit\":1}, task]", calls.toString());
		// A single hit means the request reached the server exactly once.
		assertEquals(1, hits.get());
		assertFalse(dialog.isShowing());

		// a task made with its listener alone joins the core that TaskCore started
		new LBK_Task(listener);
		// remove returning true shows that the new task put the listener into the collection that
		// getAllListeners returns.
		assertTrue(IMCore.getAllListeners(null).remove(listener));
	}

	@Test
	public void lbkTaskDeliversTheCacheFirstAndAsksAgainOnceItExpires() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The same preferences object is passed to LBK_Task, so what is written here is what it
		// reads.
		SharedPreferences prefs = app.getSharedPreferences("System_Http", Context.MODE_PRIVATE);
		// The stored result is keyed by the MD5 of the URL. Its expiry, in epoch milliseconds, is
		// keyed by the MD5 of the URL followed by "timeout".
		String resultKey = CoreUtil.streamToMD5(new ByteArrayInputStream(url.getBytes()));
		String expiryKey = CoreUtil.streamToMD5(new ByteArrayInputStream((url + "timeout").getBytes()));
		final List<String> results = new ArrayList<String>();
		NetworkListener listener = new NetworkListener() {
			@Override
			public void onFinish_NetWork(String jsonStr) {
				results.add(jsonStr);
			}
		};
		// The test uses its own core and takes the listener off it in finally, even when an
		// assertion fails.
		IMCore core = new IMCore(app);
		try {
			long now = System.currentTimeMillis();
			// The expiry is one minute ahead, so the stored result must be delivered without any
			// request reaching the server.
			prefs.edit().putString(resultKey, "{\"cached\":true}")
					.putString(expiryKey, String.valueOf(now + 60000)).commit();
			// run() executes on the test thread, so results is complete as soon as it returns.
			new LBK_Task(listener, core, url, prefs, false, false).run();
			assertEquals("[{\"cached\":true}]", results.toString());
			assertEquals(0, hits.get());

			// With the expiry one second in the past, the stale value still goes out first, and a
			// fresh fetch follows it with {"hit":1}.
			prefs.edit().putString(expiryKey, String.valueOf(now - 1000)).commit();
			results.clear();
			new LBK_Task(listener, core, url, prefs, false, false).run();
			assertEquals("[{\"cached\":true}, {\"hit\":1}]", results.toString());

			// isnetwork skips the stored result even while it is valid
			prefs.edit().putString(expiryKey, String.valueOf(now + 60000)).commit();
			results.clear();
			new LBK_Task(listener, core, url, prefs, true, false).run();
			// The count continues from the earlier fetch, so this reply reads {"hit":2}.
			assertEquals("[{\"hit\":2}]", results.toString());

			// an expired result is handed on once, then "" when every fetch fails
			server.stop(0);
			prefs.edit().putString(expiryKey, String.valueOf(now - 1000)).commit();
			results.clear();
			new LBK_Task(listener, core, url, prefs, false, false).run();
			// The trailing ", " with nothing after it is the empty string delivered after the
			// stale value once the fetch has failed.
			assertEquals("[{\"cached\":true}, ]", results.toString());
		} finally {
			core.removeListener(listener);
		}
	}

	@Test
	public void aBackgroundRunEndsItsThreadOnceItHasAnswered() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Object> calls = new ArrayList<Object>();
		// TaskMain records the thread it runs on, so the test can join that thread afterwards;
		// returning true should lead to OnTaskSuccess.
		TaskRunBackground.RunWithoutMsg(activity, new TaskBackgroundListener() {
			@Override
			public boolean TaskMain() {
				calls.add(Thread.currentThread());
				return true;
			}

			@Override
			public boolean OnTaskSuccess() {
				// ArrayList.add always returns true, so this callback reports true after recording
				// the outcome.
				return calls.add("success");
			}

			@Override
			public boolean OnTaskFail() {
				return calls.add("fail");
			}
		}, false);
		long deadline = System.currentTimeMillis() + 10000;
		while (calls.size() < 2 && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Entry 0 is the worker thread and entry 1 is the outcome, because TaskMain records its
		// thread before either callback runs.
		assertEquals("success", calls.get(1));
		Thread worker = (Thread) calls.get(0);
		// Joining with a 5-second limit and then checking isAlive proves that the worker ended,
		// rather than staying parked waiting for more work.
		worker.join(5000);
		assertFalse(worker.isAlive());
	}

	@Test
	public void aRequestThatFailsTellsTheScreenThatSentIt() throws Exception {
		final IMCore core = new IMCore(RuntimeEnvironment.getApplication());
		final List<String> calls = new ArrayList<String>();
		// Stopping the server before the request is queued makes getData fail.
		server.stop(0);
		core.put(null, "list", IMCore.PRIORITY_MEDIUM, new MockRunnable() {
			@Override
			public void run() throws ClientProtocolException, JSONException, IOException {
				// If getData returned a value, that value would be recorded instead of "timeout",
				// and the assertion would fail.
				calls.add(core.getProtocol().getData(url, "GET", false));
			}

			@Override
			public void timeoutCallback() {
				calls.add("timeout");
			}
		}, true);
		long deadline = System.currentTimeMillis() + 10000;
		// This loop never idles the main looper, so the test expects timeoutCallback to arrive
		// without any help from it.
		while (calls.isEmpty() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertEquals("[timeout]", calls.toString());
	}

	@Test
	public void coreUtilSamplesALargePictureDownBeforeTurningIt() throws Exception {
		File file = File.createTempFile("photo", ".png");
		file.deleteOnExit();
		// A blank 1200x800 PNG written with ImageIO on the JVM side.
		ImageIO.write(new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB), "png", file);
		Bitmap bitmap = CoreUtil.getSoftReferenceBitmap(file.getPath(), 90);
		// The expected 400x600 is 1200x800 halved by sampling to 600x400, then turned by 90
		// degrees so that width and height swap.
		assertEquals("400x600", bitmap.getWidth() + "x" + bitmap.getHeight());
	}
}
