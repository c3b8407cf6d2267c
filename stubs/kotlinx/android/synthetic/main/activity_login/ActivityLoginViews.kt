// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_login (the compiler plugin
// that made them is gone from Kotlin): one extension property per view id that LoginActivity.kt uses, by findViewById.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.norrezo.shortvideo.R

/**
 * Each read runs findViewById anew and throws when the id is absent; the plugin cached views per
 * activity and gave null instead.
 */
val Activity.tv_privacy: TextView get() = findViewById<TextView>(R.id.tv_privacy)!!
val Activity.tv_phone_login: View get() = findViewById<View>(R.id.tv_phone_login)!!
val Activity.tv_pass_login: View get() = findViewById<View>(R.id.tv_pass_login)!!
val Activity.tv_setting: View get() = findViewById<View>(R.id.tv_setting)!!
val Activity.iv_banner: View get() = findViewById<View>(R.id.iv_banner)!!
val Activity.layout_wx_login: View get() = findViewById<View>(R.id.layout_wx_login)!!
val Activity.iv_wx_login: View get() = findViewById<View>(R.id.iv_wx_login)!!
val Activity.tv_zfb_login: View get() = findViewById<View>(R.id.tv_zfb_login)!!
val Activity.cb_protocol: CheckBox get() = findViewById<CheckBox>(R.id.cb_protocol)!!
val Activity.tv_check: TextView get() = findViewById<TextView>(R.id.tv_check)!!
val Activity.tv_read_agree: View get() = findViewById<View>(R.id.tv_read_agree)!!
val Activity.bg_two_image: View get() = findViewById<View>(R.id.bg_two_image)!!
val Activity.bg_three_image: View get() = findViewById<View>(R.id.bg_three_image)!!
