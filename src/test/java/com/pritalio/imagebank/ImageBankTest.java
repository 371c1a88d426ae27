/*
 * Exercises ImageBank's upload and download of head and wall photos against the server, answering
 * album picks through handleActivityResult as the system would. One listener reports every
 * operation by writing its outcome name, plus the small and big paths on success, into the outcome
 * array. A test waits on slot 0 and then reads the rest. photo writes a blank JPEG of a given
 * size. pickFromAlbum checks that the request just started used code 9901 and answers it with that
 * file.
 */
package com.pritalio.imagebank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.pritalio.ServerTest;
import com.pritalio.callcrop.PhotoSource;
import com.pritalio.core.AppCore;
import com.pritalio.imagebank.api.WallImageUpload;
import com.pritalio.imagebank.httpfile.HttpFilesUpload;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The rules the head and wall photos rest on: the reduced sizes, cache or server, cancel, refusal. */
@RunWith(RobolectricTestRunner.class)
public class ImageBankTest extends ServerTest {
	private Activity activity;
	private ImageBank bank;
	/**
	 * Slot 0 holds success, fail or cancel; slots 1 and 2 are written only on success. A test sets
	 * slot 0 back to null before a second call so the earlier outcome is not read again.
	 */
	private final String[] outcome = new String[3];

	private final ImageBank.Listener listener = new ImageBank.Listener() {
		public void success(String smallPath, String bigPath) {
			outcome[0] = "success";
			outcome[1] = smallPath;
			outcome[2] = bigPath;
		}

		public void fail() {
			outcome[0] = "fail";
		}

		public void cancel() {
			outcome[0] = "cancel";
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppCore.getInstance(activity);
		bank = new ImageBank(activity);
	}

	private File photo(int width, int height) throws Exception {
		// Every call writes the same photo.jpg in the cache directory, replacing any earlier one.
		File file = new File(activity.getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	private void pickFromAlbum(File file) {
		assertEquals(9901, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		bank.handleActivityResult(9901, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void uploadedWallIsReducedThenServedFromTheCache() throws Exception {
		// A 400x200 pick must yield a 128x64 small image: the width comes down to 128 and the
		// height keeps the 2:1 ratio, 200 * 128 / 400 = 64.
		bank.picUploadWall("u1", "r1", 1001L, PhotoSource.ALBUM, listener);
		pickFromAlbum(photo(400, 200));
		waitUntil(() -> outcome[0] != null);
		assertEquals("success", outcome[0]);
		BitmapFactory.Options small = new BitmapFactory.Options();
		// Reads only the stored width and height into outWidth and outHeight without allocating a
		// bitmap.
		small.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(outcome[1], small);
		assertEquals(128, small.outWidth);
		assertEquals(64, small.outHeight);

		outcome[0] = null;
		// Success is asserted at once, with no wait, so a wall just uploaded must be answered from
		// the cache on the same call.
		bank.picDownloadWall("u1", "r1", 1001L, listener);
		assertEquals("success", outcome[0]);
	}

	@Test
	public void downloadAsksTheServerWhenNotCachedAndFailsWhenItHasNone() throws Exception {
		File big = photo(300, 300);
		// Uploads directly rather than through bank, with one file as both small and big, so the
		// download below has to come from the server.
		WallImageUpload upload = new WallImageUpload("u2", "r2", big.getPath(), big.getPath(), 2002L);
		final JSONObject[] uploaded = new JSONObject[1];
		upload.asyncExecute(new HttpFilesUpload.Listener() {
			public void done(JSONObject result) {
				uploaded[0] = result;
			}
		});
		waitUntil(() -> uploaded[0] != null);

		bank.picDownloadWall("u2", "r2", 2002L, listener);
		waitUntil(() -> outcome[0] != null);
		assertEquals("success", outcome[0]);
		// The same byte length as the uploaded file is the test's sign that the big image came
		// back whole.
		assertTrue(new File(outcome[2]).length() == big.length());

		outcome[0] = null;
		// Nothing was uploaded under 2003, so the same path is expected to end in fail.
		bank.picDownloadHead("u2", "r2", 2003L, listener);
		waitUntil(() -> outcome[0] != null);
		assertEquals("fail", outcome[0]);
	}

	@Test
	public void uploadRefusedByTheServerFails() throws Exception {
		// The empty role id is what this test expects the server to refuse.
		bank.picUploadWall("u3", "", 3003L, PhotoSource.ALBUM, listener);
		pickFromAlbum(photo(100, 100));
		waitUntil(() -> outcome[0] != null);
		assertEquals("fail", outcome[0]);
	}

	@Test
	public void onlyACancelledPhotoRequestIsAnsweredAsCancel() {
		bank.picUploadHead("u4", "r4", 4004L, PhotoSource.ALBUM, 1f, listener);
		// A cancel under another request code is ignored; only 9901 cancelled gives cancel.
		bank.handleActivityResult(10001, Activity.RESULT_CANCELED, null);
		assertEquals(null, outcome[0]);
		bank.handleActivityResult(9901, Activity.RESULT_CANCELED, null);
		assertEquals("cancel", outcome[0]);
	}
}
