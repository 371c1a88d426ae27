/*
 * Runs a flow that picks or captures an image, optionally crops it, and returns a file path
 * through CallBackListener. startSelectPhoto or startCapture launches a system activity with a
 * request code. The host must forward onActivityResult to handleActivityResult, which either hands
 * the image straight to the listener or launches a crop activity and waits for a third result. The
 * capture and crop temp URIs live only in fields between launch and result, so the same instance
 * must receive the results. A SettingHandler remembers whether the pre-crop dialog should be
 * skipped.
 */
package com.pritalio.callcrop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.gp_test.sdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class CaptureCropManager {

    /**
     * These codes tag this class's launches; handleActivityResult ignores results carrying any
     * other code.
     */
    private static final int REQUEST_GALLERY_IMAGE = 9901;
    private static final int REQUEST_IMAGE_CAPTURE = 9902;
    private static final int REQUEST_IMAGE_CROP = 9903;

    private Activity mActivity;
    /**
     * Defaults are a 100:100 (square) crop aspect and a 500 by 500 output; all four go into the
     * crop intent as extras.
     */
    private int aspectX = 100;
    private int aspectY = 100;
    private int outputX = 500;
    private int outputY = 500;
    /**
     * Set in startCapture and read when REQUEST_IMAGE_CAPTURE returns.
     */
    private Uri captureCacheUri;
    /**
     * Set in cropImage and read when REQUEST_IMAGE_CROP returns.
     */
    private Uri cropCacheUri;
    private boolean isNeedCrop = false;
    private SettingHandler settingHandler;

    private CallBackListener mListener = null;

    public CaptureCropManager(Activity activity) {
        this.mActivity = activity;
        settingHandler = new SettingHandler(activity);
    }

    /**
     * Read when each result arrives, so it must be set before the start call whose result it
     * should affect.
     */
    public void isNeedCrop(boolean isCrop) {
        this.isNeedCrop = isCrop;
    }

    public void setListener(CallBackListener listener) {
        // Must be set before results arrive, because the completion and cancel paths call it
        // directly.
        this.mListener = listener;
    }

    public void setAspect(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
    }

    public void setOutputSize(int x, int y) {
        this.outputX = x;
        this.outputY = y;
    }

    /*
     * 統一長與寬比例
     * */
    public void setAspect(float size) {
        // Only one side changes. Size 1.5 sets aspectY to 150 and leaves aspectX at its current
        // value (100 by default). Size 0.5 sets aspectX to 200. Exactly 1 leaves both unchanged.
        if (size > 1) {
            this.aspectY = (int) (size * 100);
        } else if (size < 1) {
            this.aspectX = (int) (100 / size);
        }
    }

    public void setOutputSize(float size) {
        // Same scheme on a 500 base: 1.5 gives outputY 750 and 0.5 gives outputX 1000, while the
        // other dimension keeps its current value.
        if (size > 1) {
            this.outputY = (int) (size * 500);
        } else if (size < 1) {
            this.outputX = (int) (500 / size);
        }
    }

    /*
     * 開始選擇照片
     * */
    public void startSelectPhoto() {
        // Up to KitKat this uses ACTION_GET_CONTENT and on later versions ACTION_OPEN_DOCUMENT,
        // both limited to openable image content.
        boolean isKitKat = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
        Intent intent = new Intent(isKitKat ? Intent.ACTION_GET_CONTENT : Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_GALLERY_IMAGE);
    }

    /*
     * 開始拍照
     * */
    public void startCapture() {
        // From Nougat on, the camera receives a FileProvider content URI instead of a file URI,
        // and the intent carries a read-grant flag for it.
        boolean needFileProvider = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        try {
            captureCacheUri = generateTempUri(mActivity, needFileProvider);
            Intent captureImg = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureImg.putExtra(MediaStore.EXTRA_OUTPUT, captureCacheUri);
            captureImg.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If no camera activity resolves, nothing is launched and no callback follows; an
            // IOException while preparing the temp file is only printed.
            if (captureImg.resolveActivity(mActivity.getPackageManager()) != null) {
                mActivity.startActivityForResult(captureImg, REQUEST_IMAGE_CAPTURE);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        PritalioLogUtil.logD(CaptureCropManager.class.getSimpleName(), "handleActivityResult");

        // Non-OK results trigger onCancel only for this class's three request codes, so the host
        // can forward every result here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //Select Photo
                case REQUEST_GALLERY_IMAGE:
                    Uri imageUri = data.getData();
                    if (imageUri == null) {
                        Log.e("CallCrop2", "照片讀取失敗");
                        break;
                    }

                    // With cropping on, the dialog appears until the user has once ticked
                    // do-not-show; after that, cropping starts directly.
                    if (isNeedCrop) {
                        if (settingHandler.getDoNotShow()) {
                            cropImage(imageUri);
                        } else {
                            showUseGoogleGalleryDialog(imageUri);
                        }
                    } else {
                        // Without cropping, Utility resolves the content URI to a file URI, and
                        // that URI's string form becomes the path reported to the listener.
                        Uri uri = Utility.getFileUriFromContentUri(mActivity, imageUri);
                        File file = new File(uri.toString());
                        String filePath = file.getAbsolutePath();

                        mListener.onFinish(filePath);
                    }

                    break;

                //Capture Photo
                case REQUEST_IMAGE_CAPTURE:
                    if (isNeedCrop) {
                        if (settingHandler.getDoNotShow()) {
                            cropImage(captureCacheUri);
                        } else {
                            showUseGoogleGalleryDialog(captureCacheUri);
                        }

                    } else {
                        try {
                            // The photo is copied from the capture URI into an external-cache file
                            // named Utility.shaEncrypt of the URI string plus .jpg. Hashing errors
                            // and IOExceptions are printed, and the listener is not called.
                            String fileName = Utility.shaEncrypt(captureCacheUri.toString()) + ".jpg";
                            File cache = generateTempFile(mActivity, fileName);
                            saveToFile(captureCacheUri, cache);

                            String filePath = cache.getPath();
                            mListener.onFinish(filePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                //Photo Cropped
                case REQUEST_IMAGE_CROP:
                    // cropCacheUri is a file URI (cropImage passes false), so its path is the crop
                    // output file on disk.
                    File file = new File(cropCacheUri.getPath());
                    String filePath = file.getAbsolutePath();

                    mListener.onFinish(filePath);

                    break;
            }
        } else if (requestCode == REQUEST_GALLERY_IMAGE || requestCode == REQUEST_IMAGE_CAPTURE
                || requestCode == REQUEST_IMAGE_CROP) {
            Log.e("CallCrop2", "未回傳 RESULT_OK 訊號！");
            mListener.onCancel();
        }
    }

    /*
     * 跳出啟用Google圖庫選項，以支援剪裁
     * */
    private void showUseGoogleGalleryDialog(final Uri imageUri) {
        LayoutInflater adbInflater = LayoutInflater.from(mActivity);
        // The inflated layout supplies the do-not-show checkbox shown in the dialog.
        View checkboxLayout = adbInflater.inflate(R.layout.dialog_checkbox, null);
        final CheckBox doNotShow = checkboxLayout.findViewById(R.id.checkDoNotShow);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(checkboxLayout);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(R.string.alert_message);
        // The dialog cannot be dismissed and offers only OK, so once shown the flow always
        // proceeds to cropping.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The checkbox state is saved before cropping starts, so a ticked box makes later
                // results skip this dialog.
                settingHandler.setDoNotShow(doNotShow.isChecked());
                cropImage(imageUri);
            }
        });
        builder.show();
    }

    /*
     * 執行裁切
     * */
    private void cropImage(Uri srcUri) {
        try {
            // The crop output always uses a plain file URI, unlike capture on Nougat and later.
            cropCacheUri = generateTempUri(mActivity, false);

            // The extras ask the crop activity to write a PNG at the configured aspect and output
            // size to cropCacheUri, instead of returning bitmap data in the intent.
            Intent cropIntent = new Intent("com.android.camera.action.CROP")
                    .setDataAndType(srcUri, "image/*")
                    .putExtra("crop", "true")
                    .putExtra("scale", true)
                    .putExtra("scaleUpIfNeeded", true)
                    .putExtra("aspectX", aspectX)
                    .putExtra("aspectY", aspectY)
                    .putExtra("outputX", outputX)
                    .putExtra("outputY", outputY)
                    .putExtra("return-data", false)
                    .putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString())
                    .putExtra(MediaStore.EXTRA_OUTPUT, cropCacheUri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // On Marshmallow and later, read and write access to the source URI is also granted
            // explicitly to each app that can handle the crop intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                grantUriPermission(cropIntent, srcUri);
            }

            mActivity.startActivityForResult(cropIntent, REQUEST_IMAGE_CROP);

        } catch (IOException ex) {
            Log.e("CallCrop2", "無法建立暫存檔案", ex);
        }
    }

    /**
     * Create a timestamped Uri for a temp image file.
     */
    private Uri generateTempUri(@NonNull Context context, boolean useFileProvider) throws IOException {
        // The name uses a millisecond timestamp (image-<millis>.jpg), so two calls in the same
        // millisecond produce the same file.
        String filename = String.format("image-%d.jpg", System.currentTimeMillis());
        final File tempJpg = generateTempFile(context, filename);

        Uri tempImageUri;
        if (useFileProvider) {
            // The authority is the package name plus .provider, which must match the FileProvider
            // the app declares.
            String authorities = context.getApplicationContext() //
                    .getPackageName() + ".provider";

            tempImageUri = FileProvider.getUriForFile(context, authorities, tempJpg);

        } else {
            tempImageUri = Uri.fromFile(tempJpg);
        }

        return tempImageUri;
    }

    /**
     * Create temp file for Uri.
     */
    private File generateTempFile(@NonNull Context context, String filename) throws IOException {
        // Only the parent directory is created here; the file itself is written by the camera, the
        // crop activity or saveToFile.
        final File cacheDir = context.getExternalCacheDir();
        File tempFile = new File(cacheDir + File.separator + filename);
        tempFile.getParentFile().mkdirs();
        return tempFile;
    }

    private boolean saveToFile(@NonNull Uri input, @NonNull File cache) {
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            is = mActivity.getContentResolver().openInputStream(input);
            if (is == null) {
                return false;
            }

            fos = new FileOutputStream(cache);

            // Copies in 1 KB chunks until read returns -1. A null stream or an IOException yields
            // false, and both streams are closed in finally on every exit.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                fos.flush();
            }
            return true;

        } catch (IOException ex) {
            return false;

        } finally {
            Utility.safeClose(is);
            Utility.safeClose(fos);
        }
    }

    /*
     * Grants read/write access on the URIs to every activity that can handle the intent
     * */
    private void grantUriPermission(@NonNull Intent intent, @NonNull Uri... uri) {
        // Only activities matched with MATCH_DEFAULT_ONLY are considered, and each of their
        // packages is granted every URI passed in.
        List<ResolveInfo> resInfoList = mActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            for (Uri permUri : uri) {
                mActivity.grantUriPermission(packageName, permUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        // The same flags are also added to the intent itself for the activity that is launched
        // with it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /*
     * 功能處理後回傳結果
     * */
    public interface CallBackListener {
        /**
         * Receives the local path of the final image: the cropped output, the copied capture, or
         * the resolved gallery file.
         */
        void onFinish(String filePath);

        /**
         * Called when one of this class's three requests returns a result other than RESULT_OK.
         */
        void onCancel();
    }

}
