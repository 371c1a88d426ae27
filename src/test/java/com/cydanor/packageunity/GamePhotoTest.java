/*
 * Robolectric tests for head and wall photos sent through DoWorkImage, and for the permissions the
 * game and the SDK request. The helpers stand in for the outside apps. answer delivers a
 * permission decision the way Android dispatches it, photo writes a blank JPEG of the given size,
 * and pick hands a file back from the gallery request 9901. Uploads, downloads, cancels and
 * failures are read from the DoWorkImage messages, and newImageBank clears the cached images
 * before each test.
 */
package com.cydanor.packageunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.pritalio.gp_test.sdk.R;
import com.pritalio.permission.CameraUtil;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 28, 29 and 31: head and wall photos, and the permissions the game and the SDK ask for. */
public class GamePhotoTest extends GameTest {

	/** The player answers the pending permission request, as Android hands the answer back. */
	private void answer(String permission, int result) throws Exception {
		// The extras are the ones Android uses for a permission result. A result of −1 is
		// PERMISSION_DENIED and 0 is PERMISSION_GRANTED.
		Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] { permission })
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] { result });
		// Invoking Activity's own dispatchActivityResult with the "@android:requestPermissions:"
		// prefix and the last request code makes the activity receive onRequestPermissionsResult
		// as it would on a device.
		java.lang.reflect.Method dispatch = Activity.class.getDeclaredMethod("dispatchActivityResult", String.class,
				int.class, int.class, Intent.class, String.class);
		dispatch.setAccessible(true);
		dispatch.invoke(game, "@android:requestPermissions:", shadowOf(game).getLastRequestedPermission().requestCode,
				Activity.RESULT_OK, data, "test");
	}

	private String logIn() throws Exception {
		click(loginPage(), R.id.btn_xm_guest_login_iv);
		return new JSONObject(message("onLoginSuccess")).getString("userID");
	}

	private File photo(File file, int width, int height) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		// A blank bitmap of the given size saved as a JPEG at quality 90; only the file's
		// existence and size matter to the tests.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** The gallery app answers the pick with this photo. */
	private void pick(File file) throws Exception {
		final Intent[] chooser = new Intent[1];
		// The assignment inside the lambda keeps the gallery chooser intent once it has been
		// started for request code 9901.
		waitUntil(() -> (chooser[0] = startedForResult(game, 9901)) != null);
		shadowOf(game).receiveResult(chooser[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	@org.junit.Before
	public void newImageBank() {
		// Clearing the image bank keeps cached photos from an earlier test from answering a
		// download.
		ZenvovoCustomManagerImpl.getInstance().imageBank = null;
	}

	@Test
	public void wallPhotoIsUploadedThenDownloadedFromTheCache() throws Exception {
		String uid = logIn();
		// The fifth argument "0" picks from the gallery; "1", used further down, takes a camera
		// shot instead.
		game.DoWorkImage("uploadWall", "28001", uid, "r28", "0", "");
		pick(photo(new File(game.getCacheDir(), "wall.jpg"), 400, 300));
		JSONObject uploaded = new JSONObject(message("DoWorkImageSuccess"));
		assertEquals("onSuccess", uploaded.getString("uploadWall"));
		assertTrue(new File(uploaded.getString("path")).exists());

		// The download answers with the same path as the upload, so the photo is served from the
		// cache.
		game.DoWorkImage("downloadWall", "28001", uid, "r28", "", "");
		waitUntil(() -> count("DoWorkImageSuccess") == 2);
		assertEquals(uploaded.getString("path"), new JSONObject(latest("DoWorkImageSuccess")).getString("path"));

		// Registering an app for ACTION_IMAGE_CAPTURE lets the camera intent be started for
		// request code 9902.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = camera.activityInfo.name = "camera.app";
		shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		game.DoWorkImage("uploadWall", "28004", uid, "r28", "1", "");
		Intent shot = startedForResult(game, 9902);
		// The camera is expected to write the file named in EXTRA_OUTPUT, so the test writes the
		// photo there in the external cache directory before returning the result.
		photo(new File(game.getExternalCacheDir(), ((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()), 400, 300);
		shadowOf(game).receiveResult(shot, Activity.RESULT_OK, new Intent());
		waitUntil(() -> count("DoWorkImageSuccess") == 3);
		assertTrue(new File(new JSONObject(latest("DoWorkImageSuccess")).getString("path")).exists());
	}

	@Test
	public void headPhotoIsCroppedBeforeTheUpload() throws Exception {
		String uid = logIn();
		game.DoWorkImage("uploadHead", "28002", uid, "r28", "0", "1");
		pick(photo(new File(game.getCacheDir(), "head.jpg"), 300, 300));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent crop = startedForResult(game, 9903);
		// The cropped photo is written at the path given in the crop intent's EXTRA_OUTPUT, here
		// 500 by 500.
		photo(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 500, 500);
		shadowOf(game).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertEquals("onSuccess", new JSONObject(message("DoWorkImageSuccess")).getString("uploadHead"));
	}

	@Test
	public void cancelledPickAndMissingPhotoAreAnswered() throws Exception {
		String uid = logIn();
		game.DoWorkImage("uploadHead", "28003", uid, "r28", "0", "1");
		final Intent[] chooser = new Intent[1];
		waitUntil(() -> (chooser[0] = startedForResult(game, 9901)) != null);
		// Cancelling the gallery answers DoWorkImageCancel with "cancel".
		shadowOf(game).receiveResult(chooser[0], Activity.RESULT_CANCELED, null);
		assertEquals("cancel", new JSONObject(message("DoWorkImageCancel")).getString("uploadHead"));

		game.DoWorkImage("downloadHead", "29404", uid, "r28", "", "");
		// Downloading a head that was never uploaded answers DoWorkImageFailed with "failed".
		assertEquals("failed", new JSONObject(message("DoWorkImageFailed")).getString("downloadHead"));
	}

	@Test
	public void storageRefusedForGoodShowsTheSettingsDialog() throws Exception {
		// The game asks for storage as soon as it starts. Denying it shows a dialog whose positive
		// button opens settings for request code 123.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
		answer(Manifest.permission.WRITE_EXTERNAL_STORAGE, -1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("儲存權限不可用", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = startedForResult(game, 123);
		// Granting storage before returning from settings gives the success toast.
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(game).receiveResult(settings, Activity.RESULT_OK, null);
		assertEquals("權限獲取成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void voicePowerAnswersWhetherTheMicrophoneMayBeUsed() throws Exception {
		// Storage is granted first so that its request is out of the way.
		answer(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
		game.CheckVoicePower();
		// "1" means the microphone may not be used yet; after RECORD_AUDIO is granted, the answer
		// becomes "0".
		assertEquals("1", message("CheckVoicePowerResult"));
		answer(Manifest.permission.RECORD_AUDIO, -1);
		// Refusing the microphone shows no dialog and does not close the game.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(game.isFinishing());
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		game.CheckVoicePower();
		assertEquals("0", latest("CheckVoicePowerResult"));
	}

	@Test
	public void sdkPermissionRefusalIsToldToThePlayer() throws Exception {
		final Boolean[] granted = new Boolean[1];
		// CameraUtil is set up with the game activity before it can request the camera.
		CameraUtil.init(game);
		answer(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
		CameraUtil.getInstance().getCameraPermission(new CameraUtil.CameraListener() {
			public void getCamera(boolean camera) {
				granted[0] = camera;
			}
		});
		assertEquals(Manifest.permission.CAMERA, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
		// Refusing the camera answers the listener with false and toasts the reason to the player.
		answer(Manifest.permission.CAMERA, -1);
		assertEquals(Boolean.FALSE, granted[0]);
		assertEquals("沒有相機權限，無法拍照", ShadowToast.getTextOfLatestToast());
	}
}
