/*
 * Builds the four pages of the personal lists and wraps them in a pager adapter for the activity.
 * Page 1 is the comment list, and pages 0, 2 and 3 are PersonalZanOverView instances told their
 * page through a "type_id" argument. The views are kept in overViews so that updateNum can later
 * push count and state changes into each like-type page's adapter. getMePublishNetData separately
 * fetches one page of the user's publications into a new LiveData on each call.
 */
package com.zentalix.worldmap.act.home.personal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.bean.PublishListResult;
import com.zentalix.worldmap.utils.MeNetUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PersonalViewModel extends ViewModel {

    private MutableLiveData<String> mText;
    private MutableLiveData<PersonalVpAdapter> mViewpagerAdapter; //适配器
    private MutableLiveData<List<View>> overViews; //view列表
    private MutableLiveData<int[]> overViewTitles; //标题列表
    private MutableLiveData<PublishListResult> mePublishDatas;

    public PersonalViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is notifications fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }

    /*初始化适配器*/
    public MutableLiveData<PersonalVpAdapter> getViewPagerAdatper(Context context) {
        // Every call rebuilds the titles, views and adapter, so updateNum acts on the views from
        // the latest call.
        overViewTitles = new MutableLiveData<>();
        int[] titles = new int[]{R.string.me_fragment_agree, R.string.me_fragment_comment,
                R.string.me_fragment_collection, R.string.me_fragment_graffiti};
        overViewTitles.setValue(titles);
        // Must run before the adapter is built, since it fills overViews.
        getAdapterViews(context);

        mViewpagerAdapter = new MutableLiveData<>();
        PersonalVpAdapter adapter = new PersonalVpAdapter(context, overViews.getValue(), overViewTitles.getValue());
        mViewpagerAdapter.setValue(adapter);
        return mViewpagerAdapter;
    }

    private void getAdapterViews(Context context) {
        overViews = new MutableLiveData<>();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            views.add(createViewPagerItem(context, i));
        }
        overViews.setValue(views);
    }

    private View createViewPagerItem(Context context, int index) {
        /*初始化四个列表*/
        View view;
        // Example: index 1 gives the comment view, while indexes 0, 2 and 3 give like-type views
        // with type_id 0, 2 and 3.
        if (1 == index) {
            view = new PersonalComOverView(context, "", null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type_id", index);
            view = new PersonalZanOverView(context, "", bundle);
        }
        return view;
    }

    /*获取我的发布数据*/
    public MutableLiveData<PublishListResult> getMePublishNetData(Context context, int currpage) {
        // A fresh LiveData is made on each call, and mePublishDatas always points to the newest
        // one.
        final MutableLiveData<PublishListResult> callDatas = new MutableLiveData<>();
        mePublishDatas = callDatas;
        String userId = SharedPrefUtils.getString(context, "USER_ID", "");
        // With no stored user id, the returned LiveData never receives a value.
        if (!TextUtils.isEmpty(userId)) {
            new MeNetUtils().getMePublishList(userId, currpage, new RetrofitEngineCallback<PublishListResult>() {
                @Override
                public void onSuccess(PublishListResult object) {
                    Timber.e("我的发布列表信息: %s", object.toString());
                    callDatas.setValue(object);
                }

                @Override
                public void onFailure(String errorMessage) {
                    Timber.e("我的发布列表错误信息: %s", errorMessage);
                    // On failure, observers still get a value: an otherwise empty result that
                    // holds the error message.
                    PublishListResult publishResult = new PublishListResult();
                    publishResult.setMessage(errorMessage);
                    callDatas.setValue(publishResult);
                }
            });
        }
        return mePublishDatas;
    }

    /*更新赞和收藏点击后的数量和状态*/
    public void updateNum(int praiseNum, int commentNum, int collecNum, boolean praiseState, boolean collecState) {
        // overViews is only set in getAdapterViews, so this needs getViewPagerAdatper to have run
        // first.
        List<View> views = overViews.getValue();
        if (views != null) {
            for (int i = 0; i < views.size(); i++) { //遍历所有view更新
                View view = views.get(i);
                // Only like-type pages are updated; the comment page is left as it is.
                if (view instanceof PersonalZanOverView) {
                    PersonalZanOverView zanOverView = (PersonalZanOverView) view;
                    zanOverView.getAdapter().refreshClickItem(praiseNum, commentNum, collecNum, praiseState, collecState);
                } else if (view instanceof PersonalComOverView) {
                }
            }
        }
    }
}
