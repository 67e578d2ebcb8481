/*
 * Builds the launcher activity against the server that ShopServerRule starts, and waits until the
 * home list holds real content. It then lays the window out at a fixed pixel size, prints every
 * visible non-empty text in tree order and draws the window into a bitmap. Every step runs on the
 * test thread, and ShopServerRule.await drives the main looper so that replies can arrive.
 */
package com.braneza.ecmobile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.activity.EcmobileMainActivity;
import com.telmedex.i.R;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the shop server replacement, opens the launcher screen, prints the
 * texts it shows and writes a picture of it to target/main-screen.png. Its name keeps it out of
 * the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MainScreenStart {
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	@Test
	public void start() throws Exception {
		EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
		ListView home = (ListView) main.findViewById(R.id.home_listview);
		// The adapter count includes headers and footers, so the wait ends only when at least two
		// rows beyond those fixed parts have been loaded.
		ShopServerRule.await(() -> home.getAdapter().getCount() > home.getHeaderViewsCount() + home.getFooterViewsCount() + 1);
		View window = main.getWindow().getDecorView();
		// The window is forced to 360 x 3 by 640 x 3, that is 1080 x 1920 pixels, three pixels for
		// each dp of the configured screen.
		window.measure(View.MeasureSpec.makeMeasureSpec(360 * 3, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(640 * 3, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
		print(window);
		// The bitmap takes the size produced by the layout, so it must be created after layout()
		// and not before.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/main-screen.png");
	}

	private static void print(View view) {
		// A view that is not VISIBLE is skipped together with all of its children, so hidden
		// branches print nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only TextViews with text are printed, in depth-first order, so the output follows the
		// on-screen tree.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
