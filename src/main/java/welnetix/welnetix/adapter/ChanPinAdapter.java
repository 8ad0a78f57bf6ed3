/*
 * Shows products in a list, one per row, with the product image and goods_name from the
 * item_chanpin layout. A row view keeps its ViewHolder in its tag, so a recycled view skips
 * inflation and the findViewById lookups. Every getView call starts a new image request through
 * one ImageLoader, which the constructor builds on a fresh queue with a MyImageCache. The list
 * field is the caller's own list, so clearDatas also empties it for the caller.
 */
package welnetix.welnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import welnetix.welnetix.R;
import welnetix.welnetix.bean.Product;
import welnetix.welnetix.utils.MyImageCache;
import welnetix.welnetix.utils.MyImagerListener;

import java.util.List;

public class ChanPinAdapter extends BaseAdapter {

	private Context context;
	private List<Product> list;
	private ViewHolder holder;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private ImageLoader.ImageListener listener;

	public ChanPinAdapter(Context context, List<Product> list) {
		this.context = context;
		this.list = list;
		requestQueue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(requestQueue, new MyImageCache());
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never calls getView against it.
		return list == null ? 0 : list.size();
	}

	// 让外面清空List数据
	public void clearDatas() {
		list.clear(); // 清空原来的数据
		notifyDataSetChanged(); // 刷新视图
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
	public View getView(int i, View view, ViewGroup viewGroup) {
		// holder is a field shared across calls; it is reset here and then always reassigned, from
		// a new holder or from the recycled view's tag.
		holder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.item_chanpin, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) view.findViewById(R.id.item_chanpin_iv);
			holder.tv = (TextView) view.findViewById(R.id.item_chanpin_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A new listener bound to this holder's ImageView is made on every call, so a recycled row
		// loads the image for its current position.
		listener = new MyImagerListener(holder.iv, context);
		imageLoader.get(list.get(i).default_image, listener);
		holder.tv.setText(list.get(i).goods_name);
		return view;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv;
	}
}
