/*
 * Drives a full first launch under Robolectric with native graphics. It starts StubServer, runs
 * the splash, skips the guide and waits for the main screen's tasks and pictures. It then prints
 * every visible text and renders the decor view to a PNG. It passes as long as each screen change
 * asserted inside Screens holds.
 */
package com.ralmelio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmelio.ex_helper.CuanbaoMainActivity;
import com.ralmelio.ex_helper.GuideActivity;
import com.ralmelio.ex_helper.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServer;

/**
 * The README's start command, not a test: runs the app in its host from SplashActivity with the
 * stand-in up, past the first launch's guide, prints the texts of the main screen and saves a
 * picture of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Started first, so it is already up when the screens below start their tasks.
		StubServer.start();
		// the splash shows for its delay, then a first launch shows the guide: tap 跳过
		Activity guide = Screens.next(Screens.launch(), GuideActivity.class);
		guide.findViewById(R.id.tv_skip).performClick();
		Activity main = Screens.next(guide, CuanbaoMainActivity.class);
		// let the banner pictures arrive
		for (int i = 0; i < 30; i++) {
			// Thirty rounds of a 100 ms sleep plus finishTasks give about three seconds for
			// picture loads, which can still be running after every ProgressDialog is gone.
			Thread.sleep(100);
			Screens.finishTasks();
		}
		View screen = main.getWindow().getDecorView();
		System.out.println("== " + main.getClass().getSimpleName());
		printTexts(screen);

		// The bitmap takes the decor view's laid-out size; in native graphics mode, draw renders
		// real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path, so the file lands under target/ of the working directory, which must
		// already exist or FileOutputStream throws.
		File file = new File("target/main-screen.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== saved " + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A hidden view is skipped together with its whole subtree, so only texts a user could see
		// are printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews are left out of the output.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
