/*
 * Each method here sends one RetrofitApi request and reports the outcome through two caller
 * lambdas. A method passes its arguments to one RetrofitApi call, in a few cases adding fixed
 * values, and pipes the stream through RxHelper.handleResult() and then
 * RxHelper.rxSchedulerHelper. It then subscribes: onSuccess gets the whole BaseBean wrapper, and
 * onError gets the throwable cast to ApiException. The only shared state is the
 * compositeDisposable inherited from BaseRepository. Every method adds its subscription there, so
 * disposing or clearing it cancels requests still in flight. The class enforces no order between
 * calls, so multi-step flows are chained by callers inside their callbacks.
 */
package com.norreza.weike.android.repository

import com.norreza.epwk_lib.model.SkillData
import com.milanix.networklib.bean.AppTools
import com.milanix.networklib.bean.Bahm
import com.milanix.networklib.bean.BankAddBean
import com.milanix.networklib.bean.BankBean
import com.milanix.networklib.bean.BankNewBean
import com.milanix.networklib.bean.BankSendBean
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CaiwuTypeBean
import com.milanix.networklib.bean.CardBean
import com.milanix.networklib.bean.CardNewBean
import com.milanix.networklib.bean.ChatInfosBean
import com.milanix.networklib.bean.ClassSkillBean
import com.milanix.networklib.bean.FaceBean
import com.milanix.networklib.bean.FinanceBean
import com.milanix.networklib.bean.FzPayBean
import com.milanix.networklib.bean.MessageBean
import com.milanix.networklib.bean.MsgHome
import com.milanix.networklib.bean.MsgXq
import com.milanix.networklib.bean.OpenHintBean
import com.milanix.networklib.bean.OrderBean
import com.milanix.networklib.bean.OrderInfoBean
import com.milanix.networklib.bean.OrderStatusBean
import com.milanix.networklib.bean.PayChannel
import com.milanix.networklib.bean.PayPhoneBean
import com.milanix.networklib.bean.RealNameBean
import com.milanix.networklib.bean.ShopCheck
import com.milanix.networklib.bean.ShopCheck1
import com.milanix.networklib.bean.ShopStateBean
import com.milanix.networklib.bean.SkillBase
import com.milanix.networklib.bean.SpszListBean
import com.milanix.networklib.bean.SummaryBean
import com.milanix.networklib.bean.SytBean
import com.milanix.networklib.bean.TKKBean
import com.milanix.networklib.bean.TaskLeiXingBean
import com.milanix.networklib.bean.TiXianBean
import com.milanix.networklib.bean.ToolData
import com.milanix.networklib.bean.Up
import com.milanix.networklib.bean.UserInfo
import com.milanix.networklib.bean.WdgjListBean
import com.milanix.networklib.bean.WithdrawData
import com.milanix.networklib.bean.ZYPayBean
import com.milanix.networklib.bean.ZyfwItemBean
import com.milanix.networklib.bean.ZyfwListBean
import com.milanix.networklib.bean.ZzfwItemBean
import com.milanix.networklib.bean.ZzfwListBean
import com.milanix.networklib.bean.witkey_tool_recommend
import com.milanix.networklib.helper.RxHelper
import com.milanix.networklib.helper.exception.ApiException
import com.milanix.networklib.http.RetrofitApi

/**
 * Declares no fields of its own. Each request needs only its arguments, the shared RetrofitApi
 * instance and the inherited compositeDisposable. RxJava's CompositeDisposable disposes anything
 * added after it has itself been disposed, so a method called after that point starts a
 * subscription that is cancelled at once and never reaches either callback.
 */
class MyRepository :BaseRepository() {

    /**
     * Passes status straight to getBankList and hands back the wrapped List<BankBean>. No
     * filtering or checking of status happens in this class.
     */
    fun bankList(
        status: String,
        onSuccess: (BaseBean<List<BankBean>>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // This chain is the template that every method repeats: build the request, apply
        // handleResult, apply rxSchedulerHelper with the response type spelled out, subscribe,
        // then register the Disposable. The explicit type argument must stay compatible with
        // onSuccess's parameter type, or the subscribe lambda will not compile.
        compositeDisposable.add(RetrofitApi.getInstance().getBankList(status)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<List<BankBean>>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Sends eleven card fields to the authbank endpoint, with authBankId last. All of them are
     * Strings, so swapping two at a call site, or in the forwarding list below, still compiles and
     * sends the wrong values without warning.
     */
    fun addEditBankCard(
        realname: String,
        bank_account: String,
        bank_name: String,
        bank_custom_name: String,
        prov: String,
        city: String,
        dist: String,
        bank_sub_name: String,
        mobile: String,
        default_card: String,
        authBankId: String,

        onSuccess: (BaseBean<BankAddBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // The forwarding order matches the parameter order one for one. When adding a field,
        // insert it at the same position in both lists.
        compositeDisposable.add(
            RetrofitApi.getInstance().authbank(realname, bank_account, bank_name,
                bank_custom_name, prov, city, dist, bank_sub_name, mobile, default_card, authBankId)
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper<BaseBean<BankAddBean>>())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Loads a single BankBean for authBankId, not a list as bankList does. The id is forwarded
     * without any check.
     */
    fun bankInfo(
        authBankId: String,

        onSuccess: (BaseBean<BankBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().bankInfo(authBankId)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<BankBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Calls deleteBank for authBankId. Void has no instances, so the returned wrapper carries no
     * usable data and onSuccess only tells the caller that the request did not fail.
     */
    fun deleteBank(
        authBankId: String,
        onSuccess: (BaseBean<Void?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().deleteBank(authBankId)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Void?>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Takes no arguments and returns an ArrayList<BankNewBean>. That is a mutable list type,
     * unlike the read-only List that bankList delivers.
     */
    fun bankSelectList(
        onSuccess: (BaseBean<ArrayList<BankNewBean>>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().bankSelectList()
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ArrayList<BankNewBean>>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * The RetrofitApi call made here is reg, not a method named after SMS. Search for reg when
     * tracing this request.
     */
    fun sendSms(
        authBankId: String,
        mobile: String,
        onSuccess: (BaseBean<BankSendBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().reg(authBankId, mobile)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<BankSendBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Forwards five strings to verifyaccount, including bank_img, which verifyaccount_addcard does
     * not send. The payload type BankAddBean? allows a missing data object, so onSuccess has to
     * check it before use.
     */
    fun verifyaccount(
        authBankId: String,
        oriTransId: String,
        phoneDynCode: String,
        transAmt: String,
        bank_img: String,
        onSuccess: (BaseBean<BankAddBean?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(
            RetrofitApi.getInstance()
                .verifyaccount(authBankId, oriTransId, phoneDynCode, transAmt, bank_img)
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper<BaseBean<BankAddBean?>>())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Takes the same arguments as sendSms but calls reg_addCard. The callback type lets both the
     * wrapper and its payload be null, so callers must null-check each before reading it.
     */
    fun sendSms_addcard(
        authBankId: String,
        mobile: String,
        onSuccess: (BaseBean<BankSendBean?>?) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().reg_addCard(authBankId, mobile)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<BankSendBean?>?>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Sends bank_a_id and mobile to checkpaid. bank_a_id and authBankId are separate parameter
     * names, and nothing in this class maps one to the other.
     */
    fun checkpaid(
        bank_a_id: String,
        mobile: String,
        onSuccess: (BaseBean<BankSendBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().checkpaid(bank_a_id, mobile)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<BankSendBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Calls cardSmsCode with bank_a_id alone. Unlike sendSms and sendSms_addcard, no phone number
     * is sent.
     */
    fun sendSmsCode(
        bank_a_id: String,
        onSuccess: (BaseBean<BankSendBean?>?) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().cardSmsCode(bank_a_id)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<BankSendBean?>?>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * checktranfer is typed Void?, so on success the caller receives no payload, only the fact
     * that the request completed without an error.
     */
    fun checktranfer(
        bank_a_id: String,
        onSuccess: (BaseBean<Void?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().checktranfer(bank_a_id)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Void?>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Works like verifyaccount but calls verifyaccount_addCard with four fields and no bank_img.
     * The wrapper itself may also be null in onSuccess.
     */
    fun verifyaccount_addcard(
        authBankId: String,
        oriTransId: String,
        phoneDynCode: String,
        transAmt: String,
        onSuccess: (BaseBean<BankAddBean?>?) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(
            RetrofitApi.getInstance()
                .verifyaccount_addCard(authBankId, oriTransId, phoneDynCode, transAmt)
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper<BaseBean<BankAddBean?>?>())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Forwards from_state unchanged to authInfo and delivers the RealNameBean wrapper.
     */
    fun authInfo(
        from_state: String,
        onSuccess: (BaseBean<RealNameBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().authInfo(from_state)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<RealNameBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Calls getSetDefaultUrl for one card. The callback receives a nullable BankAddBean inside a
     * nullable wrapper, not a plain string.
     */
    fun getSetDefaultUrl(
        authBankId: String,
        onSuccess: (BaseBean<BankAddBean?>?) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().getSetDefaultUrl(authBankId)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<BankAddBean?>?>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Sends money, card id, code and mobile to withdraw. money is a String and is not parsed here,
     * so a value such as "100.00" or "100" goes to the server exactly as typed.
     */
    fun withdraw(
        money: String,
        authBankId: String,
        code: String,
        mobile: String,
        onSuccess: (BaseBean<TiXianBean>?) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // The type argument BaseBean<TiXianBean>? is nullable to match onSuccess, which must
        // therefore handle a null wrapper.
        compositeDisposable.add(
            RetrofitApi.getInstance().withdraw(money, authBankId, code, mobile)
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper<BaseBean<TiXianBean>?>())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * authcash sends the same money and card id as withdraw but no code or mobile. Its nullable
     * BankSendBean result needs null checks.
     */
    fun authcash(
        money: String,
        authBankId: String,
        onSuccess: (BaseBean<BankSendBean?>?) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().authcash(money, authBankId)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<BankSendBean?>?>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Forwards the money string to wdfeerate unparsed, so any text the caller passes reaches the
     * request unchanged. Both the wrapper and the WithdrawData may be null.
     */
    fun wdfeerate(
        money: String,
        onSuccess: (BaseBean<WithdrawData?>?) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().wdfeerate(money)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<WithdrawData?>?>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * summary, isCard and isNewCard take no arguments. They differ only in the endpoint called and
     * the payload type returned.
     */
    fun summary(
        onSuccess: (BaseBean<SummaryBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().summary().compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<SummaryBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * isCard yields CardBean and isNewCard yields CardNewBean. They are independent requests, and
     * this class never combines or orders them.
     */
    fun isCard(
        onSuccess: (BaseBean<CardBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().isCard().compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<CardBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun isNewCard(
        onSuccess: (BaseBean<CardNewBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().isNewCard().compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<CardNewBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Forwards amount and acc_type unchanged to createRechargeOrder and returns an OrderBean.
     * Several methods below take an order_id string that this class never derives, so callers must
     * supply it themselves, for example from an earlier response.
     */
    fun createRechargeOrder(
        amount: String,
        acc_type: String,
        onSuccess: (BaseBean<OrderBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(
            RetrofitApi.getInstance().createRechargeOrder(amount, acc_type)
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper<BaseBean<OrderBean>>())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Fetches an OrderInfoBean for order_id. The id is passed through as given.
     */
    fun getOrderInfo(
        order_id: String,
        onSuccess: (BaseBean<OrderInfoBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().getOrderInfo(order_id)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<OrderInfoBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * payRender sends order_id and returns a SytBean.
     */
    fun payRender(
        order_id: String,
        onSuccess: (BaseBean<SytBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().payRender(order_id)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<SytBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Forwards acc_type to quickPayCardType and delivers a PayChannel.
     */
    fun quickPayCardType(
        acc_type: String,
        onSuccess: (BaseBean<PayChannel>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().quickPayCardType(acc_type)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<PayChannel>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Sends order_id and pay_method to createSpOrder and returns an FzPayBean.
     */
    fun createSpOrder(
        order_id: String,
        pay_method: String,
        onSuccess: (BaseBean<FzPayBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().createSpOrder(order_id, pay_method)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<FzPayBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Four positional strings go to openRecharge in the order order_id, bank_no, pay_method,
     * cardType. Since all are Strings, the call site must keep that order.
     */
    fun openRecharge(
        order_id: String,
        bank_no: String,
        pay_method: String,
        cardType: String,
        onSuccess: (BaseBean<ZYPayBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(
            RetrofitApi.getInstance()
                .openRecharge(order_id, bank_no, pay_method, cardType)
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper<BaseBean<ZYPayBean>>())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Takes order_charge_id, not order_id. Both the wrapper and the OrderStatusBean may be null,
     * unlike queryStatus below.
     */
    fun selectOrderCharge(
        order_charge_id: String,
        onSuccess: (BaseBean<OrderStatusBean?>?) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(
            RetrofitApi.getInstance().selectOrderCharge(order_charge_id)
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper<BaseBean<OrderStatusBean?>?>())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Each call issues exactly one queryStatus request. Any repeated checking has to be driven by
     * the caller, and every repeat adds another Disposable to the shared composite until it is
     * cleared.
     */
    fun queryStatus(
        order_id: String,
        onSuccess: (BaseBean<OrderStatusBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().queryStatus(order_id)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<OrderStatusBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Sends acc_type, id and month to createVipOrder. Its result is typed Void?, so unlike
     * createRechargeOrder no order object comes back.
     */
    fun createVipOrder(
        acc_type: String,
        id: String,
        month: String,
        onSuccess: (BaseBean<Void?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().createVipOrder(acc_type, id, month)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Void?>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Parameter order is vcode, order_id, mobile, with the code first. withdraw puts its code
     * after the ids, so check the order at call sites.
     */
    fun createBalancePay(
        vcode: String,
        order_id: String,
        mobile: String,
        onSuccess: (BaseBean<PayPhoneBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(
            RetrofitApi.getInstance().createBalancePay(vcode, order_id, mobile)
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper<BaseBean<PayPhoneBean>>())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * As a member with this signature, apply(amount, remarks, …) resolves here. A call like apply
     * { } with one lambda still resolves to Kotlin's standard scope function, because this member
     * cannot accept that argument list.
     */
    fun apply(
        amount: String,
        remarks: String,
        onSuccess: (BaseBean<Void?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(
            RetrofitApi.getInstance().apply(amount, remarks)
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper<BaseBean<Void?>>())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * getselecttype takes no arguments and returns a CaiwuTypeBean.
     */
    fun getselecttype(
        onSuccess: (BaseBean<CaiwuTypeBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().getselecttype()
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<CaiwuTypeBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * svcitem returns an ArrayList<ZyfwItemBean>, while toolitem below returns a single
     * ZzfwItemBean wrapper.
     */
    fun svcitem(
        onSuccess: (BaseBean<ArrayList<ZyfwItemBean>>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().svcitem().compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ArrayList<ZyfwItemBean>>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun toolitem(
        onSuccess: (BaseBean<ZzfwItemBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().toolitem().compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ZzfwItemBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * page is an Int here, while the other paged methods take page as a String. The remaining six
     * strings are forwarded as given.
     */
    fun financeList(
        type: String,
        direction: String,
        timetype: String,
        startime: String,
        endtime: String,
        page: Int,
        keyword: String,
        onSuccess: (BaseBean<FinanceBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // The fixed 20 sits between page and keyword, and callers cannot change it. toollist and
        // svclist pass the same value as the string "20" in the slot after page.
        compositeDisposable.add(
            RetrofitApi.getInstance().financeList(
                type,
                direction,
                timetype,
                startime,
                endtime,
                page,
                20,
                keyword
            )
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper<BaseBean<FinanceBean>>())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Sends phone and code to zhuxiao. The Void? result gives the caller no payload, only success
     * or failure.
     */
    fun zhuxiao(
        phone: String,
        code: String,
        onSuccess: (BaseBean<Void?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().zhuxiao(phone, code)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Void?>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * cancellationVerify takes no arguments and also returns no payload.
     */
    fun cancellationVerify(
        onSuccess: (BaseBean<Void?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().cancellationVerify()
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Void?>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Takes 23 string fields and forwards them in the same order. upgrade takes 23 too, but has
     * shop_type first and no from_state, so the two lists are not interchangeable.
     */
    fun authRlname2(
        auth_type: String,
        zone: String,
        realname: String,
        id_card: String,
        id_pic: String,
        leader_zone: String,
        leader: String,
        leader_starttime: String,
        leader_address: String,
        leader_type: String,
        certificate_expire_type: String,
        end_time: String,
        leader_card: String,
        leader_pic: String,
        leader_pic_back: String,
        leader_pic_hand: String,
        license_expired: String,
        from_state: String,
        vmobile: String,
        vcode: String,
        start_time: String,
        gender: String,
        license_expire_type: String,
        onSuccess: (BaseBean<Void?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // Positional forwarding with no names. A field inserted or dropped in one list shifts
        // every later value, and it still compiles because all are Strings.
        compositeDisposable.add(
            RetrofitApi.getInstance().authRlname2(
                auth_type,
                zone,
                realname,
                id_card,
                id_pic,
                leader_zone,
                leader,
                leader_starttime,
                leader_address,
                leader_type,
                certificate_expire_type,
                end_time,
                leader_card,
                leader_pic,
                leader_pic_back,
                leader_pic_hand,
                license_expired,
                from_state,
                vmobile,
                vcode,
                start_time,
                gender,
                license_expire_type
            )
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper<BaseBean<Void?>>())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Sends 14 fields to authRlname, with gender last. Unlike authRlname2, the result is a
     * FaceBean payload rather than Void?.
     */
    fun authRlname(
        auth_type: String,
        zone: String,
        realname: String,
        id_card: String,
        id_pic: String,
        id_pic_back: String,
        id_pic_hand: String,
        id_starttime: String,
        id_address: String,
        id_type: String,
        certificate_expire_type: String,
        end_time: String,
        start_time: String,
        gender: String,
        onSuccess: (BaseBean<FaceBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(
            RetrofitApi.getInstance().authRlname(
                auth_type,
                zone,
                realname,
                id_card,
                id_pic,
                id_pic_back,
                id_pic_hand,
                id_starttime,
                id_address,
                id_type,
                certificate_expire_type,
                end_time,
                start_time,
                gender
            )
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper<BaseBean<FaceBean>>())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Forwards five fields to repairRlnameInfo, with auth_type last, and gets no payload back.
     */
    fun repairRlnameInfo(
        id_address: String,
        start_time: String,
        leader_starttime: String,
        gender: String,
        auth_type: String,
        onSuccess: (BaseBean<Void?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(
            RetrofitApi.getInstance()
                .repairRlnameInfo(id_address, start_time, leader_starttime, gender, auth_type)
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper<BaseBean<Void?>>())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Takes 14 fields but calls RetrofitApi.review with 19 arguments. The extra five are supplied
     * inside this method.
     */
    fun review(
        id_pic: String,
        id_pic_back: String,
        id_pic_hand: String,
        leader_pic: String,
        leader_pic_back: String,
        leader_pic_hand: String,
        realname: String,
        id_card: String,
        auth_type: String,
        license_end_time: String,
        end_time: String,
        leader: String,
        leader_card: String,
        certificate_expire_type: String,
        onSuccess: (BaseBean<Void?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // The five "" literals fill review's trailing parameters, which this method does not
        // expose. Setting them would require adding parameters here.
        compositeDisposable.add(
            RetrofitApi.getInstance().review(
                id_pic,
                id_pic_back,
                id_pic_hand,
                leader_pic,
                leader_pic_back,
                leader_pic_hand,
                realname,
                id_card,
                auth_type,
                license_end_time,
                end_time,
                leader,
                leader_card,
                certificate_expire_type,
                "",
                "",
                "",
                "",
                ""
            )
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper<BaseBean<Void?>>())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Sends the three password strings followed by a fixed "1" as the fourth argument. newpwd and
     * cfmpwd are not compared in this method; both are forwarded.
     */
    fun resetPwd(
        oldpwd: String,
        newpwd: String,
        cfmpwd: String,
        onSuccess: (BaseBean<Void?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().resetPwd(oldpwd, newpwd, cfmpwd, "1")
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Void?>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Forwards type to withdrawNoticeMsg. The payload is a plain String rather than a bean.
     */
    fun withdrawNoticeMsg(
        type: String,
        onSuccess: (BaseBean<String>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().withdrawNoticeMsg(type)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<String>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * The method name differs from the call it makes, openSuperviseBank, which returns an
     * OpenHintBean.
     */
    fun openHint(
        onSuccess: (BaseBean<OpenHintBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().openSuperviseBank()
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<OpenHintBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Calls getFWMsg, with different capitalisation from this method. page and page_size are
     * Strings, so numbers must be converted by the caller.
     */
    fun getFwMsg(
        page: String,
        page_size: String,
        onSuccess: (BaseBean<MessageBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().getFWMsg(page, page_size)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<MessageBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Same as getFwMsg plus is_pretime, but calls getSPMsg.
     */
    fun getSpMsg(
        page: String,
        page_size: String,
        is_pretime: String,
        onSuccess: (BaseBean<MessageBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().getSPMsg(page, page_size, is_pretime)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<MessageBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Takes cf_type first, then the same paging fields and is_pretime as getSpMsg.
     */
    fun getSysMsg(
        cf_type: String,
        page: String,
        page_size: String,
        is_pretime: String,
        onSuccess: (BaseBean<MessageBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(
            RetrofitApi.getInstance().getSysMsg(cf_type, page, page_size, is_pretime)
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper<BaseBean<MessageBean>>())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Passes the ids list to deleteMsg as-is, including an empty list. The result is a MessageBean
     * wrapper.
     */
    fun deleteMsg(
        ids: List<String>,
        onSuccess: (BaseBean<MessageBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().deleteMsg(ids)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<MessageBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Calls msgDetail with msg_id and msg_type and returns an MsgXq.
     */
    fun msgXq(
        msg_id: String,
        msg_type: String,
        onSuccess: (BaseBean<MsgXq>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().msgDetail(msg_id, msg_type)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<MsgXq>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Marks messages through readMsg with a list, a type and the is_all string. readAllMsg below
     * uses a separate endpoint with no arguments.
     */
    fun readMsg(
        msg_ids: List<String>,
        msg_type: String,
        is_all: String,
        onSuccess: (BaseBean<MessageBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().readMsg(msg_ids, msg_type, is_all)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<MessageBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun readAllMsg(
        onSuccess: (BaseBean<MessageBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().readAllMsg()
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<MessageBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * msgIndex takes no arguments and returns an ArrayList<MsgHome>.
     */
    fun msgIndex(
        onSuccess: (BaseBean<ArrayList<MsgHome>>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().msgIndex()
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ArrayList<MsgHome>>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * shopStatue delivers a nullable ShopStateBean inside a nullable wrapper.
     */
    fun shopStatue(
        onSuccess: (BaseBean<ShopStateBean?>?) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().shopStatue()
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ShopStateBean?>?>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Calls RetrofitApi.check with type and returns ShopCheck1. openCheck further down returns the
     * different ShopCheck type.
     */
    fun shopCheck(
        type: String,
        onSuccess: (BaseBean<ShopCheck1>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().check(type)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ShopCheck1>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Forwards seven shop fields in order, using the same prov, city, dist sequence as
     * addEditBankCard.
     */
    fun openShop(
        shop_name: String,
        shop_desc: String,
        shop_type: String,
        prov: String,
        city: String,
        dist: String,
        address: String,
        onSuccess: (BaseBean<Void?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(
            RetrofitApi.getInstance().openShop(
                shop_name,
                shop_desc,
                shop_type,
                prov,
                city,
                dist,
                address
            )
                .compose(RxHelper.handleResult())
                .compose(RxHelper.rxSchedulerHelper<BaseBean<Void?>>())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Returns an Up payload, unlike authRlname2's Void?. shop_type leads the list, and vmobile
     * follows license_expired directly because there is no from_state.
     */
    fun upgrade(
        shop_type: String,
        auth_type: String,
        zone: String,
        realname: String,
        id_card: String,
        id_pic: String,
        leader_zone: String,
        leader: String,
        leader_starttime: String,
        leader_address: String,
        leader_type: String,
        certificate_expire_type: String,
        end_time: String,
        leader_card: String,
        leader_pic: String,
        leader_pic_back: String,
        leader_pic_hand: String,
        license_expired: String,
        vmobile: String,
        vcode: String,
        start_time: String,
        gender: String,
        license_expire_type: String,
        onSuccess: (BaseBean<Up>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // The compact layout hides the positions. Count carefully against the parameter list when
        // editing.
        compositeDisposable.add(RetrofitApi.getInstance().upgrade(shop_type,auth_type,
            zone,realname,id_card,id_pic,
            leader_zone,leader,leader_starttime,
            leader_address,leader_type,certificate_expire_type,
            end_time,leader_card,leader_pic,
            leader_pic_back,leader_pic_hand,license_expired,
            vmobile,vcode,start_time,gender,license_expire_type)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Up>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Sends shop_type to openCheck and delivers a ShopCheck.
     */
    fun openCheck(
        shop_type: String,
        onSuccess: (BaseBean<ShopCheck>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().openCheck(shop_type)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ShopCheck>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * getAppTool takes no arguments and returns an AppTools wrapper.
     */
    fun getAppTool(
        onSuccess: (BaseBean<AppTools>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().getAppTool()
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<AppTools>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * profile takes no arguments and delivers a UserInfo.
     */
    fun profile(
        onSuccess: (BaseBean<UserInfo>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().profile()
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<UserInfo>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Forwards gid to skillClassify. The SkillData type comes from epwk_lib rather than the
     * networklib bean package.
     */
    fun skillClassify(
        gid: String,
        onSuccess: (BaseBean<SkillData>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().skillClassify(gid)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<SkillData>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * skillRender takes no arguments and returns a SkillBase.
     */
    fun skillRender(
        onSuccess: (BaseBean<SkillBase>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().skillRender()
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<SkillBase>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * This overload makes the same skillClassify request as skillClassify above, with the same
     * result type.
     */
    fun industryApp(
        gid: String,
        onSuccess: (BaseBean<SkillData>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().skillClassify(gid)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<SkillData>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Overloads are picked by argument type: a String gid selects the one above and a List selects
     * this one. A literal null can only match this overload, because its parameter is
     * List<String>?.
     */
    fun industryApp(
        gids: List<String>?,
        onSuccess: (BaseBean<ClassSkillBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().industryApp(gids)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ClassSkillBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * skill_settle may be null and is forwarded unchanged, together with the skills string.
     */
    fun addSkill(
        skill_settle: List<String>?,
        skills: String,
        onSuccess: (BaseBean<Void?>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().addSkill(skill_settle,skills)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Void?>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Sends oriTransId then authBankId to getChangeUrl and returns a PayPhoneBean, the same type
     * as createBalancePay and getRetUrl.
     */
    fun getChangeUrl(
        oriTransId: String,
        authBankId: String,
        onSuccess: (BaseBean<PayPhoneBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().getChangeUrl(oriTransId,authBankId)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<PayPhoneBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Always passes the fixed "1" to toolHome, so callers have no argument to vary.
     */
    fun toolHome(
        onSuccess: (BaseBean<ToolData>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().toolHome("1")
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ToolData>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Forwards obj_type to recommends and returns a list of witkey_tool_recommend.
     */
    fun recommends(
        obj_type: String,
        onSuccess: (BaseBean<ArrayList<witkey_tool_recommend>>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().recommends(obj_type)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ArrayList<witkey_tool_recommend>>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Five caller strings plus a fixed one. The call order to RetrofitApi is the declaration order
     * with "20" inserted after page.
     */
    fun toollist(
        parentType: String,
        userType: String,
        status: String,
        page: String,
        timetype: String,
        onSuccess: (BaseBean<ZzfwListBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // The inserted "20" moves timetype from fifth position in this method to sixth in the
        // RetrofitApi call.
        compositeDisposable.add(RetrofitApi.getInstance().toollist(parentType,userType,status,page,
            "20",timetype)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ZzfwListBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * The fixed "20" goes after page, followed by timetype then status. svclist and toollist order
     * their trailing fields differently.
     */
    fun svclist(
        product: String,
        indus_id: String,
        page: String,
        timetype: String,
        status: String,
        onSuccess: (BaseBean<ZyfwListBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().svclist(product,indus_id,page,
            "20",timetype,status)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ZyfwListBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Sends payitem, standard, buyNum and product_id. The result is an OrderBean, the same type
     * createRechargeOrder returns.
     */
    fun buypayitem(
        payitem: String,
        standard: String,
        buyNum: String,
        product_id: String,
        onSuccess: (BaseBean<OrderBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().buypayitem(payitem,standard,buyNum,
            product_id)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<OrderBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Forwards tooltype to gettoolleft. The result has the same ArrayList<WdgjListBean> type that
     * toolData returns.
     */
    fun gettoolleft(
        tooltype: String,
        onSuccess: (BaseBean<ArrayList<WdgjListBean>>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().gettoolleft(tooltype)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ArrayList<WdgjListBean>>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * recordNumber takes no arguments and delivers a Bahm payload.
     */
    fun recordNumber(
        onSuccess: (BaseBean<Bahm>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().recordNumber()
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Bahm>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Sends bank_a_id to getRetUrl and returns a PayPhoneBean.
     */
    fun getRetUrl(
        bank_a_id: String,
        onSuccess: (BaseBean<PayPhoneBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().getRetUrl(bank_a_id)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<PayPhoneBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * matchMoneyMsg takes no arguments and returns an SpszListBean.
     */
    fun matchMoneyMsg(
        onSuccess: (BaseBean<SpszListBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().matchMoneyMsg()
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<SpszListBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * This method and the three match and status config methods after it use non-null Void rather
     * than Void?. Void has no instances either way, so no payload reaches onSuccess.
     */
    fun editmatchconfig(
        id: String,
        value: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().editmatchconfig(id,value)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Void>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Forwards type and value to addmatchconfig. editmatchconfig takes an id in the same first
     * position instead.
     */
    fun addmatchconfig(
        type: String,
        value: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().addmatchconfig(type,value)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Void>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Calls deletematchconfig, under a different name, with the id alone.
     */
    fun delmatchconfig(
        id: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().deletematchconfig(id)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Void>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Argument order is ifopen then type. That is reversed from addmatchconfig, where type comes
     * first.
     */
    fun editstatusconfig(
        ifopen: String,
        type: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().editstatusconfig(ifopen,type)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<Void>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * getTaskPayOrderAction and render both take task_id and both return a TKKBean, but they call
     * different endpoints.
     */
    fun getTaskPayOrderAction(
        task_id: String,
        onSuccess: (BaseBean<TKKBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().getTaskPayOrderAction(task_id)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<TKKBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    fun render(
        task_id: String,
        onSuccess: (BaseBean<TKKBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().render(task_id)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<TKKBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Like gettoolleft but adds item_code, and calls toolData.
     */
    fun toolData(
        tooltype: String,
        item_code: String,
        onSuccess: (BaseBean<ArrayList<WdgjListBean>>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().toolData(tooltype,item_code)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ArrayList<WdgjListBean>>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * status, model and page are all Strings, passed to taskEmployer in that order.
     */
    fun taskEmployer(
        status: String,
        model: String,
        page: String,
        onSuccess: (BaseBean<TaskLeiXingBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().taskEmployer(status,model,page)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<TaskLeiXingBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }

    /**
     * Takes uuids as a single String and passes it to chatinfos unchanged. Any combining of
     * several ids into that string is the caller's job.
     */
    fun chatinfos(
        uuids: String,
        onSuccess: (BaseBean<ChatInfosBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        compositeDisposable.add(RetrofitApi.getInstance().chatinfos(uuids)
            .compose(RxHelper.handleResult())
            .compose(RxHelper.rxSchedulerHelper<BaseBean<ChatInfosBean>>())
            .subscribe({ onSuccess(it) }, { onError(it as ApiException) }))
    }
}
