/*
 * Keeps a running byte total for a cache folder and its files sorted oldest first by modification
 * time. Adding a file can then evict the oldest entries until the total fits the limit, without
 * rescanning the folder. A full rescan happens only at construction, when a known file is added
 * again, or after clearing.
 */
package com.pritalio.imagebank.filecache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 
 *  存贮了所有cache的信息，能够使系统不必每次都去遍历一遍存贮cache的文件来计算cache大小
 */
public class CacheFilesInfo {
	long cacheSize = 0;
	private long maxCacheSize;
	ArrayList<File> allFiles = new ArrayList<File>();
	private final File cacheDir;
	
	CacheFilesInfo(File cacheDir, int maxCacheMBSize){
		this.cacheDir = cacheDir;
		setMaxSize(maxCacheMBSize);
		
		init();
	}
	private void init(){
		cacheSize = 0;
		allFiles.clear();
		findAllFiles(cacheDir, new FindFileListener() {
			@Override
			public void find(File item) {
				cacheSize += item.length();
				
				allFiles.add(item);
			}
		});
		// Oldest first, so index 0 is always the next file to evict.
		Collections.sort(allFiles, new Comparator<File>() {

			@Override
			public int compare(File fileLhs, File fileRhs) {
				long lm = fileLhs.lastModified();
				long rm = fileRhs.lastModified();
				return lm < rm ? -1 : lm == rm ? 0 : 1;
			}
		});
	}
	
	public void addFile(File file){
		// A rewritten known file may have a new size and time, so the total and order are rebuilt
		// by rescanning rather than patched.
		if (allFiles.contains(file)){
			init();
		}else{
			cacheSize += file.length();
			allFiles.add(file);
		}
		if (cacheSize > maxCacheSize){
			delete();
		}
	}
	
	/**
	 * Removes the oldest file, subtracts its size, and repeats until the total is at or below the
	 * limit.
	 */
	private void delete(){
		File file = allFiles.get(0);
		cacheSize -= file.length();
		file.delete();
		allFiles.remove(0);
		if (cacheSize > maxCacheSize){
			delete();
		}
	}
	
	public void clearAllCache(){
		findAllFiles(cacheDir, new FindFileListener() {
			@Override
			public void find(File item) {
				item.delete();
			}
		});
		init();
	}
	
	interface FindFileListener{
		void find(File item);
	}
	private void findAllFiles(File folder, FindFileListener listener){
		File[] files = folder.listFiles();
		if (files == null || files.length == 0){
			return;
		}
		for (File item : files){
			if (item.isFile()){
				listener.find(item);
			}else{
				findAllFiles(item, listener);
			}
		}
	}
	
	public void setMaxSize(int maxCacheMBSize){
		// Megabytes become bytes in long arithmetic, so 100 gives 104857600 without int overflow.
		this.maxCacheSize = maxCacheMBSize * 1024L * 1024L;
	}
}
