package com.dalmelia.loadimage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.dalmelia.CommonUtils;
import com.dalmelia.api.CoverApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * J1: the app's image loader fetches a picture from the stand-in's static host into a view, keeps
 * the file in its disk cache and the bitmap in memory, so the next display is a memory hit.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@BeforeClass
	public static void startServer() {
		StandIn.start();
	}

	@Test
	public void loadsPictureIntoViewAndCachesIt() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String url = new CoverApi(activity).loadCoverInfo().getUrl();
		assertNotNull(url);
		ImageLoader2 loader = CommonUtils.getImageLoader();
		ImageView view = new ImageView(activity);

		assertFalse(loader.display(url, view, null, 0, 1, null, false, false, false));
		long end = System.currentTimeMillis() + 15000;
		while (view.getDrawable() == null) {
			if (System.currentTimeMillis() > end) {
				fail("picture not shown");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(new ImageFileCache(activity).getFile(url).exists());
		assertTrue(loader.display(url, new ImageView(activity), null, 0, 1, null, false, false, false));
	}
}
