/*
 * Asks the user to type the characters of a captcha image. While the view is built, it requests
 * the image from CommonRepository with a fresh device UUID and decodes the Base64 payload into a
 * bitmap. Tapping the image or calling suanxin repeats the request. Confirm checks that the input
 * is exactly four characters, then passes it to the listener together with the uuid of the last
 * image that loaded successfully. Since the uuid field changes only on success, a failed reload
 * keeps the previous uuid paired with the image still on screen.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norreza.epwk_lib.cache.SplashManager
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.MyCountDownTimer
import com.norreza.epwk_lib.widget.WKToast
import com.norreza.weike.android.R
import com.norreza.weike.android.repository.CommonRepository
import com.norreza.weike.android.widget.ClearEditText
import com.flyco.dialog.widget.base.BaseDialog
import com.hjq.toast.ToastUtils

class TXYZMDialog (context: Context,private var commonRepository: CommonRepository): BaseDialog<TXYZMDialog>(context,true) {
    private lateinit var iv_close: ImageView
    private lateinit var ll_code: LinearLayout
    private lateinit var iv_code: ImageView
    private lateinit var img_code: ClearEditText
    private lateinit var tv_comfirm: TextView
    private var confirmBtnClickListener: IOnConfirmBtnClickListener?=null
    private var getCodeBtnClickListener:IOnGetCodeClickListener?=null
    private var myCountDownTimer: MyCountDownTimer?=null
    private var isCounting = false
    /**
     * Holds the uuid of the latest successful captcha load and stays empty until one succeeds, so
     * an early confirm sends an empty uuid.
     */
    private var uuid = ""
    private var graphicsCode = ""
    private val splashManager: SplashManager by lazy {
        SplashManager.getInstance(context)
    }

    init {
        // The back key closes the dialog, but taps outside it do not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }


    override fun onCreateView(): View {
        widthScale(.8f)
        val view = View.inflate(context, R.layout.dialog_tx_yanzheng, null)
        iv_close = view.findViewById<ImageView>(R.id.iv_close)!!
        ll_code = view.findViewById<LinearLayout>(R.id.ll_code)!!
        iv_code = view.findViewById<ImageView>(R.id.iv_code)!!
        img_code = view.findViewById<ClearEditText>(R.id.cet_graphics_code)!!
        // Tapping the image requests a new captcha, which replaces the image and uuid only if it
        // succeeds.
        iv_code.setOnClickListener {
            captchaShow()
        }
        // The first load starts while the view is still being built; the bitmap is set later, when
        // the callback arrives.
        captchaShow()
        tv_comfirm = view.findViewById<TextView>(R.id.tv_comfirm)!!

        return view
    }

    override fun setUiBeforShow() {
        iv_close.setOnClickListener {
            dismiss()
        }

        tv_comfirm.setOnClickListener {
            val strCode = img_code.text.toString()
            // Only the length is checked: "ab1" (3 chars) shows the toast and stops, "ab12"
            // passes; the content itself is left to the listener.
            if (strCode.length != 4) {
                WKToast.show(context, "请输入4位数的验证码")
                return@setOnClickListener
            }
            // The dialog stays open after confirm; with no listener set, the click does nothing
            // further.
            confirmBtnClickListener?.onConfirm(strCode,uuid)
        }

    }

    // Loads the captcha image (Base64 encoded) for a fresh device uuid
    private fun captchaShow() {
        // This local uuid shadows the field and is copied into it only inside the success branch
        // below.
        var uuid = DeviceUtil.getUUID()
        commonRepository.loadCaptcha("common_channel", uuid, {
            // Both status true and non-null data are required; otherwise the current image and
            // uuid stay unchanged.
            if (it.status && it.data != null) {
                this.uuid = uuid
                val bytes = Base64.decode(it.data.base64,Base64.DEFAULT)
                // decodeByteArray returns null for bytes it cannot decode, which leaves the
                // ImageView empty.
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size);
                iv_code.setImageBitmap(bitmap)
            }
        }, {
            // On failure, a toast shows the error's displayMessage and the field state is
            // untouched.
            ToastUtils.show(it.displayMessage)
        })

    }

    fun setOnConfirmBtnClickListener(confirmBtnClickListener: IOnConfirmBtnClickListener):TXYZMDialog{
        this.confirmBtnClickListener = confirmBtnClickListener
        return this
    }

    fun setOnGetCodeBtnClickListener(getCodeBtnClickListener:IOnGetCodeClickListener):TXYZMDialog{
        this.getCodeBtnClickListener = getCodeBtnClickListener
        return this
    }
    /**
     * Reloads the captcha from outside and returns this for chaining.
     */
    fun suanxin(): TXYZMDialog{
        captchaShow()
        return this
    }

    interface IOnGetCodeClickListener{
        fun onGetCode(imgCode:String)
    }

    /**
     * Receives the typed four-character code and the uuid tied to the displayed image.
     */
    interface IOnConfirmBtnClickListener{
        fun onConfirm(code:String,uuid:String)
    }
}
