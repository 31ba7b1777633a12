/*
 * Binds the profile screen's views into the fields of a UserInfoActivity and clears them again.
 * The layout is a top bar followed by a series of rows. Each row except the avatar row binds four
 * views in the same order: a hint label, a small image, a value label and the RelativeLayout that
 * contains them. The avatar row binds the image, a hint and its container. Construction must come
 * after the content view is set, and unbind runs once to drop every reference.
 */
package com.zentalix.worldmap.act.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.view.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; its null state is what marks the bindings as
     * already cleared.
     */
    private UserInfoActivity target;

    /**
     * Searches from the window's decor view, so this form needs setContentView to have run on the
     * target first.
     */
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Takes an explicit root so the same lookups can be made against any view tree that holds
     * these ids.
     */
    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
        this.target = target;

        // The back control is typed as ImageView despite the tv prefix; the check uses the class
        // given here, so changing the layout to another widget type would make this lookup throw.
        target.tvUserInfoBack = Utils.findRequiredViewAsType(source, R.id.tv_user_info_back, "field 'tvUserInfoBack'", ImageView.class);
        // The title is checked as TextView, so any TextView subclass placed at this id would also
        // pass.
        target.tvUserInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_info_title, "field 'tvUserInfoTitle'", TextView.class);
        // The top-bar id rl_user_info_topbar also appears in the other user screens' bindings;
        // each lookup searches only its own source tree, so the shared id does not clash.
        target.rlUserInfoTopbar = Utils.findRequiredViewAsType(source, R.id.rl_user_info_topbar, "field 'rlUserInfoTopbar'", RelativeLayout.class);
        // The avatar is the only view bound as CircleImageView, a view class from the app's own
        // package; a plain ImageView at this id would fail the type check.
        target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", CircleImageView.class);
        target.tvUserAvatarHint = Utils.findRequiredViewAsType(source, R.id.tv_user_avatar_hint, "field 'tvUserAvatarHint'", TextView.class);
        target.rlUserAvatar = Utils.findRequiredViewAsType(source, R.id.rl_user_avatar, "field 'rlUserAvatar'", RelativeLayout.class);
        // From here each profile row repeats the same four bindings; adding a row means adding
        // four lookups here and four matching null assignments in unbind.
        target.tvUserNicknameHint = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname_hint, "field 'tvUserNicknameHint'", TextView.class);
        // The small images are bound as ImageView even though their names carry an ib prefix; an
        // ImageButton in the layout would still pass, since it extends ImageView.
        target.ibUserNicknameA = Utils.findRequiredViewAsType(source, R.id.ib_user_nickname_a, "field 'ibUserNicknameA'", ImageView.class);
        target.tvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvUserNickname'", TextView.class);
        target.rlUserNickname = Utils.findRequiredViewAsType(source, R.id.rl_user_nickname, "field 'rlUserNickname'", RelativeLayout.class);
        target.tvUserIntroduceHint = Utils.findRequiredViewAsType(source, R.id.tv_user_introduce_hint, "field 'tvUserIntroduceHint'", TextView.class);
        target.ibUserIntroduceA = Utils.findRequiredViewAsType(source, R.id.ib_user_introduce_a, "field 'ibUserIntroduceA'", ImageView.class);
        target.tvUserIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_user_introduce, "field 'tvUserIntroduce'", TextView.class);
        target.rlUserIntroduce = Utils.findRequiredViewAsType(source, R.id.rl_user_introduce, "field 'rlUserIntroduce'", RelativeLayout.class);
        target.tvUserAuthHint = Utils.findRequiredViewAsType(source, R.id.tv_user_auth_hint, "field 'tvUserAuthHint'", TextView.class);
        target.ibUserAuthA = Utils.findRequiredViewAsType(source, R.id.ib_user_auth_a, "field 'ibUserAuthA'", ImageView.class);
        target.tvUserAuth = Utils.findRequiredViewAsType(source, R.id.tv_user_auth, "field 'tvUserAuth'", TextView.class);
        target.rlUserAuth = Utils.findRequiredViewAsType(source, R.id.rl_user_auth, "field 'rlUserAuth'", RelativeLayout.class);
        target.tvUserSexHint = Utils.findRequiredViewAsType(source, R.id.tv_user_sex_hint, "field 'tvUserSexHint'", TextView.class);
        target.ibUserSexA = Utils.findRequiredViewAsType(source, R.id.ib_user_sex_a, "field 'ibUserSexA'", ImageView.class);
        target.tvUserSex = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'tvUserSex'", TextView.class);
        target.rlUserSex = Utils.findRequiredViewAsType(source, R.id.rl_user_sex, "field 'rlUserSex'", RelativeLayout.class);
        target.tvUserBsdHint = Utils.findRequiredViewAsType(source, R.id.tv_user_bsd_hint, "field 'tvUserBsdHint'", TextView.class);
        target.ibUserBsdA = Utils.findRequiredViewAsType(source, R.id.ib_user_bsd_a, "field 'ibUserBsdA'", ImageView.class);
        target.tvUserBsd = Utils.findRequiredViewAsType(source, R.id.tv_user_bsd, "field 'tvUserBsd'", TextView.class);
        target.rlUserBsd = Utils.findRequiredViewAsType(source, R.id.rl_user_bsd, "field 'rlUserBsd'", RelativeLayout.class);
        target.tvUserAddressHint = Utils.findRequiredViewAsType(source, R.id.tv_user_address_hint, "field 'tvUserAddressHint'", TextView.class);
        target.ibUserAddressA = Utils.findRequiredViewAsType(source, R.id.ib_user_address_a, "field 'ibUserAddressA'", ImageView.class);
        target.tvUserAddress = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'tvUserAddress'", TextView.class);
        target.rlUserAddress = Utils.findRequiredViewAsType(source, R.id.rl_user_address, "field 'rlUserAddress'", RelativeLayout.class);
        target.tvUserWorkHint = Utils.findRequiredViewAsType(source, R.id.tv_user_work_hint, "field 'tvUserWorkHint'", TextView.class);
        target.ibUserWorkA = Utils.findRequiredViewAsType(source, R.id.ib_user_work_a, "field 'ibUserWorkA'", ImageView.class);
        target.tvUserWork = Utils.findRequiredViewAsType(source, R.id.tv_user_work, "field 'tvUserWork'", TextView.class);
        target.rlUserWork = Utils.findRequiredViewAsType(source, R.id.rl_user_work, "field 'rlUserWork'", RelativeLayout.class);
        target.tvUserSchoolHint = Utils.findRequiredViewAsType(source, R.id.tv_user_school_hint, "field 'tvUserSchoolHint'", TextView.class);
        target.ibUserSchoolA = Utils.findRequiredViewAsType(source, R.id.ib_user_school_a, "field 'ibUserSchoolA'", ImageView.class);
        target.tvUserSchool = Utils.findRequiredViewAsType(source, R.id.tv_user_school, "field 'tvUserSchool'", TextView.class);
        target.rlUserSchool = Utils.findRequiredViewAsType(source, R.id.rl_user_school, "field 'rlUserSchool'", RelativeLayout.class);
        target.tvUserCompanyHint = Utils.findRequiredViewAsType(source, R.id.tv_user_company_hint, "field 'tvUserCompanyHint'", TextView.class);
        target.ibUserCompanyA = Utils.findRequiredViewAsType(source, R.id.ib_user_company_a, "field 'ibUserCompanyA'", ImageView.class);
        target.tvUserCompany = Utils.findRequiredViewAsType(source, R.id.tv_user_company, "field 'tvUserCompany'", TextView.class);
        target.rlUserCompany = Utils.findRequiredViewAsType(source, R.id.rl_user_company, "field 'rlUserCompany'", RelativeLayout.class);
        target.tvUserPhoneHint = Utils.findRequiredViewAsType(source, R.id.tv_user_phone_hint, "field 'tvUserPhoneHint'", TextView.class);
        target.ibUserPhoneA = Utils.findRequiredViewAsType(source, R.id.ib_user_phone_a, "field 'ibUserPhoneA'", ImageView.class);
        target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
        target.rlUserPhone = Utils.findRequiredViewAsType(source, R.id.rl_user_phone, "field 'rlUserPhone'", RelativeLayout.class);
        target.tvUserWechatHint = Utils.findRequiredViewAsType(source, R.id.tv_user_wechat_hint, "field 'tvUserWechatHint'", TextView.class);
        target.ibUserWechatA = Utils.findRequiredViewAsType(source, R.id.ib_user_wechat_a, "field 'ibUserWechatA'", ImageView.class);
        target.tvUserWechat = Utils.findRequiredViewAsType(source, R.id.tv_user_wechat, "field 'tvUserWechat'", TextView.class);
        target.rlUserWechat = Utils.findRequiredViewAsType(source, R.id.rl_user_wechat, "field 'rlUserWechat'", RelativeLayout.class);
        target.tvUserQqHint = Utils.findRequiredViewAsType(source, R.id.tv_user_qq_hint, "field 'tvUserQqHint'", TextView.class);
        target.ibUserQqA = Utils.findRequiredViewAsType(source, R.id.ib_user_qq_a, "field 'ibUserQqA'", ImageView.class);
        // The value field for this row is spelled tvUserQQ while its id and sibling fields use Qq;
        // the field name must match the activity's declaration exactly, not the id.
        target.tvUserQQ = Utils.findRequiredViewAsType(source, R.id.tv_user_qq, "field 'tvUserQQ'", TextView.class);
        target.rlUserQq = Utils.findRequiredViewAsType(source, R.id.rl_user_qq, "field 'rlUserQq'", RelativeLayout.class);
        // Last row bound; like every other lookup, a missing id here throws during construction,
        // so the activity fails at bind time instead of on first use.
        target.tvUserSinaHint = Utils.findRequiredViewAsType(source, R.id.tv_user_sina_hint, "field 'tvUserSinaHint'", TextView.class);
        target.ibUserSinaA = Utils.findRequiredViewAsType(source, R.id.ib_user_sina_a, "field 'ibUserSinaA'", ImageView.class);
        target.tvUserSina = Utils.findRequiredViewAsType(source, R.id.tv_user_sina, "field 'tvUserSina'", TextView.class);
        // 58 views are bound in total, and unbind clears the same 58.
        target.rlUserSina = Utils.findRequiredViewAsType(source, R.id.rl_user_sina, "field 'rlUserSina'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the fields can still be reset after this.target is cleared.
        UserInfoActivity target = this.target;
        // Repeated unbind is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is reset here in the same order; a field bound
        // above but left out here would keep its view alive after unbind.
        target.tvUserInfoBack = null;
        target.tvUserInfoTitle = null;
        target.rlUserInfoTopbar = null;
        target.imgUserAvatar = null;
        // Each assignment is independent, so their order has no effect; keeping the constructor's
        // order makes an omission easy to spot.
        target.tvUserAvatarHint = null;
        target.rlUserAvatar = null;
        target.tvUserNicknameHint = null;
        target.ibUserNicknameA = null;
        target.tvUserNickname = null;
        target.rlUserNickname = null;
        target.tvUserIntroduceHint = null;
        target.ibUserIntroduceA = null;
        target.tvUserIntroduce = null;
        target.rlUserIntroduce = null;
        target.tvUserAuthHint = null;
        target.ibUserAuthA = null;
        target.tvUserAuth = null;
        target.rlUserAuth = null;
        target.tvUserSexHint = null;
        target.ibUserSexA = null;
        target.tvUserSex = null;
        target.rlUserSex = null;
        target.tvUserBsdHint = null;
        target.ibUserBsdA = null;
        target.tvUserBsd = null;
        target.rlUserBsd = null;
        target.tvUserAddressHint = null;
        target.ibUserAddressA = null;
        target.tvUserAddress = null;
        target.rlUserAddress = null;
        target.tvUserWorkHint = null;
        target.ibUserWorkA = null;
        target.tvUserWork = null;
        target.rlUserWork = null;
        target.tvUserSchoolHint = null;
        target.ibUserSchoolA = null;
        target.tvUserSchool = null;
        target.rlUserSchool = null;
        target.tvUserCompanyHint = null;
        target.ibUserCompanyA = null;
        target.tvUserCompany = null;
        target.rlUserCompany = null;
        target.tvUserPhoneHint = null;
        target.ibUserPhoneA = null;
        target.tvUserPhone = null;
        target.rlUserPhone = null;
        target.tvUserWechatHint = null;
        target.ibUserWechatA = null;
        target.tvUserWechat = null;
        target.rlUserWechat = null;
        target.tvUserQqHint = null;
        target.ibUserQqA = null;
        target.tvUserQQ = null;
        target.rlUserQq = null;
        target.tvUserSinaHint = null;
        target.ibUserSinaA = null;
        target.tvUserSina = null;
        // After this line the activity holds no view from the bound layout, so any later access to
        // these fields in the activity yields null.
        target.rlUserSina = null;
    }
}
