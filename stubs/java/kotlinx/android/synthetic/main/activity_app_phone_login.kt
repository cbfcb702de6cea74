// Stand-in for the view accessors that the kotlin-android-extensions plugin generates for
// layout activity_app_phone_login (kotlinx.android.synthetic): each id of the layout as a property of Activity.
package kotlinx.android.synthetic.main.activity_app_phone_login

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.norreza.epwk_lib.widget.WkRelativeLayout
import com.norreza.weike.android.R

/**
 * Every property here calls findViewById again on each access and throws a NullPointerException at
 * once when the id is not in the current layout; the plugin's accessors keep a per-Activity view
 * cache and hand back the view without that null check.
 */
val Activity.wk_relative_layout: WkRelativeLayout get() = findViewById<WkRelativeLayout>(R.id.wk_relative_layout)!!
val Activity.tv_akey_login: View get() = findViewById<View>(R.id.tv_akey_login)!!
val Activity.tv_change_phone: View get() = findViewById<View>(R.id.tv_change_phone)!!
val Activity.iv_akey_login_check: ImageView get() = findViewById<ImageView>(R.id.iv_akey_login_check)!!
val Activity.tv_code: TextView get() = findViewById<TextView>(R.id.tv_code)!!
val Activity.iv_code: ImageView get() = findViewById<ImageView>(R.id.iv_code)!!
val Activity.tv_login: View get() = findViewById<View>(R.id.tv_login)!!
val Activity.tv_username_login: View get() = findViewById<View>(R.id.tv_username_login)!!
val Activity.iv_qq: View get() = findViewById<View>(R.id.iv_qq)!!
val Activity.iv_wechat: View get() = findViewById<View>(R.id.iv_wechat)!!
val Activity.iv_weibo: View get() = findViewById<View>(R.id.iv_weibo)!!
val Activity.iv_check: ImageView get() = findViewById<ImageView>(R.id.iv_check)!!
val Activity.tv_ffxy: TextView get() = findViewById<TextView>(R.id.tv_ffxy)!!
val Activity.tv_akey_login_ffxy: TextView get() = findViewById<TextView>(R.id.tv_akey_login_ffxy)!!
val Activity.cet_phone: EditText get() = findViewById<EditText>(R.id.cet_phone)!!
val Activity.cet_graphics_code: EditText get() = findViewById<EditText>(R.id.cet_graphics_code)!!
val Activity.cet_code: EditText get() = findViewById<EditText>(R.id.cet_code)!!
val Activity.ll_code: View get() = findViewById<View>(R.id.ll_code)!!
val Activity.ll_more_login: View get() = findViewById<View>(R.id.ll_more_login)!!
val Activity.ll_akey_to_login: View get() = findViewById<View>(R.id.ll_akey_to_login)!!
val Activity.ll_phone_login: View get() = findViewById<View>(R.id.ll_phone_login)!!
