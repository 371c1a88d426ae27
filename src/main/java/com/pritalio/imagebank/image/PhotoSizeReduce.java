/*
 * Loads an image either from a bitmap passed in or from a file path, scales it, turns it upright
 * according to its EXIF orientation code, and writes it as a JPEG into a named file under a public
 * external storage directory. Both constructors fill the shared bitmap and orientation fields,
 * which both save methods then read. One save method takes an exact target size. The other derives
 * the size so that the output lands near a fixed byte budget. Each save method returns the path of
 * the written file.
 */
package com.pritalio.imagebank.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Environment;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.imagebank.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoSizeReduce {
	/**
	 * Byte budget for the two-argument save; the ratio of the full-quality JPEG size to this value
	 * sets how far that method shrinks the image.
	 */
	private final double outputFileSize = 100000;
	Bitmap bitmap;
	/**
	 * EXIF orientation code handed to rotateBitmap; 1 means normal and leaves the pixels
	 * unchanged.
	 */
	int orientation;
	ExifInterface exif,exifCopy;

	public PhotoSizeReduce(Bitmap bmp){
		bitmap = bmp;
		orientation = 1;
	}

	public PhotoSizeReduce(String bitmapPath){
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bitmap = BitmapFactory.decodeFile(bitmapPath,options);
		try {
			exif = new ExifInterface(bitmapPath);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Falls back to normal orientation when the EXIF data could not be opened, so rotateBitmap
		// returns the image as is.
		orientation = exif == null ? 1 : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

		
	}	

	public Point getBitmapSize(){
		return new Point(bitmap.getWidth(), bitmap.getHeight());
	}

	/**
	 * Turns an EXIF orientation code into a transform matrix and applies it. Normal and
	 * unrecognised codes return the same bitmap untouched. Every other code returns a new bitmap
	 * and recycles the input, or returns null on OutOfMemoryError, so callers must use only the
	 * returned bitmap afterwards.
	 */
	public static Bitmap rotateBitmap(Bitmap bmp , int direction){
		Matrix matrix = new Matrix();
		Bitmap bmRotated;
		switch (direction) {
		case ExifInterface.ORIENTATION_NORMAL:
			return bmp;
		case ExifInterface.ORIENTATION_ROTATE_90:
			matrix.setRotate(90);
			break;
		case ExifInterface.ORIENTATION_FLIP_VERTICAL:
			// Vertical flip is built as a half turn followed by a horizontal mirror, which gives
			// the same result as mirroring top to bottom.
			matrix.setRotate(180);
			matrix.postScale(-1,1);
			break;
		case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
			matrix.setScale(-1,1);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			matrix.setRotate(180);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			matrix.setRotate(-90);
			break;
		case ExifInterface.ORIENTATION_TRANSPOSE:
			matrix.setRotate(90);
			matrix.postScale(-1,1);
			break;
		case ExifInterface.ORIENTATION_TRANSVERSE:
			matrix.setRotate(-90);
			matrix.postScale(-1,1);
			break;
		default:
			return bmp;
		}
		try{
			bmRotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
			// Frees the source pixels right away, since the rotated copy replaces it.
			bmp.recycle();
			bmp = bmRotated;
		} catch (OutOfMemoryError e){
			e.printStackTrace();
			bmp = null;
		}
		
        return bmp;
	}

	public String photoReduceAndSaveToCache(String path, String fileName ,int newWidth, int newHeight) throws IOException{
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);

		baos.toByteArray();
		
		// Scales to exactly the given size, so the caller is responsible for keeping the aspect
		// ratio.
		Bitmap bmp = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		Bitmap bmRotated = rotateBitmap(bmp, orientation);

		ByteArrayOutputStream uploadStream = new ByteArrayOutputStream();
		bmRotated.compress(Bitmap.CompressFormat.JPEG, 98, uploadStream);
		byte[] bitmapdata = uploadStream.toByteArray();
	

		FileUtil.checkAndFixDownloadPath(path);
		// The path is resolved under the public external storage root, and any existing file of
		// that name is deleted so the write starts fresh.
		File filePath = Environment.getExternalStoragePublicDirectory(path);
		File file = new File(filePath,fileName);
		if (file.exists())
			file.delete();
	

		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(bitmapdata);
			fos.flush();
		}
		uploadStream.flush();
		uploadStream.close();
		baos.flush();
		baos.close();

		return file.toString();
	}

	public String photoReduceAndSaveToCache(String path, String fileName) throws IOException{
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);

		byte[] b = baos.toByteArray();

		int originalSize = b.length;
		
		// Uses the square root because scaling both sides by 1/sqrt(r) cuts the pixel count by r.
		// Example: a 400000-byte JPEG gives a ratio of 4 and a square root of 2, so 4000x3000
		// becomes 2000x1500. An image under 100000 bytes gives a ratio below 1 and is enlarged.
		double compressRatio = originalSize/outputFileSize;
		compressRatio = Math.sqrt(compressRatio);

		int newWidth = (int)(bitmap.getWidth()/compressRatio);
		int newHeight = (int)(bitmap.getHeight()/compressRatio);

		Bitmap bmp = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		Bitmap bmRotated = rotateBitmap(bmp, orientation);

		ByteArrayOutputStream uploadStream = new ByteArrayOutputStream();
		bmRotated.compress(Bitmap.CompressFormat.JPEG, 98, uploadStream);
		byte[] bitmapdata = uploadStream.toByteArray();
		

		FileUtil.checkAndFixDownloadPath(path);
		File filePath = Environment.getExternalStoragePublicDirectory(path);
		File file = new File(filePath,fileName);
		if (file.exists())
			file.delete();
		PritalioLogUtil.logD("photoReduceAndSaveToCache: " + file.toString());
		

		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(bitmapdata);
			fos.flush();
		}
		uploadStream.flush();
		uploadStream.close();
		baos.flush();
		baos.close();

		return file.toString();
	}
}
