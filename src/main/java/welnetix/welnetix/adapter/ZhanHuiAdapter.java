/*
 * Binds a caller-supplied list of Product objects to exhibition rows. The adapter has no add or
 * clear method of its own, so the list only changes from outside. getView recycles rows through a
 * ViewHolder kept in the tag, loads icon_url through ImageCacheManager with loading and failure
 * pictures, and writes the title, date range and area.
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

import welnetix.welnetix.R;
import welnetix.welnetix.bean.Product;
import welnetix.welnetix.utils.ImageCacheManager;

import java.util.List;

/**
 * One exhibition per row: icon_url picture, title, "startdate - enddate" and area.
 */
public class ZhanHuiAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Stored as given in the constructor and never replaced.
	 */
	private List<Product> list;

	public ZhanHuiAdapter(Context context, List<Product> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_zhanhui, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.item_zhanhui_iv);
			holder.title = (TextView) convertView.findViewById(R.id.item_zhanhui_title);
			holder.date = (TextView) convertView.findViewById(R.id.item_zhanhui_date);
			holder.area = (TextView) convertView.findViewById(R.id.item_zhanhui_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Product product = list.get(i);
		Bitmap defaultImage = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.loading);
		Bitmap errorImage = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.img_bg);
		ImageCacheManager.loadImage(context, product.icon_url, holder.iv, defaultImage,
				errorImage);
		holder.title.setText(product.title);
		// Joins the two dates with " - ": "x" and "y" give "x - y", and a null date prints as
		// null.
		holder.date.setText(product.startdate + " - " + product.enddate);
		holder.area.setText(product.area);
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	protected static class ViewHolder {
		ImageView iv;
		TextView title;
		TextView date;
		TextView area;
	}
}
