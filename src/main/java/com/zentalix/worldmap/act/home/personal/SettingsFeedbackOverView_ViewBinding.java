/*
 * Binds SettingsFeedbackOverView's view fields by looking up each resource id in a source view,
 * and unbinds by setting them back to null. By ButterKnife's naming convention, this class is
 * paired with its target, and it is the Unbinder that the target stores and calls from onDestory.
 * The constructor must finish before the target's code reads any view field, and unbind can run
 * only once per instance.
 */
package com.zentalix.worldmap.act.home.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class SettingsFeedbackOverView_ViewBinding implements Unbinder {
    /**
     * Held so that unbind can reach the fields; it is set to null on unbind, and that null marks
     * the binding as already cleared.
     */
    private SettingsFeedbackOverView  target  ;

    public SettingsFeedbackOverView_ViewBinding(SettingsFeedbackOverView target)
    {
        // Uses the target itself as the view to search for ids.
        this(target, target);
    }

    public SettingsFeedbackOverView_ViewBinding(SettingsFeedbackOverView target, View source)
    {
        this  .target =  target  ;

        // findRequiredViewAsType looks up the id in source and casts it to the given class; the
        // quoted field name is used in the error message if the view is missing or has the wrong
        // type.
        target  .tvFeedbackBack  =  Utils  .findRequiredViewAsType(source, R.id .tv_feedback_back, "field 'tvFeedbackBack'", ImageView  . class);

        target  .tvFeedbackTitle  =  Utils  .findRequiredViewAsType(source, R.id .tv_feedback_title, "field 'tvFeedbackTitle'", TextView  . class);

        target  .tvFeedbackUpdate  =  Utils  .findRequiredViewAsType(source, R.id .tv_feedback_update, "field 'tvFeedbackUpdate'", TextView  . class);

        target  .rlFeedbackTopbar  =  Utils  .findRequiredViewAsType(source, R.id .rl_feedback_topbar, "field 'rlFeedbackTopbar'" , RelativeLayout  . class);

        target  .tvFeedbackContentLimit  =  Utils  .findRequiredViewAsType(source, R.id . tv_feedback_content_limit, "field 'tvFeedbackContentLimit'", TextView  . class);

        target  .etFeedbackContent  =  Utils  .findRequiredViewAsType(source, R.id . et_feedback_content, "field 'etFeedbackContent'", EditText  . class);

        target  .etFeedbackPhone =  Utils  .findRequiredViewAsType(source  ,R.id . et_feedback_phone, "field 'etFeedbackPhone'" , EditText .class);

        target  .tvFeedbackPicLimit  =  Utils  .findRequiredViewAsType(source, R.id . tv_feedback_pic_limit, "field 'tvFeedbackPicLimit'", TextView  . class);

        target  .ivFeedbackImg1  =  Utils  .findRequiredViewAsType(source, R.id . iv_feedback_img1, "field 'ivFeedbackImg1'", ImageView  . class);

        target  .ivFeedbackDel1  =  Utils  .findRequiredViewAsType(source, R.id . iv_feedback_del1, "field 'ivFeedbackDel1'", ImageView  . class);

        target  .rlFeedbackLayout1  =  Utils  .findRequiredViewAsType(source, R.id . rl_feedback_layout1, "field 'rlFeedbackLayout1'", RelativeLayout  . class);

        target  .ivFeedbackImg2  =  Utils  .findRequiredViewAsType(source, R.id . iv_feedback_img2, "field 'ivFeedbackImg2'", ImageView  . class);

        target  .ivFeedbackDel2  =  Utils  .findRequiredViewAsType(source, R.id . iv_feedback_del2, "field 'ivFeedbackDel2'", ImageView  . class);

        target  .rlFeedbackLayout2  =  Utils  .findRequiredViewAsType(source, R.id . rl_feedback_layout2, "field 'rlFeedbackLayout2'", RelativeLayout  . class);

        target  .ivFeedbackImg3  =  Utils  .findRequiredViewAsType(source, R.id . iv_feedback_img3, "field 'ivFeedbackImg3'", ImageView  . class);

        target  .ivFeedbackDel3  =  Utils  .findRequiredViewAsType(source, R.id . iv_feedback_del3, "field 'ivFeedbackDel3'", ImageView  . class);

        target  .rlFeedbackLayout3  =  Utils  .findRequiredViewAsType(source, R.id . rl_feedback_layout3, "field 'rlFeedbackLayout3'", RelativeLayout  . class);

        target  .ivFeedbackImg4  =  Utils  .findRequiredViewAsType(source, R.id . iv_feedback_img4, "field 'ivFeedbackImg4'", ImageView  . class);

        target  .ivFeedbackDel4  =  Utils  .findRequiredViewAsType(source, R.id . iv_feedback_del4, "field 'ivFeedbackDel4'", ImageView  . class);

        target  .rlFeedbackLayout4  =  Utils  .findRequiredViewAsType(source, R.id . rl_feedback_layout4, "field 'rlFeedbackLayout4'", RelativeLayout  . class);

        target  .ivFeedbackImg5  =  Utils  .findRequiredViewAsType(source, R.id . iv_feedback_img5, "field 'ivFeedbackImg5'", ImageView  . class);

        target  .ivFeedbackDel5  =  Utils  .findRequiredViewAsType(source, R.id . iv_feedback_del5, "field 'ivFeedbackDel5'", ImageView  . class);

        target  .rlFeedbackLayout5  =  Utils  .findRequiredViewAsType(source, R.id . rl_feedback_layout5, "field 'rlFeedbackLayout5'", RelativeLayout  . class);

        // The row whose padding onInit reads to size the five image slots.
        target  .llAllPics  =  Utils  .findRequiredViewAsType(source, R.id . ll_all_pics, "field 'llAllPics'", LinearLayout  . class);
     }

    @Override
    public void unbind() {
        SettingsFeedbackOverView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target  ==  null)throw  new IllegalStateException( "Bindings already cleared." ) ;
        // Cleared before the fields so the binding counts as spent even while the nulling below
        // runs.
        this .target = null;

        // Each field is set to null so the target stops holding the views; any target code that
        // runs after this must treat these fields as possibly null.
        target.tvFeedbackBack  = null;

        target.tvFeedbackTitle  = null;

        target.tvFeedbackUpdate = null;

        target.rlFeedbackTopbar = null;

        target.tvFeedbackContentLimit = null;

        target.etFeedbackContent = null;

        target.etFeedbackPhone = null;

        target.tvFeedbackPicLimit = null;

        target.ivFeedbackImg1 = null;

        target.ivFeedbackDel1 = null;

        target.rlFeedbackLayout1 = null;

        target.ivFeedbackImg2 = null;

        target.ivFeedbackDel2 = null;

        target.rlFeedbackLayout2 = null;

        target.ivFeedbackImg3 = null;

        target.ivFeedbackDel3 = null;

        target.rlFeedbackLayout3 = null;

        target.ivFeedbackImg4 = null;

        target.ivFeedbackDel4 = null;

        target.rlFeedbackLayout4 = null;

        target.ivFeedbackImg5 = null;

        target.ivFeedbackDel5 = null;

        target.rlFeedbackLayout5 = null;

        target.llAllPics = null;


    }
}
