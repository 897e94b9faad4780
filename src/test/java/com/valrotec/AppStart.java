/*
 * Polls the main looper in real time until the splash activity starts another activity, then
 * builds that one from the started intent. It draws the new screen's decor view into a bitmap and
 * walks the tab group for the labels of visible RadioButtons.
 */
package com.valrotec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.mimi8127.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start example (README): the host's part and no more. It starts the server stand-in on 127.0.0.1, points
 * the app's server settings at it, launches VIVOLauncherActivity, lets the splash hand over to the activity it
 * starts, writes what shows to target/start-screen.png and prints the visible tab labels. Its name doesn't end in
 * Test, so a plain `mvn test` leaves it out; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println("server stand-in: " + StandIn.start().baseUrl());
		Activity splash = Robolectric.buildActivity(VIVOLauncherActivity.class).setup().get();
		Intent next = null;
		// Runs up to 100 rounds of a real 50 ms sleep plus 50 ms of main-looper time, about 5 s;
		// the sleep lets the app's own threads run while the looper runs posted work. If nothing
		// starts, next stays null and the following line throws.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			next = Shadows.shadowOf(splash).getNextStartedActivity();
		}
		// Robolectric records started activities without launching them, so the class named in the
		// intent is built here with that same intent.
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// Gives the main screen two more seconds for its threads and posted work before drawing.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		View root = main.getWindow().getDecorView();
		// The bitmap is sized from the decor view as laid out by the looper runs above.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start-screen.png");
		// mkdirs creates target/ when it does not exist yet.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> labels = new ArrayList<>();
		collectLabels(main.findViewById(R.id.main_tab_group), labels);
		System.out.println("screen: " + main.getClass().getSimpleName() + ", screenshot " + file.getAbsolutePath());
		System.out.println("tabs: " + labels);
	}

	private static void collectLabels(View view, List<String> labels) {
		// A hidden view hides its whole subtree, so tabs that are gone are not listed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Each RadioButton supplies one tab label; other leaf views add nothing.
		if (view instanceof RadioButton) {
			labels.add(((RadioButton) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectLabels(group.getChildAt(i), labels);
			}
		}
	}
}
