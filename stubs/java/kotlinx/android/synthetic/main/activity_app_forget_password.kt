// Stand-in for the view accessors that the kotlin-android-extensions plugin generates for
// layout activity_app_forget_password (kotlinx.android.synthetic): each id of the layout as a property of Activity.
package kotlinx.android.synthetic.main.activity_app_forget_password

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.norreza.weike.android.R

/**
 * Each access repeats findViewById and throws if the id is absent, whereas the plugin caches views
 * without that check.
 */
val Activity.tv_code: TextView get() = findViewById<TextView>(R.id.tv_code)!!
val Activity.tv_summit: View get() = findViewById<View>(R.id.tv_summit)!!
val Activity.cet_phone: EditText get() = findViewById<EditText>(R.id.cet_phone)!!
val Activity.cet_code: EditText get() = findViewById<EditText>(R.id.cet_code)!!
val Activity.cet_password: EditText get() = findViewById<EditText>(R.id.cet_password)!!
val Activity.cet_password_again: EditText get() = findViewById<EditText>(R.id.cet_password_again)!!
