/*
 * Volley image listener that, on each response, saves the bitmap as a JPEG under a directory named
 * after the app package on external storage, then shows it if the target view is an ImageView. The
 * path is fixed in the constructor, and file names come from MD5.GetMD5Code of the request URL.
 */
package welnetix.welnetix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyImagerListener implements ImageLoader.ImageListener{
	private View view=null;
	private String path;
	private Context context;
public MyImagerListener(View view, Context context) {
	this.context=context;
	this.view=view;
	path = Environment.getExternalStorageDirectory() +"/"+context.getPackageName();
}

	/**
	 * Errors are ignored, so the view keeps whatever it showed before.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {

	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		Log.e("MyTag", path);
		// 将响应的图片写入本地缓存文件
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		File pictureFile = new File(file,
				MD5.GetMD5Code(response.getRequestUrl()) + ".jpg");
		// Existing files are never overwritten, and Volley's immediate callback with a null bitmap
		// writes nothing.
		if (!pictureFile.exists() && response.getBitmap() != null) {
			
			try {
				FileOutputStream fos = new FileOutputStream(pictureFile);
				Bitmap bitmap = response.getBitmap();
				if (bitmap != null) {
					// 100 is the top JPEG quality; an IOException is only logged and display still
					// goes ahead.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				}
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
		}
		
		if (view instanceof ImageView) {
			response.getBitmap();
			((ImageView)view).setImageBitmap(response.getBitmap());
		}

		
	
	}

}
