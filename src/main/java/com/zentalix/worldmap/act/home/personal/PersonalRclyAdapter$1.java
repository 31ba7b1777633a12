package com.zentalix.worldmap.act.home.personal;

import android.content.Context;

import com.zalnefen.app.custom.utils.ToastUtils;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.bean.PraiseListResult;
import com.zentalix.worldmap.net.bean.ShareGraffitiResult;

/**
 * Share callback for a graffiti entry not yet shared. On code 200 it builds the link from the id
 * and worldmapid the server returns, then opens the share popup.
 */
class PersonalRclyAdapter$1 implements RetrofitEngineCallback<ShareGraffitiResult> {
    final PersonalRclyAdapter adapter;

    final Context context;

    final PersonalRclyAdapter.PraiseThemeViewHolder holder;

    final String imgUrl;

    final PraiseListResult.ContentBean bean;

    PersonalRclyAdapter$1(PersonalRclyAdapter adapter, Context context, PersonalRclyAdapter.PraiseThemeViewHolder holder, String imgUrl, PraiseListResult.ContentBean bean) {
        this.adapter = adapter;
        this.context = context;
        this.holder = holder;
        this.imgUrl = imgUrl;
        this.bean = bean;
    }

    @Override
    public void onSuccess(ShareGraffitiResult shareGraffitiResult) {
        // A null result or a failure does nothing. Any code other than 200 shows the server's
        // message as a toast.
        if (shareGraffitiResult != null) {
            if (shareGraffitiResult.getCode() == 200) {
                ShareGraffitiResult.ContentBean shareBean = shareGraffitiResult.getContent();
                String shareUrl = "http://share.server.example?share=true" + "&drawId=" + shareBean.getId() + "&worldmapid=" + shareBean.getWorldmapid();
                new PersonalRclyAdapter.ShareTask(this.context, holder.llThemeItem.getRootView(), imgUrl, shareUrl, bean.getTitle(), bean.getContent()).execute();
            } else {
                ToastUtils.showToast(context, shareGraffitiResult.getMessage());
            }
        }
    }

    @Override
    public void onFailure(String errorMsg) {

    }
}
