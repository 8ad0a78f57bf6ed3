package welnetix.welnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import welnetix.welnetix.R;
import welnetix.welnetix.bean.Regionlist;

import java.util.List;

/**
 * First-level region or industry picker: one name per row. The row's check icon item_diyu_iv
 * is left empty; the screen sets it on the tapped row.
 */
public class DiYuAdapter extends BaseAdapter {

	private Context context;
	private List<Regionlist> list;

	public DiYuAdapter(Context context, List<Regionlist> list) {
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
		return row(context, convertView, list.get(i).name);
	}

	/**
	 * A picker row (shared with RgionAdapter): the name and the empty check icon item_diyu_iv.
	 */
	static View row(Context context, View convertView, String name) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_diyu, null);
		}
		((TextView) convertView.findViewById(R.id.item_diyu_tv)).setText(name);
		return convertView;
	}
}
