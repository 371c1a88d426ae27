package com.pritalio.imagebank;

import android.content.Context;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.imagebank.filecache.CacheManager;
import com.pritalio.imagebank.httpfile.HttpFileDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * On-disk cache of small and big images, keyed by uid, roleId and timestamp and filled from
 * download URLs.
 */
public class ImageStore {
    private static final String STORE_FOLDER_NAME = "imageCache";

	private Context mContext;
	private CacheManager cacheManager;
	


	/** Keys whose images have been downloaded in this run. Only these are served
	 *  from the cache by get(Key, Listener).
	 */
    private static List<String> checkedList = new ArrayList<String>();

    public interface Listener {
		void got(File smallFile,File bigFile);
		void fail();
	}
	
	/**
	 * For example, uid "u1", roleId "r2" and timestamp 1500 give "u1_r2_1500", with files
	 * "u1_r2_1500_Small.jpg" and "u1_r2_1500_Big.jpg".
	 */
	public static class Key {
		public String uid;
		public String roleId;
		public long timestamp;
		
		public Key(String uid, String roleId, long timestamp)
		{
			this.uid = uid;
			this.roleId = roleId;
			this.timestamp = timestamp;
		}

		@Override
		public String toString() {
			return uid+"_"+roleId+"_"+timestamp;
		}
		
		public String getFilename(ImageBank.ImageSizeType sizeType) {
			return toString()+"_"+sizeType.toString()+".jpg";
		}
	}
	
	public ImageStore(Context context) throws Exception
	{
		mContext = context;
        cacheManager = new CacheManager(STORE_FOLDER_NAME,context);
	}
	
	/**
	 * Cache-only lookup that never downloads. Files left on disk from an earlier process are not
	 * served until the key is added to checkedList again.
	 */
	public void get(Key key,Listener listener)
    {
		String smallFilename = key.getFilename(ImageBank.ImageSizeType.Small);
		String bigFilename = key.getFilename(ImageBank.ImageSizeType.Big);

		if(!checkedList.contains(key.toString())) // can't find the key in the checked list so not checked yet.
        {
            // failed to get the image from cache.
            // return fail
            listener.fail();
            return;
        }

        try {
			// case of cache exists
			if(cacheManager.exists(smallFilename)
				&& cacheManager.exists(bigFilename))
			{
                File smallFile = cacheManager.read(smallFilename);
                File bigFile = cacheManager.read(bigFilename);

                listener.got(smallFile,bigFile);
            }
            else
            { // failed to get the image from cache.
                // return fail
                listener.fail();
            }
		} catch (IOException e) {
			PritalioLogUtil.logE(e);
			listener.fail();
		}
    }

	/** Reads both images from the cache, downloading them from the given urls if missing. */
	public void get(Key key,String smallUrl,String bigUrl,Listener listener)
	{
		String smallFilename = key.getFilename(ImageBank.ImageSizeType.Small);
		String bigFilename = key.getFilename(ImageBank.ImageSizeType.Big);
		
		try {
			// cache miss
			if(!cacheManager.exists(smallFilename)
				|| !cacheManager.exists(bigFilename))
			{
				// Both files must be present. If either is missing, both are downloaded again,
				// small first and then big. A failed big download leaves the small file in place,
				// and the next call fetches both anew.
				final File[] files = new File[2];
				downIntoCache(smallUrl,smallFilename, new DownIntoCacheListener(){
					@Override
					public void got(File file) {
						files[0] = file;
						downIntoCache(bigUrl,bigFilename, new DownIntoCacheListener(){
							@Override
							public void got(File file) {
								files[1] = file;
							    // The key is added only after both downloads succeed. The
							    // cache-hit branch below does not add it.
							    checkedList.add(key.toString()); // add into the checked list. Will use this cache directly in this run.
								listener.got(files[0], files[1]);
							}
							@Override
							public void fail() {
								listener.fail();
							}
						});
					}
					@Override
					public void fail() {
						listener.fail();
					}
				});
			}
			// case of cache exists
			else
			{
				File smallFile = cacheManager.read(smallFilename);
				File bigFile = cacheManager.read(bigFilename);
				listener.got(smallFile,bigFile);
			}
		} catch (IOException e) {
			PritalioLogUtil.logE(e);
			listener.fail();
		}
	}
	
	private interface DownIntoCacheListener {
		void got(File file);
		void fail();
	}
	
	private void downIntoCache(final String url, String filename,final DownIntoCacheListener listener)
	{
		try {
			cacheManager.write(filename, new CacheManager.WriteListener() {
				@Override
				public void write(final File file, FileOutputStream fos) throws IOException {
					// this means cache miss, then download then got it
					HttpFileDownload download = new HttpFileDownload();
					download.setUrl(url);
					download.setOutputFile(file);
					// The download runs asynchronously into the file that CacheManager hands to
					// write.
					download.asyncExecute(new HttpFileDownload.Listener() {
						@Override
						public void done(String result) {
							// Any result other than "200" counts as a failure.
							if(result.equals("200"))
							{
								listener.got(file);
							}
							else
							{
								listener.fail();
							}
						}
					});
				}
			});
		} catch (IOException e) {
			PritalioLogUtil.logE(e);
			listener.fail();
		} catch (Exception e) {
			PritalioLogUtil.logE(e);
			listener.fail();
		}
	}


}
