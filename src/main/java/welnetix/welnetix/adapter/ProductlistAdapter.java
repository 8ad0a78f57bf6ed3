/*
 * Shows products one per row, with the image and goods_name from the item_chanpin layout. Row
 * views are recycled through a static ViewHolder kept in the view's tag. Each getView call decodes
 * the loading and img_bg bitmaps and passes them, with the product's default_image address, to
 * ImageCacheManager.loadImage to fill the row image.
 */
package welnetix.welnetix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import welnetix.welnetix.R;
import welnetix.welnetix.bean.Product;
import welnetix.welnetix.utils.ImageCacheManager;
import welnetix.welnetix.utils.MyImageCache;
import welnetix.welnetix.utils.VolleyTools;

import java.util.List;

public class ProductlistAdapter extends BaseAdapter {

	private Context context;
	private List<Product> list;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private ImageLoader.ImageListener listener;

	public ProductlistAdapter(Context context, List<Product> list) {
		this.context = context;
		this.list = list;
		// The queue comes from VolleyTools.getInstance rather than a new Volley.newRequestQueue
		// call, as ChanPinAdapter does.
		requestQueue = VolleyTools.getInstance(context).getQueue();
		imageLoader = new ImageLoader(requestQueue, new MyImageCache());
	}

	@Override
	public int getCount() {
		// The list must not be null, because there is no guard here.
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// Inflation and the findViewById lookups happen only for a new view; a recycled view gets
		// its holder back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_chanpin, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.item_chanpin_iv);
			holder.tv = (TextView) convertView.findViewById(R.id.item_chanpin_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// These bitmaps are decoded again on every call, once per row that is bound.
		Bitmap defaultImage = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.loading);
		Bitmap errorImage = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.img_bg);
		ImageCacheManager.loadImage(context,
				list.get(i).default_image, holder.iv, defaultImage,
				errorImage);
		holder.tv.setText(list.get(i).goods_name);
		return convertView;
	}

	/**
	 * Being static, the holder keeps no reference to the adapter.
	 */
	protected static class ViewHolder {
		ImageView iv;
		TextView tv;
	}
}
