/*
 * Lays out products two per list row: row i shows the product at index 2i on the left and, when it
 * exists, the one at 2i+1 on the right. Products come in through addItem and are all dropped by
 * clearDatas, and getCount halves the total, rounding up. Each half of a row is clickable and
 * opens XiangQingChanPinActivity for its product, passing goods_id as the string extra "id".
 * Images go through ImageCacheManager with the loading and img_bg bitmaps, and inflation and
 * activity starts use the context from UiUtils.
 */
package welnetix.welnetix.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import welnetix.welnetix.R;
import welnetix.welnetix.activity.XiangQingChanPinActivity;
import welnetix.welnetix.bean.Product;
import welnetix.welnetix.utils.ImageCacheManager;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class Product2Adapter extends BaseAdapter {

	/**
	 * The adapter owns this list and starts it empty, so getCount is 0 until addItem is called.
	 */
	private List<Product> datas = new ArrayList<>();
	private ImageLoader.ImageListener listener;

	@Override
	public int getCount() {
		// Gives the number of rows at two products each, rounded up: 5 products give 5 / 2 + 1 = 3
		// rows, and 4 products give 4 / 2 = 2 rows.
		return datas.size() % 2 == 0 ? datas.size() / 2 : datas.size() / 2 + 1;
	}

	@Override
	public Object getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public void addItem(List<Product> products) {
		// Adding does not refresh the view, so the caller must call notifyDataSetChanged
		// afterwards; clearDatas, by contrast, refreshes by itself.
		datas.addAll(products);

	}

	// 让外面清空List数据
	public void clearDatas() {
		datas.clear(); // 清空原来的数据
		notifyDataSetChanged(); // 刷新视图
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// each row shows two products
		int postion = 2 * i;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(UiUtils.getContext(),
					R.layout.item_chanpin2, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.item_chanpin_iv);
			holder.tv = (TextView) convertView.findViewById(R.id.item_chanpin_tv);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.item_chanpin_iv2);
			holder.tv2 = (TextView) convertView.findViewById(R.id.item_chanpin_tv2);
			holder.l1 = (LinearLayout)convertView.findViewById(R.id.product_ll);
			holder.l2 = (LinearLayout) convertView.findViewById(R.id.product_ll2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		holder.tv.setText(datas.get(postion).goods_name);
		Bitmap defaultImage = BitmapFactory.decodeResource(
				UiUtils.getContext().getResources(), R.drawable.loading);
		Bitmap errorImage = BitmapFactory.decodeResource(UiUtils.getContext().getResources(),
				R.drawable.img_bg);
		ImageCacheManager.loadImage(UiUtils.getContext(),
				datas.get(postion).default_image, holder.iv, defaultImage,
				errorImage);

		// The right slot is filled and shown only when a second product exists. With 5 products,
		// row 2 has postion 4, and index 5 is out of range, so its right slot is hidden.
		if (datas.size()>1&&postion+1<datas.size()&&postion!=datas.size()) {
			Log.i("tag", "i="+postion);
			holder.l2.setVisibility(View.VISIBLE);
			holder.tv2.setText(datas.get(postion + 1).goods_name);
			ImageCacheManager.loadImage(UiUtils.getContext(),
					datas.get(postion + 1).default_image, holder.iv2,
					defaultImage, errorImage);
		} else {
			// INVISIBLE rather than GONE keeps the empty right slot's space in the row layout,
			// instead of collapsing it.
			holder.l2.setVisibility(View.INVISIBLE);
		}
		Logger.e("i="+postion);
		// Each click listener captures this call's postion, and a recycled view gets new
		// listeners, so a tap always uses the row's current index.
		holder.l1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {				
				int id=datas.get(postion).goods_id;
				Logger.e("i="+id);
				Intent intent=new Intent();
				// The new-task flag is needed to call startActivity from a context that is not an
				// Activity, such as the one UiUtils returns.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// goods_id is sent as a String built by concatenation; for example, 42 becomes
				// "42".
				intent.putExtra("id", id+"");
				intent.setClass(UiUtils.getContext(), XiangQingChanPinActivity.class);
				UiUtils.getContext().startActivity(intent);
			}
		});
		holder.l2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// the last row of an odd-sized list has no second product
				if (postion + 1 >= datas.size()) {
					return;
				}
				int id = datas.get(postion+1).goods_id;
				Intent intent=new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", id+"");
				intent.setClass(UiUtils.getContext(), XiangQingChanPinActivity.class);
				UiUtils.getContext().startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv;
		ImageView iv2;
		TextView tv2;
		LinearLayout l1, l2;
	}
}
