/*
 * Supplies the guide pager's pages, one per picture resource. Each page inflates a layout holding
 * a caption image and a picture, widens both images by screen density and width, and adds the page
 * to the container. Only the last page gets a click handler, which calls the registered listener
 * so the hosting screen can leave the guide.
 */
package com.zentalix.worldmap.act;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.zentalix.worldmap.R;

public class GuideAdapter extends PagerAdapter {

    /**
     * Caption drawables indexed by page position; must be at least as long as picResIds, because
     * the page count comes from the pictures.
     */
    private int[] txtResIds;
    private int[] picResIds;
    private GuideListener listener;
    private LayoutInflater inflater;
    private DisplayMetrics metrics;

    public GuideAdapter(Context context, int[] txtResIds, int[] picResIds) {
        this.txtResIds = txtResIds;
        this.picResIds = picResIds;
        inflater = LayoutInflater.from(context);
        // 适配屏幕
        metrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getCount() {
        return picResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View convertView = inflater.inflate(R.layout.item_help, container, false);
        ImageView id_help_text = convertView.findViewById(R.id.iv_help_txt);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) id_help_text.getLayoutParams();
        // Below density 3 the width is rescaled as if at density 3: 300 px at density 2 becomes
        // 300 / 2 * 3 = 450. Screens wider than 500 dp scale against a 360 dp baseline, and the
        // integer division by 360 happens first: 720 px on a 1600 px, density 3 screen gives 2 *
        // 1600 / 3 = 1066.
        if (metrics.density < 3) {
            params.width = (int) (params.width / metrics.density * 3);
        } else if (metrics.widthPixels / metrics.density > 500) {
            params.width = (int) (params.width / 360 * metrics.widthPixels / metrics.density);
        }
        id_help_text.setLayoutParams(params);
        id_help_text.setImageResource(txtResIds[position]);
        final ImageView id_help_pic = convertView.findViewById(R.id.iv_help_pic);
        id_help_pic.setImageResource(picResIds[position]);
        // The listener is read at tap time, so one set after the page exists still applies.
        if (position == picResIds.length - 1) {
            convertView.setOnClickListener(v -> {
                if (listener != null)
                    listener.lastGuideClick();
            });
        }
        container.addView(convertView);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) id_help_pic.getLayoutParams();
        if (metrics.density < 3) {
            params1.width = (int) (params1.width / metrics.density * 3);
        } else if (metrics.widthPixels / metrics.density > 500) {
            params1.width = (int) (params1.width / 360 * metrics.widthPixels / metrics.density);
        }
        id_help_pic.setLayoutParams(params1);

        return convertView;
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    interface GuideListener {
        void lastGuideClick();
    }

}
