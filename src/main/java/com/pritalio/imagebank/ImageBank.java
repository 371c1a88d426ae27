/*
 * Lets an activity pick or photograph an image, shrink it into a big and a small JPEG, upload both
 * as a head or wall image, and fetch them back as local files. Uploads start with picUploadHead or
 * picUploadWall, which build a CaptureCropManager whose finish callback runs uploadHead or
 * uploadWall. The host activity must forward its results through handleActivityResult for that
 * callback to fire. After a successful upload or download reply, getFileFromStore asks ImageStore
 * for the two files, downloading them from the returned urls when they are not cached. Outcomes
 * reach the caller's Listener as success with two absolute paths, fail, or cancel.
 */
package com.pritalio.imagebank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.widget.Toast;

import com.pritalio.callcrop.CaptureCropManager;
import com.pritalio.callcrop.PhotoSource;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.http.RestGetJson;
import com.pritalio.imagebank.api.HeadImageDownload;
import com.pritalio.imagebank.api.HeadImageUpload;
import com.pritalio.imagebank.api.WallImageDownload;
import com.pritalio.imagebank.api.WallImageUpload;
import com.pritalio.imagebank.httpfile.HttpFilesUpload;
import com.pritalio.imagebank.image.PhotoSizeReduce;
import com.pritalio.tools.ResourceUtil;

import java.io.File;

import org.json.JSONObject;

public class ImageBank
{
    /**
     * Size suffix in ImageStore cache file names, since Key.getFilename appends Big or Small to
     * the key string.
     */
    public enum ImageSizeType { Big, Small }

	private static String TAG = ImageBank.class.getSimpleName();
	/**
	 * Cache subfolder handed to PhotoSizeReduce for the reduced copies; the file names under it
	 * are fixed per image kind, not per key.
	 */
	private static final String DOWNLOAD_FOLDER_NAME = "/pritalio/imagebank/image/";
	/**
	 * Long side, in pixels, of the small copy; getSmallSize scales the short side by the same
	 * ratio.
	 */
	private static int SIZE_SMALL_IMAGE_LONG_SIDE = 128;


	
	/**
	 * Replaced on every picUpload call, so only the most recent pick receives the forwarded
	 * activity results.
	 */
	private CaptureCropManager captureCropManager;


	
	public static String getUrlBase()
	{
		return ResourceUtil.getString("ImageBankPreferredUrl");
	}
	public static String getSpareUrlBase()
	{
		return ResourceUtil.getString("ImageBankSpareUrl");
	}

	private Activity mActivity;
	/**
	 * Left null when ImageStore construction throws, because the constructor only logs the error.
	 */
	private ImageStore imageStore = null;
	
	public interface Listener {
		/**
		 * On success both arguments are absolute paths of files in the ImageStore cache.
		 */
		void success(String smallPath,String bigPath);
		void fail();
		void cancel();
	}
	

	public ImageBank(Activity activity)
	{
		mActivity = activity;
		try {
			imageStore = new ImageStore(mActivity);
		} catch (Exception e) {
			PritalioLogUtil.logE(e);
		}
	}
	
	
	/**
	 * Crops to the given aspect ratio before upload, and the same ratio also sets the crop output
	 * size. Only ALBUM and CAMERA start anything, and the cropped file arrives later through
	 * handleActivityResult and onFinish.
	 */
	public void picUploadHead(final String uid,final String roleId,final long timestamp,
			PhotoSource fromType, float ratio, final Listener listener)
	{
		PritalioLogUtil.logD(TAG, "picUploadHead: uid="+uid+", roleId="+roleId+", timestamp="+timestamp);
		captureCropManager = new CaptureCropManager(mActivity);
		captureCropManager.isNeedCrop(true);
		captureCropManager.setAspect(ratio);
		captureCropManager.setOutputSize(ratio);
		captureCropManager.setListener(new CaptureCropManager.CallBackListener(){
			@Override
			public void onFinish(String filePath) {
				uploadHead(filePath,uid,roleId,timestamp,listener);
			}
			@Override
			public void onCancel() {
				listener.cancel();
			}
		});
		
		switch(fromType) {
		case ALBUM:
			captureCropManager.startSelectPhoto();
			break;
		case CAMERA:
			captureCropManager.startCapture();
			break;
		}
	}
	
	/**
	 * Same flow as picUploadHead but without cropping, so the picked image is reduced as it is.
	 */
	public void picUploadWall(final String uid,String roleId,final long timestamp,PhotoSource fromType,final Listener listener)
	{
		PritalioLogUtil.logD(TAG, "picUploadWall: uid="+uid+", roleId="+roleId+", timestamp="+timestamp);
		captureCropManager = new CaptureCropManager(mActivity);
		captureCropManager.isNeedCrop(false);
		captureCropManager.setListener(new CaptureCropManager.CallBackListener(){
			@Override
			public void onFinish(String filePath) {
				uploadWall(filePath,uid,roleId,timestamp,listener);
			}
			@Override
			public void onCancel() {
				listener.cancel();
			}
		});
		
		switch(fromType) {
		case ALBUM:
			captureCropManager.startSelectPhoto();
			break;
		case CAMERA:
			captureCropManager.startCapture();
			break;
		}
	}
	
	/**
	 * Tries the cache first, but ImageStore.get(Key, Listener) only succeeds for keys downloaded
	 * in this run, so the first call for a key always asks the server for its urls. A reply counts
	 * as success only with code "0000" and status 1; a missing code or status defaults to a value
	 * that fails.
	 */
	public void picDownloadWall(final String uid,final String roleId,final long timestamp,final Listener listener) {
        PritalioLogUtil.logD(TAG, "picDownloadWall: uid="+uid+", roleId="+roleId+", timestamp="+timestamp);
        ImageStore.Key key = new ImageStore.Key(uid,roleId,timestamp);
        imageStore.get(key, new ImageStore.Listener() {
            @Override
            public void got(File smallFile, File bigFile) {
                listener.success(smallFile.getAbsolutePath(), bigFile.getAbsolutePath());
            }

            @Override
            public void fail() {
                try {
                    WallImageDownload download = new WallImageDownload(uid,roleId, timestamp);
                    download.asyncExecute(new RestGetJson.Listener() {

                        @Override
                        public void done(JSONObject result) {
                            Log.i(TAG, "downloadWall, result: [" + result + "]");

                            String code = result.optString("code", "9999");
                            int status = result.optInt("status", -1);
                            if(code.equals("0000") && status==1) {
                                String smallurl = result.optString("smallUrl","");
                                String bigurl = result.optString("bigUrl","");

                                getFileFromStore(uid,roleId,timestamp,smallurl,bigurl,listener);
                            }
                            else {
                                listener.fail();
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e("pritalio", e.toString(), e);
                    // Reached when creating or starting the request throws; the user sees a toast
                    // and the listener gets fail.
                    Toast.makeText(mActivity, "\u4e0b\u8f09\u5716\u7247\u5931\u6557", Toast.LENGTH_SHORT).show();
                    listener.fail();
                }
            }
        });
    }

    /**
     * Mirrors picDownloadWall, asking HeadImageDownload for the urls instead.
     */
    public void picDownloadHead(final String uid,final String roleId,final long timestamp,final Listener listener)
    {
        PritalioLogUtil.logD("uploadHead: uid="+uid+", roleId="+roleId+", timestamp="+timestamp);
        ImageStore.Key key = new ImageStore.Key(uid,roleId,timestamp);
        imageStore.get(key, new ImageStore.Listener() {
            @Override
            public void got(File smallFile, File bigFile) {
                listener.success(smallFile.getAbsolutePath(), bigFile.getAbsolutePath());
            }

            @Override
            public void fail() {
                try {
                    HeadImageDownload download = new HeadImageDownload(uid,roleId, timestamp);
                    download.asyncExecute(new RestGetJson.Listener() {
                        @Override
                        public void done(JSONObject result) {
                            Log.i(TAG, "downloadHead, result: [" + result + "]");

                            String code = result.optString("code", "9999");
                            int status = result.optInt("status", -1);
                            if(code.equals("0000") && status==1) {
                                String smallurl = result.optString("smallUrl","");
                                String bigurl = result.optString("bigUrl","");

                                getFileFromStore(uid,roleId,timestamp,smallurl,bigurl,listener);
                            }
                            else {
                                listener.fail();
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e("pritalio", e.toString(), e);
                    Toast.makeText(mActivity, "\u4e0b\u8f09\u5716\u7247\u5931\u6557", Toast.LENGTH_SHORT).show();
                    listener.fail();
                }
            }
        });
    }
	
	/**
	 * Used only for logging; File.length returns 0 when the file does not exist.
	 */
	private long getFileLength(String filePath) {
		File file = new File(filePath);
		return file.length();
	}
	
	/**
	 * Keeps the aspect ratio with the long side at 128. For 1000x500, y/x is 0.5, giving 128x64;
	 * for 600x800, x/y is 0.75, giving 96x128. Float division keeps the ratio from truncating to
	 * zero, and the int cast then rounds down.
	 */
	private Point getSmallSize(Point orgSize) {
		float x = orgSize.x;
		float y = orgSize.y;
		
		if(orgSize.x==orgSize.y) {
			return new Point(SIZE_SMALL_IMAGE_LONG_SIDE,SIZE_SMALL_IMAGE_LONG_SIDE);
		}
		else if(orgSize.x>orgSize.y) {
			return new Point(SIZE_SMALL_IMAGE_LONG_SIDE,(int)(y/x*SIZE_SMALL_IMAGE_LONG_SIDE));
		}
		else if(orgSize.y>orgSize.x) {
			return new Point((int)(x/y*SIZE_SMALL_IMAGE_LONG_SIDE),SIZE_SMALL_IMAGE_LONG_SIDE);
		}
		else {
			return new Point(SIZE_SMALL_IMAGE_LONG_SIDE,SIZE_SMALL_IMAGE_LONG_SIDE);
		}
	}

	/**
	 * Writes a big copy at the reducer's default size and a small copy sized by getSmallSize from
	 * the bitmap's dimensions, then uploads both. The upload reply needs only code "0000", with no
	 * status check. Its urls then go through getFileFromStore, so success reports the cached
	 * downloads under key-based names, not the reduced files written here.
	 */
	private void uploadWall(String filePath, final String uid, final String roleId, final long timestamp, final Listener listener)
	{
		try
		{
			PhotoSizeReduce photoSizeReduce = new PhotoSizeReduce(filePath);


			String bigPath = photoSizeReduce.photoReduceAndSaveToCache(DOWNLOAD_FOLDER_NAME, "bigWall.jpg");
			Log.i(TAG, "PhotoSizeReduce, photoReduceAndSaveToCache, path: [" + bigPath + "], length: " + getFileLength(bigPath));

			// Must run after the big copy is made, because the small size is derived from the
			// bitmap size the reducer reports.
			Point smallSize = getSmallSize(photoSizeReduce.getBitmapSize());

			String smallPath = photoSizeReduce.photoReduceAndSaveToCache(DOWNLOAD_FOLDER_NAME, "smallWall.jpg", smallSize.x, smallSize.y);
			Log.i(TAG, "PhotoSizeReduce, photoReduceAndSaveToCache, path: [" + smallPath + "], length: " + getFileLength(smallPath));

			WallImageUpload upload = new WallImageUpload(uid,roleId, smallPath,bigPath, timestamp);
			upload.asyncExecute(new HttpFilesUpload.Listener() {
				@Override
				public void done(JSONObject result) {
					Log.i(TAG, "uploadWall, result: [" + result + "]");

					String code = result.optString("code", "9999");
					if (code.equals("0000")) {
						String smallurl = result.optString("smallUrl", "");
						String bigurl = result.optString("bigUrl", "");

						getFileFromStore(uid, roleId, timestamp, smallurl, bigurl, listener);
					} else {
						listener.fail();
					}
				}
			});
        } catch (Exception e) {
            Log.e("pritalio", e.toString(), e);
            // Any exception from reducing, sizing or starting the upload lands here, and the
            // listener then gets fail.
            Toast.makeText(mActivity, "\u4e0a\u50b3\u5716\u7247\u5931\u6557", Toast.LENGTH_SHORT).show();
            listener.fail();
        }
	}
	
	/**
	 * Same steps as uploadWall, using head file names and HeadImageUpload.
	 */
	private void uploadHead(String filePath,
			final String uid, 
			final String roleId, 
			final long timestamp, 
			final Listener listener)
	{
        try
        {
	        PhotoSizeReduce photoSizeReduce = new PhotoSizeReduce(filePath);

	        String bigPath = photoSizeReduce.photoReduceAndSaveToCache(DOWNLOAD_FOLDER_NAME, "bigHead.jpg");
	        Log.i(TAG, "PhotoSizeReduce, photoReduceAndSaveToCache, path: [" + bigPath + "], length: " + getFileLength(bigPath));
	        
	        Point smallSize = getSmallSize(photoSizeReduce.getBitmapSize());
	        String smallPath = photoSizeReduce.photoReduceAndSaveToCache(DOWNLOAD_FOLDER_NAME, "smallHead.jpg", smallSize.x, smallSize.y);
	        Log.i(TAG, "PhotoSizeReduce, photoReduceAndSaveToCache, path: [" + smallPath + "], length: " + getFileLength(smallPath));
	        
	        PritalioLogUtil.logD("uploadHead: uid="+uid+", roleId="+roleId+", smallPath="+smallPath+
	        		", bigPath="+bigPath+", timestamp="+timestamp);
	        
			HeadImageUpload upload = new HeadImageUpload(uid,roleId,smallPath,bigPath,timestamp);
			upload.asyncExecute(new HttpFilesUpload.Listener() {

				@Override
				public void done(JSONObject result) {
					Log.i(TAG, "uploadHead, result: [" + result + "]");
					String code = result.optString("code", "9999");
					if(code.equals("0000")) {
						String smallurl = result.optString("smallUrl", "");
						String bigurl = result.optString("bigUrl", "");
						getFileFromStore(uid,roleId,timestamp,smallurl,bigurl,listener);
					}
					else {
						listener.fail();
					}
				}
			});
        } catch (Exception e) {
            Log.e("pritalio", e.toString(), e);
            Toast.makeText(mActivity, "\u4e0a\u50b3\u5716\u7247\u5931\u6557", Toast.LENGTH_SHORT).show();
            listener.fail();
        }
    }
	
	/**
	 * ImageStore.get with urls serves both files from the cache when both exist. Otherwise it
	 * downloads the small file, then the big one, and records the key so later picDownload calls
	 * for it hit the cache. A failure in either download reaches the listener as fail.
	 */
	private void getFileFromStore(String uid, String roleId, long timestamp, String smallUrl, String bigUrl, final Listener listener) {
	    if(imageStore!=null) {
            ImageStore.Key key = new ImageStore.Key(uid, roleId, timestamp);
            imageStore.get(key, smallUrl, bigUrl, new ImageStore.Listener() {
                @Override
                public void got(File smallFile, File bigFile) {
                    listener.success(smallFile.getAbsolutePath(), bigFile.getAbsolutePath());
                }

                @Override
                public void fail() {
                    listener.fail();
                }
            });
        }
	}


	/**
	 * Must be called from the host activity's onActivityResult, as this is the only path by which
	 * a pick or capture result reaches the crop callbacks.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {

		PritalioLogUtil.logD(TAG, "handleActivityResult");

		if(captureCropManager!=null) { // not set until a photo pick has been started
			captureCropManager.handleActivityResult(requestCode, resultCode, data);
		}
	}


}
