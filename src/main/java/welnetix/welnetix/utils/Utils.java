package welnetix.welnetix.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class Utils {

	/**
	 * A full URL is returned as given; a server-relative path gets Url.IMG_PREFIX in front.
	 * null and "" are returned as they are.
	 */
	public static String doImagePath(String path) {
		if (path == null || path.equals("") || path.startsWith("http")) {
			return path;
		}
		return Url.IMG_PREFIX + (path.startsWith("/") ? "" : "/") + path;
	}

	/**
	 * The folder dir under external storage, created when missing.
	 */
	public static File getSDCARDImg(String dir) {
		File file = new File(Environment.getExternalStorageDirectory(), dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * The EXIF rotation of the picture in degrees, or 0 when it can't be read.
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * A copy of bitmap rotated by angle degrees.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
