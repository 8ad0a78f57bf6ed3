package welnetix.welnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import welnetix.welnetix.bean.Regiontolist;

import java.util.List;

/**
 * Lower-level region or industry picker: one name per row. The row's check icon item_diyu_iv
 * is left empty; the screen sets it on the tapped row.
 */
public class RgionAdapter extends BaseAdapter {

	private Context context;
	private List<Regiontolist> list;

	public RgionAdapter(Context context, List<Regiontolist> list) {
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
		return DiYuAdapter.row(context, convertView, list.get(i).name);
	}
}
