/*
 * Starts whichever activity the manifest declares as the launcher, prints its tab, entrance, exit,
 * category and price, and saves a picture of its window. Native graphics mode makes drawing
 * produce real pixels rather than a blank bitmap.
 */
package pl.telneno.cennik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, through its launcher activity, prints what the screen shows
 * and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("pl.telneno.cennik");
		// The class comes from the launch intent, not from A4, so a change of launcher is
		// followed. asSubclass throws if it is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// The cast assumes that the launcher is an AppCompatActivity with tab navigation.
		ActionBar tabs = ((AppCompatActivity) activity).getSupportActionBar();
		// The index is 0-based and is printed from 1.
		System.out.println("Tab: " + (tabs.getSelectedNavigationIndex() + 1) + " of " + tabs.getTabCount());
		System.out.println("Entrance: " + ((Spinner) activity.findViewById(R.id.spinnerZ)).getSelectedItem());
		System.out.println("Exit: " + ((Spinner) activity.findViewById(R.id.spinnerDo)).getSelectedItem());
		System.out.println("Category: " + ((Spinner) activity.findViewById(R.id.spinnerKat)).getSelectedItem());
		System.out.println("Price: " + ((TextView) activity.findViewById(R.id.textView1)).getText());

		View window = activity.getWindow().getDecorView();
		// createBitmap throws if the window has zero width or height, so this needs a laid-out
		// window after setup.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The target folder must already exist, or opening the stream throws. The stream is closed
		// by try-with-resources.
		try (FileOutputStream out = new FileOutputStream("target/start.png"))
		{
			// PNG is lossless, so the quality value 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start.png");
	}
}
