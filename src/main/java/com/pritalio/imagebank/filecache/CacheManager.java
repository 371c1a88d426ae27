/*
 * Hands out named files in a cache subfolder, on external storage when it is mounted and internal
 * storage otherwise. Each write is recorded with a size tracker that evicts the oldest files past
 * the limit. Trackers live in a static map keyed by absolute folder path, so managers on the same
 * folder share one total and limit. Reads and existence checks do not touch the tracker.
 */
package com.pritalio.imagebank.filecache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 
 * 这是一个用来给保存缓存文件的管理器。
 */
public class CacheManager {
	private static HashMap<String, CacheFilesInfo> cacheFilesInfoMap = new HashMap<String, CacheFilesInfo>();
	private final int DEFAULT_CACHE_MB_SIZE = 100;
	private final String TAG = CacheManager.class.getSimpleName();
	private File cacheDir;
	private CacheFilesInfo cacheFilesInfo;
	/**
	 * 初始化cache监视器
	 * @param context
	 */
	public CacheManager(String folderName, Context context) throws Exception {
		// A null or empty folder name falls back to the class's simple name.
		folderName = TextUtils.isEmpty(folderName) ? TAG : folderName;
		cacheDir = checkCacheDir(folderName, context);
		
		// Reusing the stored tracker keeps one byte total per folder. A new tracker scans the
		// folder and starts at the default 100 MB limit.
		if (cacheFilesInfoMap.containsKey(cacheDir.getAbsolutePath())){
			cacheFilesInfo = cacheFilesInfoMap.get(cacheDir.getAbsolutePath());
			
		}else{
			cacheFilesInfo = new CacheFilesInfo(cacheDir, DEFAULT_CACHE_MB_SIZE);
			cacheFilesInfoMap.put(cacheDir.getAbsolutePath(), cacheFilesInfo);
		}
	}
	
	public static File checkCacheDir(String folderName, Context context) throws Exception{
		boolean isMounted = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		File cacheDir = isMounted ? context.getExternalCacheDir()
				: context.getCacheDir();
		File rtn = new File(cacheDir + File.separator + folderName);

		if (!rtn.exists()) {
			// If mkdirs fails, construction ends with an exception instead of returning a missing
			// folder.
			boolean createResult = rtn.mkdirs();
			if (!createResult) {
				throw new Exception("Can not create cache folder: "
						+ rtn.getAbsolutePath());
			}
		}

		return rtn;
	}
	
	/**
	 * 
	 * @param maxCacheMBSize 设置最大cache尺寸,单位MB 
	 */
	public void setMaxSize(int maxCacheMBSize){
		// Limits below 100 MB are raised, so 40 becomes 100 while 250 stays 250. The new limit
		// applies to every manager sharing this folder.
		if (maxCacheMBSize < DEFAULT_CACHE_MB_SIZE){
			maxCacheMBSize = DEFAULT_CACHE_MB_SIZE;
		}
		cacheFilesInfo.setMaxSize(maxCacheMBSize);
	}
	
	/**
	 * 读取文件
	 * @param fileName 文件名
	 * @return 读取的文件对象
	 * @throws IOException
	 */
	public File read(String fileName) throws IOException{
		File file = getFile(fileName);
		if (!file.exists()){
			throw new FileNotFoundException();
		}
		return file;
	}
	
	public interface ReadListener{
		void read(File file, FileInputStream inputStream);
	}
	/**
	 * 读取文件
	 * @param fileName 文件名
	 * @param readListener 读取文件回调
	 * @throws IOException
	 */
	public void read(String fileName, ReadListener readListener) throws IOException{
		File file = getFile(fileName);
		// The listener receives the open stream, and this method does not close it.
		FileInputStream inputStream = new FileInputStream(file);
		readListener.read(file, inputStream);
	}
	
	public interface WriteListener{
		void write(File file, FileOutputStream fos) throws IOException;
	}
	/**
	 * 写入文件
	 * @param fileName 文件名
	 * @param writeListener 写入文件监听
	 * @throws IOException
	 */
	public void write(String fileName, WriteListener writeListener) throws IOException{
		File file = getFile(fileName);
		// The file is registered only after the listener returns, so an IOException from the
		// listener skips tracking and eviction. The stream is not closed here.
		FileOutputStream outputStream = new FileOutputStream(file);
		writeListener.write(file, outputStream);
		cacheFilesInfo.addFile(file);
	}
	
	/**
	 * 文件是否存在
	 * @param fileName 
	 * @return
	 */
	public boolean exists(String fileName){
		boolean rtn;
		// An empty name reports false instead of throwing as getFile does.
		if (!TextUtils.isEmpty(fileName)){
			File file = new File(cacheDir, fileName);
			rtn = file.exists();
		}else{
			rtn = false;
		}
		return rtn;
	}
	
	/**
	 * 清除所有cache文件
	 */
	public void clearAllCache(){
		cacheFilesInfo.clearAllCache();
	}
	
	private File getFile(String fileName) throws IOException{
		if (TextUtils.isEmpty(fileName)){
			throw new FileNotFoundException();
		}
		return new File(cacheDir, fileName);
	}
	
	
}
