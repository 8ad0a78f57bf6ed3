/*
 * Lists users with an avatar, nickname, job and company from the item_user layout, and hides each
 * text line whose value is empty. The avatar is loaded in two ways: through a Volley ImageLoader
 * when a row view is first inflated, and through ImageCacheManager.loadImage on every call.
 * Tapping a row opens UserDetailActivity if EaseUserUtils has info for the user's hxname, and
 * UserInfoBrowserActivity otherwise. Either screen gets the user_id, em_id and user_nick extras.
 * Views and activity starts use the context from UiUtils.
 */
package welnetix.welnetix.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.easemob.easeui.utils.EaseUserUtils;

import welnetix.welnetix.R;
import welnetix.welnetix.activity.UserDetailActivity;
import welnetix.welnetix.activity.im.UserInfoBrowserActivity;
import welnetix.welnetix.bean.User;
import welnetix.welnetix.utils.ImageCacheManager;
import welnetix.welnetix.utils.MyImageCache;
import welnetix.welnetix.utils.MyImagerListener;
import welnetix.welnetix.utils.UiUtils;

import java.util.List;

public class UserAdapter extends BaseAdapter {

    private List<User> datas;
    private ImageLoader imageLoader;
    private ImageLoader.ImageListener listener;
    private RequestQueue requestQueue;

    public UserAdapter(List<User> datas) {
        this.datas = datas;
        requestQueue = Volley.newRequestQueue(UiUtils.getContext());
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // final, so the click listener below can capture this position's user.
        final User data = datas.get(position);
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(UiUtils.getContext(), R.layout.item_user, null);
            holder = new ViewHolder();
            holder.iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            holder.tv_nick = (TextView) view.findViewById(R.id.tv_nick);
            holder.tv_duty = (TextView) view.findViewById(R.id.tv_duty);
            holder.tv_company = (TextView) view.findViewById(R.id.tv_company);
            // This block runs only when a view is inflated, so this request is for the first user
            // shown in that view; recycled views depend on the loadImage call below.
            imageLoader = new ImageLoader(requestQueue, new MyImageCache());
            listener = new MyImagerListener(holder.iv_avatar, UiUtils.getContext());
            imageLoader.get(data.mobile_ico, listener);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The default and error images come from the same ease_default_avatar drawable, so the
        // placeholder and a failed load look the same.
        Bitmap defaultImage = BitmapFactory.decodeResource(
                UiUtils.getContext().getResources(), R.drawable.ease_default_avatar);
        Bitmap errorImage = BitmapFactory.decodeResource(UiUtils.getContext().getResources(),
                R.drawable.ease_default_avatar);
        ImageCacheManager.loadImage(UiUtils.getContext(),
                data.mobile_ico, holder.iv_avatar, defaultImage,
                errorImage);

        if (TextUtils.isEmpty(data.real_name))
        {

        }
        // TextUtils.isEmpty treats both null and "" as empty. Such a line is set GONE so it takes
        // no space, and a non-empty value sets VISIBLE again because a recycled row may have been
        // hidden before.
        if (!TextUtils.isEmpty(data.real_name)) {
            holder.tv_nick.setText(data.real_name);
            holder.tv_nick.setVisibility(View.VISIBLE);
        } else {
            holder.tv_nick.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.job)) {
            holder.tv_duty.setText(data.job);
            holder.tv_duty.setVisibility(View.VISIBLE);
        } else {
            holder.tv_duty.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.company)) {
            holder.tv_company.setText(data.company);
            holder.tv_company.setVisibility(View.VISIBLE);
        } else {
            holder.tv_company.setVisibility(View.GONE);
        }

        // A new listener is set on every call, replacing the one the recycled view had for an
        // earlier user.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The screen depends on whether EaseUserUtils returns info for the user's hxname;
                // a null result sends the tap to UserInfoBrowserActivity.
                if (EaseUserUtils.getUserInfo(data.hxname) != null) {
                    intent.setClass(UiUtils.getContext(), UserDetailActivity.class);
                } else {
                    intent.setClass(UiUtils.getContext(), UserInfoBrowserActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // user_id is concatenated into a String; hxname and real_name are passed as they
                // are.
                intent.putExtra("user_id", data.user_id + "");
                intent.putExtra("em_id", data.hxname);
                intent.putExtra("user_nick", data.real_name);
                UiUtils.getContext().startActivity(intent);
            }
        });

        return view;
    }

    class ViewHolder {
        ImageView iv_avatar;
        TextView tv_nick, tv_duty, tv_company;
    }
}
