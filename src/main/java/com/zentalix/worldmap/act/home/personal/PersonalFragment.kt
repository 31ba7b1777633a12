/*
 * Shows a personal page whose layout depends on the stored LOGIN_STATE flag. When logged in, it
 * shows the nickname, bio and avatar from SharedPrefUtils and pages the user's published items
 * into a RecyclerView inside a PullToRefreshLayout. When logged out, it shows a container whose
 * header opens LoginActivity. Pages come from PersonalViewModel.getMePublishNetData for the
 * current currPage. Pull gestures post refresh or load-more runnables to a Handler, and onPause
 * removes any that are still pending. onResume compares the cached values with the stored ones and
 * reloads only what changed, while updateNum forwards counts from an Intent to the adapter.
 */
package com.zentalix.worldmap.act.home.personal

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalnefen.app.custom.utils.ToastUtils
import com.zentalix.common.utils.SharedPrefUtils
import com.zentalix.worldmap.R
import com.zentalix.worldmap.act.user.LoginActivity
import com.zentalix.worldmap.act.user.UserInfoActivity
import com.zentalix.worldmap.net.bean.PublishListResult
import com.zentalix.worldmap.net.manger.NetWorkManager
import com.zentalix.worldmap.utils.PullToRefreshLayout
import com.zentalix.worldmap.view.CircleImageView

import timber.log.Timber

/**
 * 个人信息UI
 */
class PersonalFragment : Fragment() {

    var personalViewModel: PersonalViewModel? = null
    /**
     * Login state recorded by the last initViews call; onResume rebuilds the whole screen only
     * when the stored flag no longer matches it.
     */
    private var isLogin: Boolean = false
    /**
     * avatar_url, name_str and bio_str cache the last values read from preferences, so onResume
     * can tell which field needs reloading.
     */
    private var avatar_url: String = ""
    private var name_str: String = ""
    private var bio_str: String = ""
    /**
     * Format template read from resources in initViews; loadBio fills it with bio_str through
     * String.format, so initViews must run before loadBio.
     */
    private var bio_start: String = ""
    /**
     * Backing list shared with every adapter that initViews creates; the code here never edits it
     * directly and passes page data through publishAdapter.reloadData instead.
     */
    private val publishDatas = arrayListOf<PublishListResult.ContentBean>()
    var publishAdapter: MePublishRclyAdapter? = null
    private var totalPage = 4
    /**
     * Zero-based page index. Refresh and a login change reset it to 0, and load-more increments it
     * before the request. For example, a failed request for page 2 rolls it back to 1.
     */
    var currPage = 0

    /**
     * Root view inflated in onCreateView, which the list observers use to find the pull layout and
     * the loading overlay.
     */
    private var v: View? = null

    /**
     * The ViewModel has to be assigned before getMePublishNetData runs, because that call does
     * nothing while personalViewModel is null. publishAdapter is only created later in initViews,
     * and the observer reaches it through a null-safe call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        personalViewModel = ViewModelProviders.of(this).get(PersonalViewModel::class.java)
        getMePublishNetData()
        v = inflater.inflate(R.layout.fragment_personal, container, false)
        initViews(v!!)
        return v
    }

    override fun onResume() {
        super.onResume()
        // Each differing value is reloaded. A login-state change rebuilds the whole screen
        // through initViews, which re-reads nickname, bio and avatar too, and requests the list.
        if (isLogin != SharedPrefUtils.getBoolean(context, "LOGIN_STATE", false)) {
            if (view != null) {
                initViews(view!!)
                // The first request after a login change starts again from the first page.
                currPage = 0
                getMePublishNetData()
            }
        } else {
            // With an unchanged login state, each field is compared on its own. For example, a
            // changed nickname alone triggers only loadNickname.
            if (avatar_url != SharedPrefUtils.getString(context, "USER_PHOTO", "")) {
                if (view != null) {
                    loadAvatar(view!!)
                }
            }
            if (name_str != SharedPrefUtils.getString(context, "USER_NAME", "")) {
                if (view != null) {
                    loadNickname(view!!)
                }
            }
            if (bio_str != SharedPrefUtils.getString(context, "USER_INTRODUCE", "")) {
                if (view != null) {
                    loadBio(view!!)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Removing the callbacks stops a delayed load from running after the pause. A pull made
        // less than 1500 ms before pausing is dropped.
        handler.removeCallbacks(loadMoreRunnable)
        handler.removeCallbacks(refreshRunnable)
    }

    /**
     * A Handler built with no arguments uses the Looper of the thread that constructs the
     * fragment, so both runnables run on that thread.
     */
    private var handler: Handler = Handler()
    /**
     * Each run asks for the next page and registers a new observer on the LiveData that the
     * ViewModel returns for that page.
     */
    private var loadMoreRunnable = object : Runnable {
        override fun run() {
            currPage += 1
            personalViewModel?.getMePublishNetData(context, currPage)?.observe(viewLifecycleOwner, object : Observer<PublishListResult> {
                override fun onChanged(result: PublishListResult) {
                    if (result.code == 200) {
                        // A missing or empty page stops the pull indicator and shows the
                        // no-more-pages text. currPage keeps its incremented value in this case.
                        if (result.content == null || result.content.size <= 0) {
                            v!!.findViewById<PullToRefreshLayout>(R.id.ptrl_me_publish).setCancel()
                            val text = context!!.resources.getString(R.string.rcly_load_nextpage_null_txt)
                            ToastUtils.showToast(context, text)
                        } else {
                            // Load-more passes false to reloadData, while the first-page path in
                            // getMePublishNetData passes true.
                            publishAdapter?.reloadData(result.content, false)
                        }
                    } else {
                        Timber.e("上拉加载我的发布列表错误信息: %s", result.message)
                        // Rolling back means the next pull asks for the same page again.
                        currPage -= 1
                        v?.findViewById<PullToRefreshLayout>(R.id.ptrl_me_publish)?.setCancel()
                        Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    private var refreshRunnable = object : Runnable {
        override fun run() {
            // A refresh always reloads from page 0.
            currPage = 0
            getMePublishNetData()
        }
    }

    /**
     * Runs from onCreateView and again from onResume when the login state changes, so it must be
     * safe to repeat. Each call builds a new adapter over the same publishDatas, and the divider
     * is added only once. It also refreshes isLogin, which onResume compares against later.
     */
    private fun initViews(v: View) {
        bio_start = resources.getString(R.string.me_fragment_bio)
        isLogin = SharedPrefUtils.getBoolean(context, "LOGIN_STATE", false)
        if (isLogin) {
            v.findViewById<ImageButton>(R.id.ib_personal_info_edit).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    go2PersonalInfo()
                }
            })
            v.findViewById<CircleImageView>(R.id.img_personal_avatar).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    go2PersonalInfo()
                }
            })

            // The logged-in layout shows the list and hides the placeholder container; the
            // logged-out branch below does the reverse.
            v.findViewById<PullToRefreshLayout>(R.id.ptrl_me_publish).visibility = View.VISIBLE
            v.findViewById<LinearLayout>(R.id.ll_personal_container).visibility = View.GONE

            loadNickname(v)
            loadBio(v)
            loadAvatar(v)

            publishAdapter = MePublishRclyAdapter(context, publishDatas)
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            v.findViewById<RecyclerView>(R.id.rv_me_publish_list).layoutManager = layoutManager
            v.findViewById<RecyclerView>(R.id.rv_me_publish_list).adapter = publishAdapter
            v.findViewById<RecyclerView>(R.id.rv_me_publish_list).setHasFixedSize(true)
            val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            context?.getDrawable(R.drawable.fg_home_rcly_item_div)?.let { decoration.setDrawable(it) }
            // This guard keeps repeated initViews calls from stacking extra dividers on the same
            // RecyclerView.
            if (v.findViewById<RecyclerView>(R.id.rv_me_publish_list).itemDecorationCount == 0) {
                v.findViewById<RecyclerView>(R.id.rv_me_publish_list).addItemDecoration(decoration)
            }

            v.findViewById<PullToRefreshLayout>(R.id.ptrl_me_publish).overScrollMode = View.OVER_SCROLL_NEVER
            // The pull header is an image that spins 360 degrees around its centre every 800 ms
            // and repeats without end.
            val topImg = ImageView(context)
            topImg.setImageDrawable(context!!.getDrawable(R.mipmap.ic_reloading))
            var animation = RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            animation.duration = 800
            animation.repeatCount = Animation.INFINITE
            animation.fillAfter = true
            topImg.animation = animation
            topImg.startAnimation(animation)

            var bottomTx = TextView(context)
            bottomTx.setText(R.string.rcly_net_loading_txt)
            // The TextView textSize setter takes scaled pixels, so this footer text is 13sp.
            bottomTx.textSize = 13.0f

            v.findViewById<PullToRefreshLayout>(R.id.ptrl_me_publish).setTopLayoutView(topImg)
            v.findViewById<PullToRefreshLayout>(R.id.ptrl_me_publish).setBottomLayoutView(bottomTx)

            // Gestures post their work with a 1500 ms delay instead of loading at once; onPause
            // cancels any that are still waiting.
            v.findViewById<PullToRefreshLayout>(R.id.ptrl_me_publish).setCanRefresh(true)
            v.findViewById<PullToRefreshLayout>(R.id.ptrl_me_publish).setDataListener(object : PullToRefreshLayout.PullToRefreshDataListener {
                override fun onLoadMoreData() {
                    handler.postDelayed(loadMoreRunnable, 1500)
                }

                override fun onRefreshData() {
                    handler.postDelayed(refreshRunnable, 1500)
                }
            })
        } else {
            // When logged out, tapping the message header opens LoginActivity.
            v.findViewById<RelativeLayout>(R.id.rl_personal_message)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            go2PersonalLogin()
                        }
                    })

            v.findViewById<PullToRefreshLayout>(R.id.ptrl_me_publish).visibility = View.GONE
            v.findViewById<LinearLayout>(R.id.ll_personal_container).visibility = View.VISIBLE
        }

        // The settings button and the four menu rows are wired in both login states. The rows open
        // PersonalListActivity with index 0 to 3.
        v.findViewById<ImageButton>(R.id.ib_personal_settings)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        go2PersonalSettings()
                    }
                })
        v.findViewById<LinearLayout>(R.id.ll_personal_menu1)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        go2PersonalList(0)
                    }
                })
        v.findViewById<LinearLayout>(R.id.ll_personal_menu2)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        go2PersonalList(1)
                    }
                })
        v.findViewById<LinearLayout>(R.id.ll_personal_menu3)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        go2PersonalList(2)
                    }
                })
        v.findViewById<LinearLayout>(R.id.ll_personal_menu4)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        go2PersonalList(3)
                    }
                })

        // The loading overlay starts hidden. getMePublishNetData shows it again only when the
        // first page comes back with no content.
        v.findViewById<LinearLayout>(R.id.ll_net_load_layout).visibility = View.GONE
    }

    private fun loadAvatar(v: View) {
        avatar_url = SharedPrefUtils.getString(context, "USER_PHOTO", "")
        // A blank stored URL skips the image load, so the avatar view keeps whatever it already
        // shows.
        if (!avatar_url.isNullOrBlank()) {
            NetWorkManager.loadPicture(context, avatar_url, v.findViewById<CircleImageView>(R.id.img_personal_avatar), 0, -1, R.drawable.personal_user_avatar)
        }
    }

    private fun loadNickname(v: View) {
        name_str = SharedPrefUtils.getString(context, "USER_NAME", "")
        v.findViewById<TextView>(R.id.tv_personal_name).text = name_str
    }

    private fun loadBio(v: View) {
        bio_str = SharedPrefUtils.getString(context, "USER_INTRODUCE", "")
        // An empty stored bio still shows the template, with an empty string in place of the bio.
        v.findViewById<TextView>(R.id.tv_personal_introduce).text = String.format(bio_start, bio_str)
    }

    private fun go2PersonalSettings() {
        val intent = Intent()
        context?.let { intent.setClass(it, SettingsActivity::class.java) }
        context?.startActivity(intent)
    }

    private fun go2PersonalLogin() {
        val intent = Intent()
        context?.let { intent.setClass(it, LoginActivity::class.java) }
        context?.startActivity(intent)
    }

    private fun go2PersonalInfo() {
        val intent = Intent()
        context?.let { intent.setClass(it, UserInfoActivity::class.java) }
        context?.startActivity(intent)
    }

    /**
     * The index extra is added only when context is not null, and PersonalListActivity reads it
     * under the key "index".
     */
    private fun go2PersonalList(index: Int) {
        val intent = Intent()
        context?.let {
            intent.setClass(it, PersonalListActivity::class.java)
            intent.putExtra("index", index)
        }
        context?.startActivity(intent)
    }

    /**
     * Requests the page at currPage. A 200 result with content, or any page after the first, goes
     * to reloadData(content, true) and hides the overlay. The first page with null content shows
     * the empty state instead.
     */
    fun getMePublishNetData() {
        // The observer is bound to this fragment's view lifecycle, so it stays active only while
        // the view does.
        personalViewModel?.getMePublishNetData(context, currPage)?.observe(viewLifecycleOwner, object : Observer<PublishListResult> {
            override fun onChanged(result: PublishListResult?) {
                if (result != null && result.code == 200) {
                    // On page 0, a null content goes to the empty state, but an empty non-null
                    // list still passes this check and goes to reloadData.
                    if (result.content != null || currPage != 0) {
                        publishAdapter?.reloadData(result.content, true)
                        v?.findViewById<LinearLayout>(R.id.ll_net_load_layout)!!.visibility = View.GONE
                    } else {
                        view!!.findViewById<PullToRefreshLayout>(R.id.ptrl_me_publish).setCancel()
                        v?.findViewById<LinearLayout>(R.id.ll_net_load_layout)!!.visibility = View.VISIBLE
                        v?.findViewById<ImageView>(R.id.iv_net_load_img)!!.visibility = View.VISIBLE
                        v?.findViewById<ImageView>(R.id.iv_net_load_img)!!.setImageResource(R.mipmap.ic_empty)
                        v?.findViewById<TextView>(R.id.tv_net_load_text)!!.visibility = View.VISIBLE
                        v?.findViewById<TextView>(R.id.tv_net_load_text)!!.setText(R.string.rcly_net_empty_txt)
                        // The reload button is hidden here, but it still gets a background and a
                        // listener that calls this method again for the current currPage.
                        v?.findViewById<TextView>(R.id.tv_net_reload_btn)!!.visibility = View.GONE
                        v?.findViewById<TextView>(R.id.tv_net_reload_btn)!!.setBackgroundResource(R.mipmap.ic_btn_refresh)
                        v?.findViewById<TextView>(R.id.tv_net_reload_btn)!!.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                getMePublishNetData()
                            }
                        })
                    }
                } else {
                    // A null result or a non-200 code stops the pull indicator and shows the
                    // result message as a toast; when the result is null, that message is null
                    // too.
                    view!!.findViewById<PullToRefreshLayout>(R.id.ptrl_me_publish).setCancel()
                    Toast.makeText(context, result?.message, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Missing count extras arrive as -1 and missing state extras as false. refreshClickItem in the
     * adapter applies them, and this method does not pick the item itself.
     */
    fun updateNum(data: Intent) {
        val praisenum = data.getIntExtra("praise_num", -1)
        val commentnum = data.getIntExtra("comment_num", -1)
        val collecnum = data.getIntExtra("collec_num", -1)
        val praisestate = data.getBooleanExtra("praise_state", false)
        val collecstate = data.getBooleanExtra("collec_state", false)

        publishAdapter?.refreshClickItem(praisenum, commentnum, collecnum, praisestate, collecstate)
    }
}
