/*
 * Backs a list of companies with an internal list that only grows through addItem and only empties
 * through clearDatas. getView reuses rows through a ViewHolder kept in the row's tag. For each row
 * it passes the logo URL to ImageCacheManager along with a loading picture and a failure picture
 * decoded from resources.
 */
package welnetix.welnetix.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import welnetix.welnetix.R;
import welnetix.welnetix.bean.Company;
import welnetix.welnetix.utils.ImageCacheManager;
import welnetix.welnetix.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One store per row: logo, name, area and theme. The data is owned here and filled only through
 * addItem.
 */
public class CompanyAdapter extends BaseAdapter {

	private List<Company> datas = new ArrayList<>();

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
		// The position serves as the id, so ids are not stable across changes to the data.
		return i;
	}

	/**
	 * This does not refresh the list. The caller must call notifyDataSetChanged afterwards.
	 */
	public void addItem(List<Company> companies) {
		datas.addAll(companies);
	}

	// 让外面清空List数据
	public void clearDatas() {
		datas.clear();
		// Unlike addItem, clearing refreshes the list at once.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// A recycled row already carries its holder in its tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(UiUtils.getContext(), R.layout.item_company, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.item_company_iv);
			holder.name = (TextView) convertView.findViewById(R.id.item_company_name);
			holder.area = (TextView) convertView.findViewById(R.id.item_company_area);
			holder.theme = (TextView) convertView.findViewById(R.id.item_company_theme);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Company company = datas.get(i);
		// Both placeholder bitmaps are decoded again each time a row is bound.
		Bitmap defaultImage = BitmapFactory.decodeResource(
				UiUtils.getContext().getResources(), R.drawable.loading);
		Bitmap errorImage = BitmapFactory.decodeResource(UiUtils.getContext().getResources(),
				R.drawable.img_bg);
		ImageCacheManager.loadImage(UiUtils.getContext(), company.store_logo, holder.iv,
				defaultImage, errorImage);
		holder.name.setText(company.store_name);
		holder.area.setText(company.area);
		holder.theme.setText(company.theme);
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView name;
		TextView area;
		TextView theme;
	}
}
