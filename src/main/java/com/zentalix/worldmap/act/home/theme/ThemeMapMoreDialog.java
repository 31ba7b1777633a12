/*
 * Shows a bottom-sheet dialog with a theme map's title and description, and for theme types 5, 6
 * and 7 also that map's metadata. The constructor binds views with ButterKnife and sizes the sheet
 * to two thirds of the screen less the status bar. For those types it derives an id from the
 * passed string and starts loadThemeMetaData. That method fetches JSON on a new thread and posts
 * it as message 1 to the handler, which runs on the looper of the thread that built the dialog.
 * There parseMetaDataJson uses Gson and createShowText to build labelled lines, and getMetaString,
 * getMapThemeType and getMapType map empty values and numeric codes to string resources.
 */
package com.zentalix.worldmap.act.home.theme;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnefen.app.basic.MapInfoUtils;
import com.zalnefen.app.custom.utils.LogUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zentalix.common.utils.ScreenUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.view.MyBottomSheetDialog;
import com.veldavel.app.model.thememap.beans.MapMetaDataObject;

import java.net.MalformedURLException;
import java.net.URL;

public class ThemeMapMoreDialog extends MyBottomSheetDialog {

    @BindView(R.id.tv_pop_theme_map_more_title)
    TextView tvPopThemeMapMoreTitle;
    @BindView(R.id.tv_pop_theme_map_more_des)
    TextView tvPopThemeMapMoreDes;
    /**
     * Shown only for theme types 5 to 7; it holds the loading text until the handler replaces it
     * with the parsed metadata.
     */
    @BindView(R.id.tv_pop_theme_map_more_metadata)
    TextView tvPopThemeMapMoreMetadata;//元数据
    @BindView(R.id.imbt_dialog_more_close)
    ImageButton imbtDialogMoreClose;
    @BindView(R.id.view_pop_theme_map_more_div)
    View viewPopThemeMapMoreDiv;
    /**
     * The sheet callback reads its scroll offset to decide whether a drag may move the sheet.
     */
    @BindView(R.id.sclv_pop_theme_map_more)
    ScrollView sclvPopThemeMapMore;  //滚动窗口
    private Context mContext;

    private static final String TAG = ThemeMapMoreDialog.class.getSimpleName();
    private String mTitle;
    private String mdes;
    /**
     * For type 7 only the third "="-separated part is used as the metadata id; other types use the
     * whole string.
     */
    private String mGuid;  //主题图ID
    private int mThemeType;  //确定主题图的类型ID
    //btm:弹出窗口ID的URL地址
    private String guid_url = "";

    /**
     * Taken from the Material sheet container in the constructor and used by the callback to force
     * the expanded state.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Messages are handled on the looper of the thread that created the dialog, so the text view
     * is not touched from the network thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1, the value loadThemeMetaData sends, carries metadata JSON.
            if (msg.what == 1) {
                String meta_data_json = (String) msg.obj;
                String showText = parseMetaDataJson(meta_data_json);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(showText);
                // The bindings can be cleared before the reply arrives, and clearing them sets
                // this field to null.
                if (tvPopThemeMapMoreMetadata != null)
                    tvPopThemeMapMoreMetadata.setText(stringBuilder);
            }
        }
    };

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            //newState 的状态
            //BottomSheetBehavior.STATE_COLLAPSED - 折叠
            //BottomSheetBehavior.STATE_DRAGGING - 拖动
            //BottomSheetBehavior.STATE_EXPANDED - 展开
            //BottomSheetBehavior.STATE_HIDDEN - 隐藏
            //BottomSheetBehavior.STATE_SETTLING - 自动滑动中
            //内容已滚动时拖动不收起弹窗，隐藏时取消弹窗
            if (newState == BottomSheetBehavior.STATE_DRAGGING && sclvPopThemeMapMore != null && sclvPopThemeMapMore.getScrollY() != 0) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                // Swiping the sheet fully down cancels the dialog rather than leaving a window
                // with a hidden sheet.
                cancel();
            }
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_" + "onStateChanged", "onStateChanged" + newState);
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_" + "onSlide", "slideOffset" + slideOffset);
        }
    };

    /**
     * url is the theme map's id string and type decides whether metadata is loaded; setContentView
     * must run before the sheet container can be looked up.
     */
    public ThemeMapMoreDialog(@NonNull final Context context, String title, String des, String url, int type) {
        super(context);
        mContext = context;
        mTitle = title;
        mdes = des;
        mGuid = url;
        mThemeType = type;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_theme_map_more, null);
        ButterKnife.bind(this, view);
        setContentView(view);

        //弹窗高度：屏幕高度的 2/3 减去状态栏高度
        int sheetHeight = ScreenUtils.getScreenHeight(mContext) / 3 * 2 - ScreenUtils.getStatusBarHeight(mContext);
        //设置 ScrollView 的最小高度
        sclvPopThemeMapMore.setMinimumHeight((int) (sheetHeight - mContext.getResources().getDimension(R.dimen.qb_px_132)));
        //设置 dialog 的显示
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, sheetHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : sheetHeight);

        // design_bottom_sheet is the container the Material bottom sheet dialog puts the content
        // in; making it transparent lets the layout's own background show.
        FrameLayout bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(mBottomSheetCallback);
        //设置默认的高度
        bottomSheetBehavior.setPeekHeight(sheetHeight);
        // Taps outside do not dismiss; the close button dismisses, and hiding the sheet cancels.
        setCanceledOnTouchOutside(false);
        // Types other than 5, 6 and 7 hide the metadata text and divider and make no request.
        if (mThemeType == 5 || mThemeType == 6 || mThemeType == 7) {
            tvPopThemeMapMoreMetadata.setVisibility(View.VISIBLE);
            viewPopThemeMapMoreDiv.setVisibility(View.VISIBLE);
            tvPopThemeMapMoreMetadata.setText(mContext.getString(R.string.dialog_thememap_more_mtdata_loading));
            //B/T/M
            if (mThemeType == 7) {
                // For example "a=b=c" splits into three parts and guid_url becomes "c"; with fewer
                // parts guid_url stays empty but the request is still made.
                String[] split = mGuid.split("=");
                if (split == null || split.length < 3) {

                } else {
                    guid_url = split[2];
                }
            } else {
                guid_url = mGuid;
            }
            // Called after guid_url is set because the worker thread reads it when building the
            // URL.
            loadThemeMetaData();
        } else {
            tvPopThemeMapMoreMetadata.setVisibility(View.GONE);
            viewPopThemeMapMoreDiv.setVisibility(View.GONE);
        }
        tvPopThemeMapMoreTitle.setText(mTitle);
        tvPopThemeMapMoreDes.setText(mdes);
        imbtDialogMoreClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_" + "ThemeMapMoreDialog", "mTitle:" + mTitle + ",mdes:" + mdes
                + ",mGuid:" + mGuid + ",mThemeType:" + mThemeType + ",guid_url:" + guid_url);
    }


    /**
     * A malformed reply is logged and treated like a missing object; when createShowText yields
     * null or empty text, the mtdata_toast string is shown instead.
     */
    private String parseMetaDataJson(String json) {
        MapMetaDataObject mapMetaDataObject;
        try {
            mapMetaDataObject = new Gson().fromJson(json, MapMetaDataObject.class);
        } catch (JsonParseException e) {
            Log.w(TAG, "parseMetaDataJson: " + e.getMessage());
            mapMetaDataObject = null;
        }
        String showTxet = createShowText(mapMetaDataObject);
        //元数据返回内容为空时，文字提示
        if (TextUtils.isEmpty(showTxet)) {
            showTxet = getString(R.string.dialog_thememap_more_mtdata_toast);
        }
        return showTxet;
    }

    /**
     * The request runs on a new thread, and the raw response text goes to the handler as the
     * message object; only a malformed URL is caught here.
     */
    private void loadThemeMetaData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // guid_url is appended as the production_id query value.
                    URL url = new URL("http://publish.metadata-service.example/production/metadata?production_id=" + guid_url);
                    String mapMetaData = MapInfoUtils.readJsonFromNetwork(url);
                    Message message = new Message();
                    message.what = 1;
                    message.obj = mapMetaData;
                    handler.sendMessage(message);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns null when the object or its metadata bean is null, and otherwise builds fifteen
     * labelled lines. String fields go through getMetaString, so empty ones show a placeholder.
     * Dates, scale and print sizes are concatenated as returned, with a centimetre suffix on the
     * sizes. The theme and map type codes are mapped to labels.
     */
    private String createShowText(MapMetaDataObject metaDataObject) {
        if (metaDataObject != null) {
            if (metaDataObject.getMetadata() != null) {
                MapMetaDataObject.MetadataBean metadata = metaDataObject.getMetadata();
                String press;
                String pubdate;
                String atlas;
                String mapName;
                String mapPage;
                String themeID;
                String scaleDE;
                String maptype;
                String sourceDate;
                String priTime;
                String pritLength;
                String pritWidth;
                String coordSystem;
                String projParam;
                String tileBound;

                // Only the first line lacks the leading CRLF, so the text has no blank first line.
                press = getString(R.string.dialog_thememap_more_mtdata_Press) + ": " + getMetaString(metadata.getPublisher());//出版者
                pubdate = "\r\n" + getString(R.string.dialog_thememap_more_mtdata_Pubdate) + ": "
                        + metadata.getPublication_date();//出版日期
                atlas = "\r\n" + getString(R.string.dialog_thememap_more_mtdata_atlas) + ": "
                        + getMetaString(metadata.getOriginal_atlas());//所属地图集名称
                mapName = "\r\n" + getString(R.string.dialog_thememap_more_mtdata_mapname) + ": "
                        + getMetaString(metadata.getMap_name());//地图名称
                mapPage = "\r\n" + getString(R.string.dialog_thememap_more_mtdata_mappage) + ": "
                        + getMetaString(metadata.getOriginal_page());//所在地图集原图号
                themeID = "\r\n" + getString(R.string.dialog_thememap_more_mtdata_themeid) + ": "
                        + getMapThemeType(metadata.getMap_theme_id());//地图主题ID
                scaleDE = "\r\n" + getString(R.string.dialog_thememap_more_mtdata_scalede) + ": "
                        + metadata.getScale_denominator();//比例尺
                maptype = "\r\n" + getString(R.string.dialog_thememap_more_mtdata_maptype) + ": "
                        + getMapType(metadata.getMap_type(), metadata.getProduction_type());//出版物类型
                sourceDate = "\r\n" + getString(R.string.dialog_thememap_more_mtdata_sourcedate) + ": "
                        + metadata.getData_date();//数据生产时相
                priTime = "\r\n" + getString(R.string.dialog_thememap_more_mtdata_pritime) + ": "
                        + metadata.getPrinting_date();//印刷时相
                pritLength = "\r\n" + getString(R.string.dialog_thememap_more_mtdata_pritlength) + ": "
                        + metadata.getPrinting_length() + "厘米";//印刷长度
                pritWidth = "\r\n" + getString(R.string.dialog_thememap_more_mtdata_pritwidth) + ": "
                        + metadata.getPrinting_width() + "厘米";//印刷宽度
                coordSystem = "\r\n" + getString(R.string.dialog_thememap_more_mtdata_coordinatesystem) + ": "
                        + getMetaString(metadata.getCoordinate_system());//坐标系
                projParam = "\r\n" + getString(R.string.dialog_thememap_more_mtdata_projectionparam) + ": "
                        + getMetaString(metadata.getProjcs());//投影参数
                tileBound = "\r\n" + getString(R.string.dialog_thememap_more_mtdata_tilebound) + ": "
                        + getMetaString(metadata.getBounds());//图幅范围
                return press + pubdate + atlas + mapName + mapPage + themeID + scaleDE + maptype + sourceDate +
                        priTime + pritLength + pritWidth + coordSystem + projParam + tileBound;
            }
        }
        Log.i(TAG, "createShowText: MapMetaDataObject = null ");
        return null;
    }

    private String getString(int id) {
        return mContext.getString(id);
    }

    /**
     * Null and empty strings both map to the same placeholder used for an unknown map type.
     */
    private String getMetaString(String str) {
        if (TextUtils.isEmpty(str))
            return getString(R.string.dialog_thememap_more_maptype_no);
        else return str;
    }

    /*主题图的类型判别*/
    private String getMapThemeType(int id) {
        // Ids 1 to 8 and 10 have labels; 9 and any other value fall through to the "other" label.
        if (id == 1) {
            return getString(R.string.dialog_thememap_more_themetype_ziran);//自然
        } else if (id == 2) {
            return getString(R.string.dialog_thememap_more_themetype_zhengqu);//政区
        } else if (id == 3) {
            return getString(R.string.dialog_thememap_more_themetype_jiaotong);//交通
        } else if (id == 4) {
            return getString(R.string.dialog_thememap_more_themetype_lvyou);//旅游
        } else if (id == 5) {
            return getString(R.string.dialog_thememap_more_themetype_jichusheshi);//基础设施
        } else if (id == 6) {
            return getString(R.string.dialog_thememap_more_themetype_renkoujingji);//人口经济
        } else if (id == 7) {
            return getString(R.string.dialog_thememap_more_themetype_shehuishenghuo);//社会生活
        } else if (id == 8) {
            return getString(R.string.dialog_thememap_more_themetype_shengtaihuanjing);//生态环境
        } else if (id == 10) {
            return getString(R.string.dialog_thememap_more_themetype_xinwen);//新闻
        } else {
            return getString(R.string.dialog_thememap_more_themetype_qita);//其他
        }
    }

    /**
     * The production type is tested first, and the map type id matters only when it is 1. For
     * example, type 1 with id 3 gives the base label, while type 3 gives the group label whatever
     * the id. Type 1 with id 4 and type 5 both give the combine label, and unknown values give the
     * placeholder.
     */
    private String getMapType(int id, int type) {
        if (type == 1) {
            if (id == 1) {
                return getString(R.string.dialog_thememap_more_maptype_single);//独幅
            } else if (id == 2) {
                return getString(R.string.dialog_thememap_more_maptype_single_no);
            } else if (id == 3) {
                return getString(R.string.dialog_thememap_more_maptype_base);
            } else if (id == 4) {
                return getString(R.string.dialog_thememap_more_maptype_combine);//组合
            } else {
                return getString(R.string.dialog_thememap_more_maptype_no);
            }
        } else if (type == 2) {
            return getString(R.string.dialog_thememap_more_maptype_twin);
        } else if (type == 3) {
            return getString(R.string.dialog_thememap_more_maptype_group);
        } else if (type == 4) {
            return getString(R.string.dialog_thememap_more_maptype_atlas);//地图集
        } else if (type == 5) {
            return getString(R.string.dialog_thememap_more_maptype_combine);//组合
        } else {
            return getString(R.string.dialog_thememap_more_maptype_no);
        }
    }
}
