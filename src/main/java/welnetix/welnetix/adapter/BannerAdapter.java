/*
 * Builds one ImageView per banner product up front and starts a Volley image request for each. It
 * then serves those same views to a ViewPager as an endlessly repeating carousel. The pager may
 * ask for any position below Integer.MAX_VALUE, and instantiateItem maps it onto the prebuilt list
 * by remainder. Because destroyItem removes nothing, a view can still be attached when it is asked
 * for again, so it is detached before being re-added.
 */
package welnetix.welnetix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import welnetix.welnetix.bean.Product;
import welnetix.welnetix.utils.MyImageCache;
import welnetix.welnetix.utils.MyImagerListener;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    /**
     * Holds one view per banner, in banner order, so an index here matches the same index in
     * banners; the remainder in instantiateItem depends on this.
     */
    private ArrayList<ImageView> imageViews;
    private List<Product> banners;
    private Context context;
    private ImageLoader imageLoader;
    private ImageLoader.ImageListener listener;
    private RequestQueue requestQueue;

    public BannerAdapter(Context context, List<Product> banners) {
        this.context = context;
        this.banners = banners;
        imageViews = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(context);
        for (int i = 0; i < banners.size(); i++) {
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each response reaches the right page because its listener is bound to this
            // iteration's img, even though both fields are reassigned on every pass.
            imageLoader = new ImageLoader(requestQueue, new MyImageCache());
            listener = new MyImagerListener(img, context);
            imageLoader.get(banners.get(i).Default_image, listener);
            imageViews.add(img);
        }
    }

    @Override
    public int getCount() {
        // The true page count is imageViews.size(); this huge count means swiping forward never
        // reaches a last page.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 返回itemView位置
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 banners, position 7 gives 7 % 3 = 1, which is the second banner's view.
        final int loopPosition = position % imageViews.size();
        ImageView iv = imageViews.get(loopPosition);
        ViewGroup parentView = (ViewGroup) iv.getParent();
        // A view can be added to a ViewGroup only while it has no parent, and views stay attached
        // because destroyItem does nothing.
        if (parentView != null) {
            parentView.removeView(iv);
        }
        container.addView(iv, 0);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁视图,这样相当于多次重用i一个实例打到极致作用
    }
}
