/*
 * Builds one ImageView per banner product up front and fills each through
 * ImageCacheManager.loadImage, with the loading and img_bg bitmaps and the product's Default_image
 * address, logging each address. It serves those views to a ViewPager as an endlessly repeating
 * carousel. instantiateItem maps any position onto the prebuilt list by remainder, and destroyItem
 * leaves views attached. A view is therefore detached from its old parent before being added
 * again.
 */
package welnetix.welnetix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import welnetix.welnetix.R;
import welnetix.welnetix.bean.Product;
import welnetix.welnetix.utils.ImageCacheManager;
import welnetix.welnetix.utils.UiUtils;
import welnetix.welnetix.utils.VolleyTools;

import java.util.ArrayList;
import java.util.List;

public class XiangQingBannerAdapter extends PagerAdapter {

    /**
     * One view per banner, in banner order; this index order is what the remainder in
     * instantiateItem depends on.
     */
    private ArrayList<ImageView> imageViews;
    private List<Product> banners;
    private Context context;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private ImageLoader.ImageListener listener;

    public XiangQingBannerAdapter(Context context, List<Product> banners) {
        this.context = context;
        this.banners = banners;
        imageViews = new ArrayList<>();
        requestQueue = VolleyTools.getInstance(context).getQueue();
        for (int i = 0; i < banners.size(); i++) {
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // Both bitmaps are decoded once per banner inside the loop, using the context from
            // UiUtils rather than the one passed in.
            Bitmap defaultImage = BitmapFactory.decodeResource(
                    UiUtils.getContext().getResources(), R.drawable.loading);
            Bitmap errorImage = BitmapFactory.decodeResource(UiUtils.getContext().getResources(),
                    R.drawable.img_bg);
            ImageCacheManager.loadImage(UiUtils.getContext(),
                    banners.get(i).Default_image, img, defaultImage,
                    errorImage);
            Log.i("tag", banners.get(i).Default_image);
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
        // With 2 banners, position 5 gives 5 % 2 = 1, which is the second banner's view.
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
