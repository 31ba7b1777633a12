/*
 * Renders theme-map rows for both offline and online products. getConvertView reuses rows through
 * a ViewHolder kept in the row's tag and sets the title from any MapProduct. It then fills the
 * thumbnail and second text line by concrete type. Offline items decode a stored thumbnail byte
 * array; online items load a thumbnail URL with Glide and show a download count. add appends a
 * list and changed replaces the contents, both through the base adapter's addSonList.
 */
package com.veldavel.app.model.thememap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalnefen.app.basic.BasicAdapter;
import com.veldavel.app.model.thememap.beans.MapProduct;
import com.veldavel.app.model.thememap.beans.ThemeOfflineObject;
import com.veldavel.app.model.thememap.beans.ThemeOnlineObject;
import com.veldavel.app.model.thememap.online.Contants;

import java.util.List;

/**
 * 专题地图适配器
 */
public class ThemeListAdatper<T extends MapProduct> extends BasicAdapter<T> {
    private LayoutInflater mLayoutInflater;

    public ThemeListAdatper(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        T mapProduct = getItem(position);
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflated without a parent, so the row root's XML layout params are not applied by
            // the inflater.
            convertView = mLayoutInflater.inflate(R.layout.theme_list_item_layout, null);
            vh.mSuoluetuIV = convertView.findViewById(R.id.iv_theme_suoluotu);
            vh.mTitle = convertView.findViewById(R.id.tv_theme_title);
            vh.mTime = convertView.findViewById(R.id.tv_theme_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // A null item keeps the recycled row's old title, and neither type branch below runs.
        if (mapProduct != null) {
            vh.mTitle.setText(mapProduct.name);
        }
        if (mapProduct instanceof ThemeOfflineObject) {
            ThemeOfflineObject themeObject = (ThemeOfflineObject) mapProduct;
            // A missing thumbnail, or bytes decodeByteArray cannot decode (it returns null), fall
            // back to the failure icon.
            if (themeObject.thumb == null) {
                vh.mSuoluetuIV.setImageResource(R.drawable.theme_map_icon_downfailed_icon);
            } else {
                Bitmap result = BitmapFactory.decodeByteArray(themeObject.thumb, 0, themeObject.thumb.length);
                if (result == null) {
                    vh.mSuoluetuIV.setImageResource(R.drawable.theme_map_icon_downfailed_icon);
                } else {
                    vh.mSuoluetuIV.setImageBitmap(result);
                }
            }
            // The second line is cleared explicitly because a recycled row may still show an
            // online item's download count.
            vh.mTime.setText("");
        } else if (mapProduct instanceof ThemeOnlineObject) {
            ThemeOnlineObject themeObject = (ThemeOnlineObject) mapProduct;
            vh.mTime.setText(String.format(convertView.getResources().getString(R.string.download_total), themeObject.download_total));

            String url = Contants.THUMB_MICRO;
            String guid = themeObject.guid;
            String thumb_micro_id = themeObject.thumb_micro_id;
            // Example: guid g1 and thumb id t1 load THUMB_MICRO followed by
            // "production_id=g1&thumb_id=t1". The failure icon serves as both placeholder and
            // error image, and dontAnimate skips the fade-in.
            Glide.with(convertView.getContext())
                    .load(url + "production_id=" + guid + "&thumb_id=" + thumb_micro_id)
                    .error(R.drawable.theme_map_icon_downfailed_icon)
                    .placeholder(R.drawable.theme_map_icon_downfailed_icon)
                    .dontAnimate()
                    .into(vh.mSuoluetuIV);
        }
        return convertView;
    }

    /**
     * Clears before adding, so the adapter holds exactly the given items afterwards.
     */
    public void changed(List<T> items) {
        clear();
        addSonList(items);
    }

    public void add(List<T> items) {
        addSonList(items);
    }

    class ViewHolder {
        ImageView mSuoluetuIV;// 缩略图
        TextView mTitle;// 标题
        TextView mTime;// 下载次数
    }
}
