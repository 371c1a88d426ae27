/*
 * Builds a BaCheckBox under portrait and landscape qualifiers and checks that its first child's
 * height is the screen height times CHECK_BOX_HEIGHT at index 0 or 1.
 */
package com.pritalio.tc.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pritalio.tc.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The views size themselves by the screen's orientation: index 0 in portrait, 1 in landscape. */
@RunWith(RobolectricTestRunner.class)
public class ViewSizeTest {

	private static void assertCheckBoxSizedBy(int index) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		BaCheckBox box = new BaCheckBox(activity);
		// The int cast truncates, so 1000 pixels at a factor of 0.0333 gives 33, not 33.3.
		assertEquals((int) (screenHeight * Constant.ViewSize.CHECK_BOX_HEIGHT[index]),
				box.getChildAt(0).getLayoutParams().height);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-port")
	public void portraitSizesUseTheFirstValue() {
		assertCheckBoxSizedBy(0);
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land")
	public void landscapeSizesUseTheSecondValue() {
		assertCheckBoxSizedBy(1);
	}
}
