// Stand-in for the view accessors that the kotlin-android-extensions plugin generates for
// layout activity_invitation_poster (kotlinx.android.synthetic): each id of the layout as a property of Activity.
package kotlinx.android.synthetic.main.activity_invitation_poster

import android.app.Activity
import android.view.View
import com.norreza.epwk_lib.widget.WkRelativeLayout
import com.stx.xhb.androidx.XBanner
import com.norreza.weike.android.R

/**
 * Each access repeats findViewById and throws if absent, unlike the plugin's cached, unchecked
 * views.
 */
val Activity.loadview: WkRelativeLayout get() = findViewById<WkRelativeLayout>(R.id.loadview)!!
val Activity.banner: XBanner get() = findViewById<XBanner>(R.id.banner)!!
val Activity.ll_wxhy: View get() = findViewById<View>(R.id.ll_wxhy)!!
val Activity.ll_wxpyq: View get() = findViewById<View>(R.id.ll_wxpyq)!!
