/*
 * Resolves the entry activity from the package manager instead of naming a class, so it checks
 * that the manifest's launcher entry is the main menu with its four buttons visible.
 */
package com.drarovel.e5;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as a phone's launcher does and writes its first screen to target/launch.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class LaunchTest {

	@Test
	@SuppressWarnings("unchecked")
	public void launcherOpensTheMainMenu() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch intent only names the class, so it is loaded by name and cast, which is the
		// unchecked cast the annotation silences.
		Class<? extends Activity> main = (Class<? extends Activity>)Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		for (int id : new int[] { R.id.btnStart, R.id.btnContinue, R.id.btnOption, R.id.btnHelp })
			assertTrue(activity.findViewById(id).isShown());

		View screen = activity.getWindow().getDecorView();
		// setup has laid out the window, so the decor view's size is the screen size to capture.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The stream is closed even if compress throws; the target folder must already exist or
		// the constructor throws.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
