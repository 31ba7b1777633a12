/*
 * Runs the sign-in screen: a phone number plus an SMS code, or a social-platform authorization
 * through the share SDK, each leading to a backend login made through MeNetUtils. The phone path
 * first asks the backend for a code, then posts number and code with LoginListener as the
 * callback. For QQ, WeChat and Sina, authListener receives the uid and access token and passes
 * them to the backend with OtherLoginCallback. On a status of "0" both callbacks write the session
 * and profile into shared preferences, then open HomeActivity and finish this screen.
 */
package com.zentalix.worldmap.act.user

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zentalix.common.utils.SharedPrefUtils
import com.zentalix.common.utils.ToastUtils
import com.zentalix.worldmap.R
import com.zentalix.worldmap.act.home.HomeActivity
import com.zentalix.worldmap.net.RetrofitEngineCallback
import com.zentalix.worldmap.net.bean.LoginResult
import com.zentalix.worldmap.net.bean.UVerifyResp
import com.zentalix.worldmap.net.bean.ULoginPhoneResp
import com.zentalix.worldmap.net.bean.ULoginResp
import com.zentalix.worldmap.utils.CountDownTimerUtils
import com.zentalix.worldmap.utils.LocaleUtils
import com.zentalix.worldmap.utils.MeNetUtils
import com.zentalix.worldmap.utils.MySpannableString
import com.zentalix.worldmap.utils.PackageUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import java.util.Locale
import java.util.regex.Pattern
import timber.log.Timber

 class LoginActivity : AppCompatActivity() {
     /**
      * Each of these getters runs findViewById again on every access, so they return null before
      * setContentView; onInit, which is the only code that reads them, runs after the layout is
      * set.
      */
     private val btn_login_with_phone get() = findViewById<View>(R.id.btn_login_with_phone)
     private val tv_login_agr get() = findViewById<TextView>(R.id.tv_login_agr)
     private val et_login_phone get() = findViewById<EditText>(R.id.et_login_phone)
     private val et_login_verify_number get() = findViewById<EditText>(R.id.et_login_verify_number)
     private val tv_login_get_verify get() = findViewById<TextView>(R.id.tv_login_get_verify)
     private val ll_login_with_qq get() = findViewById<View>(R.id.ll_login_with_qq)
     private val ll_login_with_wechat get() = findViewById<View>(R.id.ll_login_with_wechat)
     private val ll_login_with_sina get() = findViewById<View>(R.id.ll_login_with_sina)
     private val ll_login_with_katana get() = findViewById<View>(R.id.ll_login_with_katana)

     /**
      * Set in onCreate before any click listener exists; the listeners still call it with ?. so a
      * null value skips the request without a toast.
      */
     var netUtils: MeNetUtils? = null

     /**
      * The three callbacks are built at construction and keep a reference to this activity, which
      * they use for preferences, toasts and startWorldMap.
      */
     val otherLoginCallback = OtherLoginCallback(this)

     val loginListener = LoginListener(this)

     val loginCallback = LoginCallback(this)

     override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
         // On API 23 and up the layout is drawn behind a transparent status bar; this runs before
         // setContentView so the flags apply when the content is first laid out.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
             val decorView = window.decorView
             val vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
             decorView.systemUiVisibility = vis
             window.statusBarColor = Color.TRANSPARENT
         }
         setContentView(R.layout.activity_login)
         // Created before onInit so it already exists when the first click listener can fire.
         netUtils = MeNetUtils()
         onInit()
     }

     private fun onInit() {
         //获取当前语言类型
         val userLocale = LocaleUtils(this).getUserLocale()
         // Locale.equals compares language, country and variant, so only a bare English locale
         // picks the English drawable: Locale.US, for example, is not equal to Locale.ENGLISH and
         // falls to the default background.
         if (Locale.SIMPLIFIED_CHINESE == userLocale) {
             btn_login_with_phone.setBackgroundResource(R.drawable.login_btn_bg)
         } else if (Locale.ENGLISH == userLocale) {
             btn_login_with_phone.setBackgroundResource(R.drawable.login_btn_bg_en2)
         } else {
             btn_login_with_phone.setBackgroundResource(R.drawable.login_btn_bg)
         }

         // Clears any plain click listener, leaving taps on the agreement text to the clickable
         // span handled by LinkMovementMethod.
         tv_login_agr.setOnClickListener(null)
         /*构造“登录即同意 用户协议”*/
         val tvLoginAgr = resources.getString(R.string.login_with_agree)
         val tvLoginAgrUser = resources.getString(R.string.login_user_agreement)

         // The text is the agree phrase, a space, then the agreement label; the span is given to
         // MySpannableString for that label, and underlineM() supplies the text set on the view.
         MySpannableString(this, "${tvLoginAgr} $tvLoginAgrUser").first(tvLoginAgrUser).applySpan(object:ClickableSpan() {
             override fun onClick(v: View) {
                 Timber.e(tvLoginAgrUser)
                 startUserAgr()
             }
             // Overrides the default link colour so the label is drawn white and underlined.
             override fun updateDrawState(ds: TextPaint) {
                 ds.color = Color.WHITE
                 ds.isUnderlineText = true  //添加下划线，不设置的话就没有下划线
             }
         }).run {
             with(tv_login_agr) {
                 // A transparent highlight stops a coloured background from showing while the link
                 // is pressed.
                 setHighlightColor(Color.TRANSPARENT)
                 movementMethod = LinkMovementMethod.getInstance()
                 text = underlineM()

             }
         }


         // Only checks that both fields are non-blank; the phone format is checked by
         // checkPhoneNum only on the get-code button, so a number typed here is sent as entered.
         btn_login_with_phone.setOnClickListener {
             //phone
             if (et_login_phone.text.isBlank()) {
                 ToastUtils.showToast(this@LoginActivity, R.string.hint_phone_input)
             } else if(et_login_verify_number.text.isBlank()){
                 ToastUtils.showToast(this@LoginActivity, R.string.hint_vcode_input)
             } else {
                 //loginListener
                 netUtils?.loginWithPhone(et_login_phone.text.toString(), et_login_verify_number.text.toString(), loginListener)
             }
         }

         // Each platform button first checks that its client app is installed and toasts a hint
         // otherwise; getPlatformInfo then reports back through authListener, which is read at
         // click time.
         ll_login_with_qq.setOnClickListener {
             // 第三方登录
             if(PackageUtils.isQQClientAvailable(this)) {
                 UMShareAPI.get(this@LoginActivity).getPlatformInfo(this@LoginActivity, SHARE_MEDIA.QQ,  this@LoginActivity.authListener)
             } else {
                 ToastUtils.showToast(this@LoginActivity, R.string.hint_install_qq)
             }
         }

         ll_login_with_wechat.setOnClickListener {
             if(PackageUtils.isWeixinAvilible(this)) {
                 UMShareAPI.get(this@LoginActivity).getPlatformInfo(this@LoginActivity, SHARE_MEDIA.WEIXIN,  this@LoginActivity.authListener)
             } else {
                 ToastUtils.showToast(this@LoginActivity, R.string.hint_install_wx)
             }
         }

         ll_login_with_sina.setOnClickListener {
             if(PackageUtils.isSinaClientAvailable(this)) {
                 UMShareAPI.get(this@LoginActivity).getPlatformInfo(this@LoginActivity, SHARE_MEDIA.SINA,  this@LoginActivity.authListener)
             } else {
                 ToastUtils.showToast(this@LoginActivity, R.string.hint_install_wb)
             }
         }

         ll_login_with_katana.setOnClickListener {
             if(PackageUtils.isFacebookClientAvailable(this)) {
                 UMShareAPI.get(this@LoginActivity).getPlatformInfo(this@LoginActivity, SHARE_MEDIA.FACEBOOK,  this@LoginActivity.authListener)
             } else {
                 ToastUtils.showToast(this@LoginActivity, R.string.hint_install_facebook)
             }
         }

         // Order of checks: blank number, then format, then the request, so only a number that
         // passes checkPhoneNum reaches getVerifyCode.
         tv_login_get_verify.setOnClickListener {
             if(et_login_phone.text.isBlank()) {
                 ToastUtils.showToast(this@LoginActivity, getString(R.string.hint_phone_input))
             }else if(!checkPhoneNum(et_login_phone.text!!.toString())) {//正则表达式验证电话号码
                 ToastUtils.showToast(this@LoginActivity, R.string.hint_phone_error)
             } else {
                 //send get number
                     netUtils?.getVerifyCode(et_login_phone.text.toString(), object : RetrofitEngineCallback<UVerifyResp> {
                         override fun onSuccess(t: UVerifyResp?) {
                             // The nullable String equals extension returns false for a null
                             // status or a null response, so those cases go to the message toast.
                             if (t?.status.equals("0")) {
                                 ToastUtils.showToast(this@LoginActivity, R.string.hint_vcode_send_success)
                                 // A new timer bound to the get-code view is built and started on
                                 // each successful send, and focus moves to the code field so the
                                 // user can type the code right away.
                                 val downTimer = CountDownTimerUtils(tv_login_get_verify, 10000, 1000)
                                 downTimer.start()
                                 et_login_verify_number.requestFocus()
                             } else {
                                 ToastUtils.showToast(this@LoginActivity, t?.message)
                             }
                         }
                         override fun onFailure(errorInfo: String?) {
                             ToastUtils.showToast(this@LoginActivity, R.string.hint_vcode_send_failed)
                         }
                     })
             }
         }
     }

     /**
      * Initialised with the other properties at construction, so it already exists when onInit
      * registers the platform buttons.
      */
     internal var authListener: UMAuthListener = object : UMAuthListener {
         override fun onStart(platform: SHARE_MEDIA) {
             Timber.d("登录的第三方平台是:" + platform)
         }
         override fun onComplete(platform: SHARE_MEDIA, action: Int, map: Map<String, String>) {
             // Logs every returned key; any key containing "token", such as "access_token", is
             // logged as "***" instead of its value.
             val it = map.keys
             for (key in it) {
                 // 不在日志中输出令牌
                 val value = if (key.contains("token")) "***" else map[key]
                 Timber.d("key值是：${key}  对应的具体值:${value}\n")
             }
             // QQ, WeChat and Sina each pass the map's "uid" and "access_token" entries to their
             // own backend login, all reporting to otherLoginCallback; a missing key gives null to
             // the call.
             when(platform) {
                 SHARE_MEDIA.QQ -> {
                     val usid = map["uid"]
                     val username = map["name"]
                     val userphoto = map["iconurl"]
                     val token = map["access_token"]
                     netUtils?.loginWithQQ(usid, token, otherLoginCallback)
                 }
                 SHARE_MEDIA.WEIXIN -> {
                     val usid = map["uid"]
                     val username = map["name"]
                     val userphoto = map["iconurl"]
                     val token = map["access_token"]
                     netUtils?.loginWithWechat(usid, token, otherLoginCallback)
                 }
                 SHARE_MEDIA.SINA -> {
                     val usid = map["uid"]
                     val username = map["name"]
                     val userphoto = map["iconurl"]
                     val token = map["access_token"]
                     netUtils?.loginWithSina(usid, token, otherLoginCallback)
                 }
                 else -> {
                 }
             }
             Timber.d("登录")
         }
         // The toast shows the throwable's message as is.
         override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
             Timber.d("登录失败" + t.message)
             ToastUtils.showToast(this@LoginActivity, t.message)
         }
         override fun onCancel(platform: SHARE_MEDIA, action: Int) {
             Timber.d("登录取消 action = $action ----- $platform")
             val hintM = resources.getString(R.string.hint_login_cancel)
             ToastUtils.showToast(this@LoginActivity, hintM)
         }
     }

     /**
      * Hands every activity result to the share SDK, which needs it so that getPlatformInfo can
      * deliver its result to authListener.
      */
     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
         super.onActivityResult(requestCode, resultCode, data)
         UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
     }

     //跳转世界地图
      private fun startWorldMap() {
          // finish() removes the login screen from the back stack, so back from HomeActivity does
          // not return here. The nested callbacks can call this private method because Kotlin
          // nested classes may reach private members of the outer class.
          startActivity(Intent(this@LoginActivity,HomeActivity::class.java))
          finish()
      }

     /**
      * The web page address and title are passed to X5WebViewActivity under the extra keys mUrl
      * and mTitle.
      */
     internal fun startUserAgr() {
         val userAgr = Intent(this, X5WebViewActivity::class.java)
         val userUrl = "http://agreement.example/userAgreement.html"
         val userTitle = "用户协议"
         userAgr.putExtra("mUrl", userUrl)
         userAgr.putExtra("mTitle",userTitle)
         startActivity(userAgr)
     }

     private fun startPrivacyAgr() {
         val userPriv = Intent(this, X5WebViewActivity::class.java)
         val privUrl = "http://privacy.example/wap/components/privacy.htm"
         val privTitle = "隐私协议"
         userPriv.putExtra("mUrl", privUrl)
         userPriv.putExtra("mTitle",privTitle)
         startActivity(userPriv)
     }

     /**
      * Stores the session after a QQ, WeChat or Sina login. activity is the
      * LoginActivity passed in, used for preferences, toasts and startWorldMap.
      */
     class OtherLoginCallback(val activity: LoginActivity) : RetrofitEngineCallback<ULoginResp> {
         /**
          * The session and profile are stored only when status is "0"; a null response fails that
          * test and the else branch toasts a null message.
          */
         override fun onSuccess(t: ULoginResp?) {
             Timber.e("登录返回信息: %s", t.toString())
             if ("0" == t?.status) {
                 //account login
                 SharedPrefUtils.putString(activity, "access_token", t?.token)
                 // token_type is always stored as "jwt", whatever the response holds.
                 SharedPrefUtils.putString(activity, "token_type", "jwt")
                 SharedPrefUtils.putBoolean(activity, "LOGIN_STATE", true)
                 // A string template prints null as the text "null", so a response without data
                 // stores USER_ID as "null" rather than leaving it unset.
                 SharedPrefUtils.putString(activity, "USER_ID", "${t?.data?.id}")
                 SharedPrefUtils.putString(activity, "USER_NAME", t?.data?.nickname)
                 SharedPrefUtils.putString(activity, "USER_INTRODUCE", t?.data?.bio)
                 SharedPrefUtils.putString(activity, "USER_PHOTO", t?.data?.avatar_url)
                 //第三方登陆未绑定手机号为非认证用户
                 if(TextUtils.isEmpty(t?.data?.mobile)){
                     SharedPrefUtils.putString(activity, "USER_PHONE", "")
                     SharedPrefUtils.putBoolean(activity, "BIND_PHONE_STATE", false)
                 }else {
                     SharedPrefUtils.putString(activity, "USER_PHONE", t?.data?.mobile)
                     SharedPrefUtils.putBoolean(activity, "BIND_PHONE_STATE", true)
                 }
                 //判断是否实名认证过
                 if(!TextUtils.isEmpty(t?.data?.real_name)) {
                     if(!TextUtils.isEmpty(t?.data?.id_card)) {
                         SharedPrefUtils.putBoolean(activity, "REAL_AUTH_STATE", true)
                     }else {
                         SharedPrefUtils.putBoolean(activity, "REAL_AUTH_STATE", false)
                     }
                 }else {
                     SharedPrefUtils.putBoolean(activity, "REAL_AUTH_STATE", false)
                 }
                 val hintM = activity.resources.getString(R.string.hint_login_success)
                 ToastUtils.showToast(activity, hintM)
                 // All preference writes come before startWorldMap, which finishes this activity.
                 activity.startWorldMap()
             } else {
                     ToastUtils.showToast(activity, t?.message)
             }
         }
         override fun onFailure(errorInfo: String?) {
             val hintM = activity.resources.getString(R.string.hint_login_failed)
             ToastUtils.showToast(activity, hintM)
         }
     }

     class LoginListener(val activity: LoginActivity) : RetrofitEngineCallback<ULoginPhoneResp> {
         /**
          * Same status test and preference keys as OtherLoginCallback, except that the success
          * toast is shown before the writes and USER_NAME can fall back to the phone number.
          */
         override fun onSuccess(t: ULoginPhoneResp?) {
             Timber.e("登录返回信息: %s", t.toString())
             if ("0" == t?.status) {
                 val hintM = activity.resources.getString(R.string.hint_login_success)
                 ToastUtils.showToast(activity, hintM)
                 //account login
                 SharedPrefUtils.putString(activity, "access_token", t?.token)
                 SharedPrefUtils.putString(activity, "token_type", "jwt")
                 SharedPrefUtils.putBoolean(activity, "LOGIN_STATE", true)
                 SharedPrefUtils.putString(activity, "USER_ID", "${t?.data?.id}")
                 SharedPrefUtils.putString(activity, "USER_INTRODUCE", t?.data?.bio)
                 // With an empty nickname and mobile "13812345678", USER_NAME is stored as
                 // "13812345678"; if both are empty the stored name is that empty or null mobile.
                 if(TextUtils.isEmpty(t?.data?.nickname)) {
                     SharedPrefUtils.putString(activity, "USER_NAME", t?.data?.mobile)
                 }else {
                     SharedPrefUtils.putString(activity, "USER_NAME", t?.data?.nickname)
                 }
                 SharedPrefUtils.putString(activity, "USER_PHOTO", t?.data?.avatar_url)
                 //未绑定手机号为非认证用户
                 if(TextUtils.isEmpty(t?.data?.mobile)){
                     SharedPrefUtils.putString(activity, "USER_PHONE", "")
                     SharedPrefUtils.putBoolean(activity, "BIND_PHONE_STATE", false)
                 }else {
                     SharedPrefUtils.putString(activity, "USER_PHONE", t?.data?.mobile)
                     SharedPrefUtils.putBoolean(activity, "BIND_PHONE_STATE", true)
                 }
                 //判断是否实名认证过
                 if(!TextUtils.isEmpty(t?.data?.real_name)) {
                     if(!TextUtils.isEmpty(t?.data?.id_card)) {
                         SharedPrefUtils.putBoolean(activity, "REAL_AUTH_STATE", true)
                     }else {
                         SharedPrefUtils.putBoolean(activity, "REAL_AUTH_STATE", false)
                     }
                 }else {
                     SharedPrefUtils.putBoolean(activity, "REAL_AUTH_STATE", false)
                 }

                 activity.startWorldMap()
             } else {
                 ToastUtils.showToast(activity, t?.message)
             }
         }
         /**
          * A transport failure logs the error text and shows the generic network-failure message
          * instead of it.
          */
         override fun onFailure(errorInfo: String?) {
             Timber.e("登录错误信息: %s", errorInfo)
             ToastUtils.showToast(activity, R.string.hint_network_failed)
         }
     }

     class LoginCallback(val activity: LoginActivity) : RetrofitEngineCallback<LoginResult> {
         override fun onSuccess(t: LoginResult?) {
             Timber.e("登录返回信息: %s", t.toString())
             SharedPrefUtils.putBoolean(activity, "LOGIN_STATE", true)
             SharedPrefUtils.putString(activity, "USER_ID", "${t?.content?.id}")
             SharedPrefUtils.putString(activity, "USER_NAME", t?.content?.realname)
             SharedPrefUtils.putString(activity, "USER_PHOTO", t?.content?.userphoto)
             val hintM = activity.resources.getString(R.string.hint_login_success)
             ToastUtils.showToast(activity, hintM)
             activity.startWorldMap()
         }
         override fun onFailure(errorInfo: String?) {
             Timber.e("登录错误信息: %s", errorInfo)
         }
     }

     class LoginClickableSpan(val activity:LoginActivity, val content:String): ClickableSpan() {
         override fun onClick(v: View) {
             ToastUtils.showToast(activity, content)
         }

         override fun updateDrawState(ds: TextPaint) {
             ds.isUnderlineText = true  //添加下划线，不设置的话就没有下划线
         }
     }

     /**
      * matches() needs the whole string to fit, so only 11-character inputs pass: a listed
      * three-character prefix followed by exactly eight digits. "13812345678" passes because "138"
      * fits 13[0-9] and "12345678" is eight digits; "12812345678" fails because no branch starts
      * with 12, and a leading "+86" fails at the first character.
      */
     fun checkPhoneNum(num: String): Boolean {
         val regex = "^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(14[5-9])|(166)|(19[8,9]))\\d{8}$"
         // The pattern is compiled again on every call.
         val p = Pattern.compile(regex)
         val m = p.matcher(num)
         return m.matches()
     }

}
