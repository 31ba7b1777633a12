/*
 * Shows today's recommended theme maps fetched from a remote service and returns a tapped entry as
 * a result bundle. onCreateView wires the back toolbar and the list, then starts one request
 * through RetrofitManager. The request runs on the io scheduler and is observed on the main
 * thread. Each response is re-serialised with Gson and decoded into ThemeOnlineObject items, which
 * are appended to the adapter. A tap builds the same position, type and list bundle that
 * ThemeItemOverView reads, sets it as this overview's result and pops.
 */
package com.veldavel.app.model.thememap;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.model.ModelManager;
import com.zalnefen.app.utils.SPUtils;
import com.google.gson.Gson;
import com.galmevik.RetrofitManager;
import com.galmevik.responseModel.ResponseMapList;
import com.veldavel.app.model.thememap.beans.ThemeOnlineObject;
import com.veldavel.app.model.thememap.views.PullToRefreshListView;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 今日推荐
 */
public class RecommendThemeOverView extends OverView {

    private PullToRefreshListView themelist;
    private ThemeListAdatper adater;
    private ImageView back;
    /**
     * @param context    上下文引用
     * @param bundle     Bundle参数
     */
    public RecommendThemeOverView(Context context, Bundle bundle) {
        // The base class gets an empty overview tag.
        super(context, "", bundle);
    }

    private void initThemelist(View view){
        adater=new ThemeListAdatper(getContext());

        themelist=view.findViewById(R.id.themelist);
        themelist.getRefreshableView().setAdapter(adater);
        themelist.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle result=new Bundle();
                result.putInt(ThemeItemOverView.RESULT_POSITION,position);
                result.putString(ThemeItemOverView.RESULT_ARGS_TYPE,ThemeModel.class.getName());
                // The whole current adapter list is passed, so the receiver can page through every
                // loaded item starting at position. Example: tapping row 4 sends position 3 plus
                // all rows.
                result.putSerializable(ThemeItemOverView.RESULT_LIST,adater.getList());
                setResult(result);
                OverViewManager.getIntance().pop();
            }
        });
    }

    private void initToolbar(View view){
       back=view.findViewById(R.id.toolbar_back);
       back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Back pops this overview and also pops the ThemeModel from ModelManager, whereas
               // an item tap pops only the overview.
               OverViewManager.getIntance().pop();
               ModelManager.getInstance().pop(getContext(),ThemeModel.class.getName());
           }
       });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view=inflater.inflate(R.layout.activity_recommend_theme,container);
        initToolbar(view);
        initThemelist(view);
        initRecommendData();
        return view;
    }

    /**
     * @annotation 初始化数据
     */
    private void initRecommendData(){
        // The authorization value is read from shared preferences under a fixed key and sent
        // unchanged as the request's authorization argument.
        String authorization= SPUtils.getSharedPreferencesData(getContext(),"tickect");
        RetrofitManager.getInstance().getRecommendMapService()
                .getRecommendTheme(authorization)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseMapList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only shows the exception message in a toast; the list keeps
                        // whatever it held, which is nothing on the first load.
                        Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ResponseMapList responseMapList) {
                        // The response is turned back into JSON and decoded by
                        // ThemeOnlineObject.decode. Rows are appended rather than replaced, so
                        // every onNext adds to the list.
                        List<ThemeOnlineObject> list=ThemeOnlineObject.decode(new Gson().toJson(responseMapList));
                        adater.add(list);
                        adater.notifyDataSetChanged();
                    }
                });
    }


}
