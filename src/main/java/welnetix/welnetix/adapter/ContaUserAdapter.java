/*
 * Shows a list of users, each row with an avatar, real_name, job and company from the
 * item_contauser layout. A recycled row view reuses the ViewHolder stored in its tag. On every
 * getView call the loading and img_bg drawables are decoded, then passed with the user's
 * mobile_ico address to ImageCacheManager.loadImage, which fills the avatar view.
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
import com.android.volley.toolbox.Volley;

import welnetix.welnetix.R;
import welnetix.welnetix.bean.User;
import welnetix.welnetix.utils.ImageCacheManager;

import java.util.List;

public class ContaUserAdapter extends BaseAdapter {

	private Context context;
	private List<User> list;
	private ViewHolder holder;
	private ImageLoader imageLoader;
	private ImageLoader.ImageListener listener;
	private RequestQueue requestQueue;

	public ContaUserAdapter(Context context, List<User> list) {
		this.context = context;
		this.list = list;
		requestQueue = Volley.newRequestQueue(context);
	}

	@Override
	public int getCount() {
		// The list must not be null, because it is dereferenced here with no check.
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
	public View getView(int i, View view, ViewGroup viewGroup) {
		// holder is a field shared across calls; each branch below reassigns it before use.
		holder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.item_contauser, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) view.findViewById(R.id.qiyexq_touxiang);
			holder.tv = (TextView) view.findViewById(R.id.qiyexq_textView);
			holder.tv2 = (TextView) view.findViewById(R.id.qiyexq_zhiwei);
			holder.tv3 = (TextView) view.findViewById(R.id.qiyexq_gongsi);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Both bitmaps are decoded from resources on every call, once per visible row, and passed
		// into loadImage with the avatar view.
		Bitmap defaultImage = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.loading);
		Bitmap errorImage = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_bg);
		ImageCacheManager.loadImage(context, list.get(i).mobile_ico,
				holder.iv, defaultImage, errorImage);
		// All three text fields are set on every call, so a recycled row never keeps the previous
		// user's text.
		holder.tv.setText(list.get(i).real_name);
		holder.tv2.setText(list.get(i).job);
		holder.tv3.setText(list.get(i).company);
		return view;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv;
		TextView tv2, tv3;
	}
}
