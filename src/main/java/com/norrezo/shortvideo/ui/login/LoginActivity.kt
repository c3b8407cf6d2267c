/*
 * Shows a login panel in a bottom sheet over three cross-fading background images, with Alipay,
 * WeChat, phone and password sign-in. The Alipay and WeChat buttons first require the agreement
 * checkbox, then show a loading dialog and fetch third-party credentials. They pass those to
 * ApiService with a nested callback, which hands the JSON reply to handleLoginResponse to store
 * the user, post LoginEvent and close the screen. The background loop starts in onResume and is
 * driven by AnimationHandler messages and an end listener, then cancelled in onPause.
 * updateAgreementIcon keeps tv_check in step with the checkbox.
 */
package com.norrezo.shortvideo.ui.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dorbero.base.mei.BaseApplication
import com.dorbero.base.mei.base.BaseActivity
import com.dorbero.base.mei.entity.UserInfoEntity
import com.dorbero.base.mei.utils.ParseJsonUtils
import com.norrezo.shortvideo.MyApplication
import com.norrezo.shortvideo.R
import com.norrezo.shortvideo.utils.SocialUtil
import com.norrezo.shortvideo.widget.WSURLSpan
import com.umeng.analytics.MobclickAgent

import app.api.ApiService
import app.api.Router
import app.alipay.AlipayHelper
import app.dialog.LoadingDialog
import lib.video.app.dialog.WelcomeDialog
import ads.mediation.SplashAdManager
import app.event.LoginEvent
import modules.base.core.common.manager.UploadManager
import app.api.AppConfig
import common.statusbar.StatusBarUtil
import common.storage.SpUtils
import common.util.toast.ToastUtil
import app.ui.view.dialog.base.BaseDialog
import modules.http.client.callback.HttpCallback

import com.zhouyou.http.exception.ApiException

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_login.*

import net.arvin.socialhelper.callback.SocialLoginCallback
import net.arvin.socialhelper.entities.ThirdInfoEntity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/ws/login")
class LoginActivity : BaseActivity() {
    /**
     * Filled from the "id" route extra only when initView calls ARouter.inject, so it holds the
     * empty default until then.
     */
    @Autowired(name = "id")
    @JvmField
    var loginId: String = ""
    /**
     * At most one dialog is kept: showLoadingDialog dismisses any earlier one before replacing it,
     * and onDestroy dismisses whatever is left.
     */
    var loadingDialog: LoadingDialog? = null
    lateinit var containerLayout: RelativeLayout
    /**
     * Assigned in initView; loadData reads it, so calling loadData before initView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sheetBehavior: BottomSheetBehavior<RelativeLayout>
    /**
     * Nullable because the three animators are built in initView; startBackgroundAnimation, the
     * handler and onPause all reach them through safe calls.
     */
    var bgOneAnimator: ObjectAnimator? = null
    var bgTwoAnimator: ObjectAnimator? = null
    var bgThreeAnimator: ObjectAnimator? = null

    /**
     * Created with the activity on the main thread, so its messages run there and may touch views
     * directly.
     */
    var handler = AnimationHandler()

    override fun loadData() {
        // Expanding the sheet that initView left hidden slides the login panel into view.
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Dismisses only a showing dialog and keeps the reference, so repeated calls do nothing more.
     */
    fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) loadingDialog!!.dismiss()
        }
    }

    override fun initView() {
        ARouter.getInstance().inject(this)
        containerLayout = findViewById(R.id.rl_container)
        sheetBehavior = BottomSheetBehavior.from(containerLayout)
        sheetBehavior.peekHeight = 0
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        // The callback is set after the sheet is first hidden, so that initial hide does not
        // trigger the close path below.
        sheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // With a peek height of 0, collapsing the sheet closes the screen
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> finish()
                    // A hide is turned into a collapse, which the case above turns into finish, so
                    // dismissing the sheet ends the activity.
                    BottomSheetBehavior.STATE_HIDDEN -> sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })


        // Ten keyframes are spread evenly over nine intervals, so over 3500 ms the first image
        // stays opaque and fades out in the last ~389 ms. The second fades in over its first ~444
        // ms and out over its last ~444 ms. The third fades in over ~333 ms and stays visible.
        val bgOneAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f)
        val bgTwoAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.1f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f)
        val bgThreeAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.1f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f)

        // The "one" pair shrinks from 1.2 to 1 while the "two" pair grows from 1 to 1.2, so
        // consecutive images zoom in opposite directions.
        val scaleOneX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f, 1f)
        val scaleOneY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f, 1f)

        val scaleTwoX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f)
        val scaleTwoY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f)

        bgOneAnimator = ObjectAnimator.ofPropertyValuesHolder(
                findViewById<ImageView>(R.id.bg_one_image),
                bgOneAlpha,
                scaleOneX,
                scaleOneY
        ).setDuration(3500)

        bgTwoAnimator = ObjectAnimator.ofPropertyValuesHolder(
                findViewById<ImageView>(R.id.bg_two_image),
                bgTwoAlpha,
                scaleTwoX,
                scaleTwoY
        ).setDuration(4000)

        // The third background reuses the scale holders of the first one
        bgThreeAnimator = ObjectAnimator.ofPropertyValuesHolder(
                findViewById<ImageView>(R.id.bg_three_image),
                bgThreeAlpha,
                scaleOneX,
                scaleOneY
        ).setDuration(3000)

        // When the third image finishes, the cycle starts over from the first image.
        bgThreeAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                startBackgroundAnimation()
            }
        })

        tv_privacy.text = buildPrivacyText()
        // LinkMovementMethod makes the URL spans clickable, and the transparent highlight avoids a
        // colored box on tap.
        tv_privacy.movementMethod = LinkMovementMethod.getInstance()
        tv_privacy.setHighlightColor(resources.getColor(R.color.transparent))

        tv_phone_login.visibility = if (MyApplication.isOpenSmsVerify) View.VISIBLE else View.GONE
        if (MyApplication.isCJBVersion) {
            tv_phone_login.visibility = if (MyApplication.isOpenCJBSmsVerify) View.VISIBLE else View.GONE
        }
        tv_phone_login.visibility = View.VISIBLE
        tv_phone_login.setOnClickListener { Router.openRegister(1) }
        tv_pass_login.setOnClickListener { Router.openPasswordLogin() }
        tv_setting.setOnClickListener { Router.openSettings() }
        // Only in debug builds does a long press open the environment screen; the lambda returns
        // true so the long press is consumed either way.
        iv_banner.setOnLongClickListener { if (BaseApplication.isDebug) startActivity(Intent(activity, EnvironmentConstantActivity::class.java));true }
        // The whole WeChat row forwards to the icon's listener, so both go through the same
        // checkbox check.
        layout_wx_login.setOnClickListener { iv_wx_login.performClick() }
        tv_zfb_login.setOnClickListener {
            // Login is refused with a toast until the agreement checkbox is ticked.
            if (!cb_protocol.isChecked) {
                ToastUtil.showToast("请勾选用户协议 | 隐私条款")
                return@setOnClickListener
            }
            showLoadingDialog()
            AlipayHelper.getInstance().auth(this, object : AlipayHelper.AuthCallback {
                override fun onSuccess(s: String?) {
                    // Stored user info is cleared before the server call; it is saved again only
                    // by handleLoginResponse on a successful reply.
                    AppConfig.getInstance().clearUserInfo()
                    // AuthCodeLoginCallback routes the reply to handleLoginResponse, or dismisses
                    // the dialog on error.
                    ApiService.getInstance().loginByAliAuth(s, false, AuthCodeLoginCallback(this@LoginActivity))
                }

                override fun onFail() {
                    ToastUtil.showToast("授权失败")
                    dismissLoadingDialog()
                }
            })
        }
        iv_wx_login.setOnClickListener {
            if (!cb_protocol.isChecked) {
                ToastUtil.showToast("请勾选用户协议 | 隐私条款")
                return@setOnClickListener
            }
            showLoadingDialog()
            SocialUtil.socialHelper.loginWX(this@LoginActivity, object : SocialLoginCallback {
                override fun loginSuccess(thirdInfoEntity: ThirdInfoEntity?) {
                    AppConfig.getInstance().clearUserInfo()
                    // The third-party entity is passed unchanged; WxLoginCallback handles the
                    // reply the same way as the Alipay path.
                    ApiService.getInstance().wxLogin(thirdInfoEntity, WxLoginCallback(this@LoginActivity));
                }

                override fun socialError(s: String?) {
                    ToastUtil.showToast(s)
                    dismissLoadingDialog()
                }
            })
        }
        tv_check.setOnClickListener {
            tv_read_agree.performClick()
        }
        // On agreement the checkbox is ticked, ad sign data is fetched and the SDKs are
        // initialised before the flag is saved. Later taps skip the dialog and just toggle the
        // checkbox.
        tv_read_agree.setOnClickListener {
            // The agreement dialog is shown until the user has agreed once
            if (!SpUtils.getBoolean(activity, "is_show_welcome_dialog")) {
                var welcomeDialog = WelcomeDialog(activity)
                welcomeDialog.setListener(object : WelcomeDialog.Listener {
                    override fun onDisagree(weakDialog: BaseDialog) {
                        cb_protocol.isChecked = false
                        weakDialog.dismiss()
                    }

                    override fun onAgree(weakDialog: BaseDialog) {
                        cb_protocol.isChecked = true
                        updateAgreementIcon()
                        SplashAdManager.getInstance().fetchSignData()
                        val applicationContext = activity.applicationContext
                        MyApplication.initSdks(applicationContext)
                        SpUtils.putBoolean(activity, "is_show_welcome_dialog", true)
                        weakDialog.dismiss()
                    }
                })
                welcomeDialog.show()
            } else {
                cb_protocol.isChecked = !cb_protocol.isChecked
                updateAgreementIcon()
            }
        }
    }

    fun buildPrivacyText(): SpannableStringBuilder {

        // The span offsets are fixed character positions: the user link covers indices 0 to 6 and
        // the privacy link runs from 8 to the end, so changing the string resource's wording needs
        // new offsets.
        val ssb = SpannableStringBuilder(getString(R.string.str_register_bottom_tip))
        val userSpan = WSURLSpan(AppConfig.protocolurl, "用户协议")
        val privacySpan = WSURLSpan(AppConfig.privacyurl, "隐私条款")

        val mGreenForegroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.color_text_blue))
        ssb.setSpan(
                userSpan,
                0, 6,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        ssb.setSpan(
                privacySpan,
                8, ssb.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        return ssb
    }

    fun updateAgreementIcon() {
        // Both the glyph and its color change, so the icon shows the checkbox state without the
        // checkbox itself.
        if (cb_protocol.isChecked) {
            tv_check.text = getString(R.string.icon_agree_check_circle)
            tv_check.setTextColor(Color.parseColor("#FFA000"))
        } else {
            tv_check.text = getString(R.string.icon_agree_unselect_circle)
            tv_check.setTextColor(Color.parseColor("#979797"))
        }
    }

    fun showLoadingDialog() {
        // Closing the previous dialog first prevents stacked dialogs when a login button is tapped
        // twice.
        dismissLoadingDialog()
        loadingDialog = LoadingDialog(activity)
        loadingDialog?.show()
    }

    /**
     * Any non-null LoginEvent closes this screen, including events posted after logins finished on
     * the phone or password screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginEvent?) {
        if (event != null) {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 188 is handled; it uploads the first selected
        // item's path, so the result list needs at least one entry.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            val result: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            for (media: LocalMedia in result) {

            }

            for (index in result.size - 1 downTo 0){

            }
            UploadManager.getInstance().upload(result[0].path, object : UploadManager.UploadCallback {
                override fun onSuccess(filePath: String?) {
                }

                override fun onFail(errorMsg: String?) {
                }

            })
            return
        }
    }

    /**
     * A nested, not inner, class, so it keeps the activity in its own field. Success goes to
     * handleLoginResponse, and any ApiException dismisses the dialog and shows a fixed failure
     * toast.
     */
    class WxLoginCallback constructor(activity: LoginActivity) : HttpCallback<String>() {
        override fun onSuccess(s: String?) {
            loginActivity?.handleLoginResponse(s)
        }

        private val loginActivity: LoginActivity?

        init {
            loginActivity = activity
        }

        override fun onError(e: ApiException?) {
            loginActivity?.dismissLoadingDialog()
            ToastUtil.showToast("登录失败，请切换其他登录方式")
        }
    }

    /**
     * Same behavior as WxLoginCallback, used for the Alipay authorization login.
     */
    class AuthCodeLoginCallback constructor(activity: LoginActivity) : HttpCallback<String>() {
        override fun onSuccess(s: String?) {
            loginActivity?.handleLoginResponse(s)
        }

        private val loginActivity: LoginActivity?

        init {
            loginActivity = activity
        }

        override fun onError(e: ApiException?) {
            loginActivity?.dismissLoadingDialog()
            ToastUtil.showToast("登录失败，请切换其他登录方式")
        }
    }

    // Restarts the background cycle: first image now, second and third via the handler
    fun startBackgroundAnimation() {
        // Hiding the second and third images resets the stack so only the first shows while it
        // plays.
        bg_two_image.visibility = View.GONE
        bg_three_image.visibility = View.GONE
        bgOneAnimator?.start()
        // Timeline: image one runs 0 to 3500 ms and image two starts at 3150 ms, so they overlap
        // by 350 ms. Image three starts at 6750 ms, overlapping the end of image two (3150 + 4000
        // = 7150 ms), and finishes at 9750 ms, when its listener restarts the loop.
        handler.sendEmptyMessageDelayed(1, 3150)
    }

    fun handleLoginResponse(s: String?) {
        // Replies that arrive after the screen is closing are ignored, so no dialog or view is
        // touched then.
        if (isDestroyedOrFinishing) return
        val result = ParseJsonUtils.parseDataToResult(s, UserInfoEntity::class.java)
        // Success needs both an OK status and a non-null payload; otherwise the server's message
        // is toasted and the dialog closed.
        if (result.isOk && result.data != null) {
            dismissLoadingDialog()
            AppConfig.getInstance().saveUser(result.data as UserInfoEntity)
            MobclickAgent.onProfileSignIn((result.data as UserInfoEntity).account)
            // A failure while adding the token header is swallowed so the rest of the sign-in
            // still runs.
            try {
                BaseApplication.addHttpTokenHeader()
            } catch (e: Exception) {
            }
            MyApplication.setJPushAlias(applicationContext, (result.data as UserInfoEntity).userId)
            // This activity also subscribes to LoginEvent, so it receives its own event as
            // well.
            EventBus.getDefault().post(LoginEvent())
            finish()
        } else {
            ToastUtil.showToast(result.msg)
            dismissLoadingDialog()
        }
    }

    override fun onDestroy() {
        dismissLoadingDialog()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        // The loop restarts on every resume, starting again from the first image.
        startBackgroundAnimation()
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Cancelling stops the current image, and removing both message codes keeps the handler
        // from starting the next image while paused.
        bgOneAnimator?.cancel()
        bgTwoAnimator?.cancel()
        bgThreeAnimator?.cancel()

        handler.removeMessages(1)
        handler.removeMessages(2)

    }

    inner class AnimationHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Each message starts one image and queues the next step: code 1 shows image two, code
            // 2 shows image three.
            when (msg.what) {
                1 -> {
                    bg_two_image.visibility = View.VISIBLE
                    bgTwoAnimator?.start()
                    // Queued 3600 ms after image two starts, so image three begins before image
                    // two's 4000 ms run ends.
                    sendEmptyMessageDelayed(2, 3600)
                    // Removing any other pending copy of this code keeps a duplicate from
                    // restarting the same image.
                    removeMessages(1)
                }
                2 -> {
                    bg_three_image.visibility = View.VISIBLE
                    bgThreeAnimator?.start()
                    removeMessages(2)
                }
            }
        }
    }
}
