/*
 * Keeps its own list of featured items, grown by addItem and emptied by clearDatas, and shows each
 * item as a row with one image. getView reuses rows through a ViewHolder kept in the tag and
 * passes the item's img_url to ImageCacheManager with a loading picture and a failure picture.
 */
package welnetix.welnetix.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import welnetix.welnetix.R;
import welnetix.welnetix.bean.Selected;
import welnetix.welnetix.utils.ImageCacheManager;
import welnetix.welnetix.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Featured feed: one img_url picture per row. The data is owned here and filled only through
 * addItem.
 */
public class FeaturedAdapter extends BaseAdapter {

	private List<Selected> datas = new ArrayList<>();

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * This does not refresh the list. The caller must call notifyDataSetChanged afterwards.
	 */
	public void addItem(List<Selected> selecteds) {
		datas.addAll(selecteds);
	}

	// 让外面清空List数据
	public void clearDatas() {
		datas.clear();
		// Notifies right away, so the list empties on screen at once.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// findViewById runs only for a newly inflated row; recycled rows bring their holder in the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(UiUtils.getContext(), R.layout.item_featured, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.item_featured_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Bitmap defaultImage = BitmapFactory.decodeResource(
				UiUtils.getContext().getResources(), R.drawable.loading);
		Bitmap errorImage = BitmapFactory.decodeResource(UiUtils.getContext().getResources(),
				R.drawable.img_bg);
		// Called on every bind, recycled rows included, so each row is pointed at this position's
		// img_url.
		ImageCacheManager.loadImage(UiUtils.getContext(), datas.get(i).img_url, holder.iv,
				defaultImage, errorImage);
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
	}
}
