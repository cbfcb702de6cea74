/*
 * Declares every endpoint as a method that Retrofit turns into a POST. Field annotations become
 * form pairs in the body in declaration order. Each call returns a cold Observable that sends
 * nothing until subscribed. Every result is wrapped in BaseBean, and the shared handleResult turns
 * a false status into an ApiException carrying code and msg. Methods without fields drop
 * FormUrlEncoded, because Retrofit rejects a form-encoded method that has no Field.
 */
package com.milanix.networklib.http

import com.norreza.epwk_lib.model.SkillData
import com.norreza.epwk_lib.model.IndusData
import com.milanix.networklib.bean.*
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit 接口，RetrofitApi 创建；各方法为表单 POST，路径 "?do=/epwk/v1/模块/方法"，
 * RetrofitCreateHelper 的拦截器加密 "?do=" 之后的部分并签名
 */
interface Api {

    /**
     * Sends one status field; data parses as a List of full BankBean card records.
     */
    @POST("?do=/epwk/v1/bank/getBankList")
    @FormUrlEncoded
    fun getBankList(
        @Field("status") status: String
    ): Observable<BaseBean<List<BankBean>>>

    /**
     * All eleven fields are sent even when empty, since only null values are dropped and every
     * parameter is non-null; data parses as BankAddBean.
     */
    @POST("?do=/epwk/v1/bank/authbank")
    @FormUrlEncoded
    fun authbank(
        @Field("realname") realname: String,
        @Field("bank_account") bank_account: String,
        @Field("bank_name") bank_name: String,
        @Field("bank_custom_name") bank_custom_name: String,
        @Field("prov") prov: String,
        @Field("city") city: String,
        @Field("dist") dist: String,
        @Field("bank_sub_name") bank_sub_name: String,
        @Field("mobile") mobile: String,
        @Field("default_card") default_card: String,
        @Field("auth_bank_id") authBankId: String
    ): Observable<BaseBean<BankAddBean>>

    /**
     * Posts auth_bank_id and gets back one BankBean, the same type getBankList returns.
     */
    @POST("?do=/epwk/v1/bank/bankInfo")
    @FormUrlEncoded
    fun bankInfo(
        @Field("auth_bank_id") authBankId: String
    ): Observable<BaseBean<BankBean>>

    /**
     * Void? data: callers learn the outcome from status and msg alone.
     */
    @POST("?do=/epwk/v1/bank/deleteBank")
    @FormUrlEncoded
    fun deleteBank(
        @Field("auth_bank_id") authBankId: String
    ): Observable<BaseBean<Void?>>

    /**
     * No fields, so no form encoding; data is an ArrayList of BankNewBean, a different type from
     * BankBean.
     */
    @POST("?do=/epwk/v1/bank/bankSelectList")
    fun bankSelectList(): Observable<BaseBean<ArrayList<BankNewBean>>>

    /**
     * Posts the card id with mobile; data parses as BankSendBean.
     */
    @POST("?do=/epwk/v1/bank/reg")
    @FormUrlEncoded
    fun reg(
        @Field("auth_bank_id") authBankId: String,
        @Field("mobile") mobile: String
    ): Observable<BaseBean<BankSendBean>>

    /**
     * trans_amt and bank_img travel as strings; the nullable BankAddBean data must be
     * null-checked.
     */
    @POST("?do=/epwk/v1/bank/verifyaccount")
    @FormUrlEncoded
    fun verifyaccount(
        @Field("auth_bank_id") authBankId: String,
        @Field("ori_trans_id") oriTransId: String,
        @Field("phone_dyn_code") phoneDynCode: String,
        @Field("trans_amt") transAmt: String,
        @Field("bank_img") bank_img: String
    ): Observable<BaseBean<BankAddBean?>>

    /**
     * Same two fields as reg, but the BankSendBean data is nullable here.
     */
    @POST("?do=/epwk/v1/bank/reg_addCard")
    @FormUrlEncoded
    fun reg_addCard(
        @Field("auth_bank_id") authBankId: String,
        @Field("mobile") mobile: String
    ): Observable<BaseBean<BankSendBean?>>

    /**
     * Keys the card by bank_a_id rather than the auth_bank_id used above.
     */
    @POST("?do=/epwk/v1/bank/checkpaid")
    @FormUrlEncoded
    fun checkpaid(
        @Field("bank_a_id") bank_a_id: String,
        @Field("mobile") mobile: String
    ): Observable<BaseBean<BankSendBean>>

    /**
     * Only bank_a_id is sent; data is a nullable BankSendBean.
     */
    @POST("?do=/epwk/v1/bank/cardSmsCode")
    @FormUrlEncoded
    fun cardSmsCode(
        @Field("bank_a_id") bank_a_id: String
    ): Observable<BaseBean<BankSendBean?>>

    /**
     * Void? data; success is read from status alone.
     */
    @POST("?do=/epwk/v1/bank/checktranfer")
    @FormUrlEncoded
    fun checktranfer(
        @Field("bank_a_id") bank_a_id: String
    ): Observable<BaseBean<Void?>>

    /**
     * Like verifyaccount without bank_img: four fields and nullable BankAddBean data.
     */
    @POST("?do=/epwk/v1/bank/verifyaccount_addCard")
    @FormUrlEncoded
    fun verifyaccount_addCard(
        @Field("auth_bank_id") authBankId: String,
        @Field("ori_trans_id") oriTransId: String,
        @Field("phone_dyn_code") phoneDynCode: String,
        @Field("trans_amt") transAmt: String
    ): Observable<BaseBean<BankAddBean?>>

    /**
     * Data parses into the Serializable RealNameBean, so it can go into an Intent extra as it is.
     */
    @POST("?do=/epwk/v1/realauth/authInfo")
    @FormUrlEncoded
    fun authInfo(
        @Field("from_state") from_state: String
    ): Observable<BaseBean<RealNameBean>>

    /**
     * One id field; nullable BankAddBean data, as with verifyaccount.
     */
    @POST("?do=/epwk/v1/bank/getSetDefaultUrl")
    @FormUrlEncoded
    fun getSetDefaultUrl(
        @Field("auth_bank_id") authBankId: String
    ): Observable<BaseBean<BankAddBean?>>

    /**
     * money is sent as a string, so any formatting is left to the caller; data parses as
     * TiXianBean.
     */
    @POST("?do=/epwk/v1/withdraw/withdraw")
    @FormUrlEncoded
    fun withdraw(
        @Field("money") money: String,
        @Field("auth_bank_id") authBankId: String,
        @Field("code") code: String,
        @Field("mobile") mobile: String
    ): Observable<BaseBean<TiXianBean>>

    /**
     * Two string fields; nullable BankSendBean data.
     */
    @POST("?do=/epwk/v1/bank/authcash")
    @FormUrlEncoded
    fun authcash(
        @Field("money") money: String,
        @Field("auth_bank_id") authBankId: String
    ): Observable<BaseBean<BankSendBean?>>

    /**
     * Sends money as a string; data is a nullable WithdrawData.
     */
    @POST("?do=/epwk/v1/withdraw/wdfeerate")
    @FormUrlEncoded
    fun wdfeerate(
        @Field("money") money: String
    ): Observable<BaseBean<WithdrawData?>>

    /**
     * No fields and no form encoding; data parses as SummaryBean.
     */
    @POST("?do=/epwk/v1/finance/summary")
    fun summary(): Observable<BaseBean<SummaryBean>>

    /**
     * No fields; data is CardBean.
     */
    @POST("?do=/epwk/v1/integrity/isCard")
    fun isCard(): Observable<BaseBean<CardBean>>

    /**
     * No fields, like isCard, but parses a separate CardNewBean.
     */
    @POST("?do=/epwk/v1/integrity/isNewCard")
    fun isNewCard(): Observable<BaseBean<CardNewBean>>

    /**
     * Data is OrderBean, the type buypayitem and buyIntegrity also return.
     */
    @POST("?do=/epwk/v1/order/createRechargeOrder")
    @FormUrlEncoded
    fun createRechargeOrder(
        @Field("amount") amount: String,
        @Field("acc_type") acc_type: String
    ): Observable<BaseBean<OrderBean>>

    /**
     * Posts order_id; data parses as OrderInfoBean.
     */
    @POST("?do=/epwk/v1/order/getOrderInfo")
    @FormUrlEncoded
    fun getOrderInfo(
        @Field("order_id") order_id: String
    ): Observable<BaseBean<OrderInfoBean>>

    /**
     * Same order_id field; data parses as SytBean.
     */
    @POST("?do=/epwk/v1/order/payRender")
    @FormUrlEncoded
    fun payRender(
        @Field("order_id") order_id: String
    ): Observable<BaseBean<SytBean>>

    /**
     * Posts acc_type; data parses as PayChannel.
     */
    @POST("?do=/epwk/v1/order/quickPayCardType")
    @FormUrlEncoded
    fun quickPayCardType(
        @Field("acc_type") acc_type: String
    ): Observable<BaseBean<PayChannel>>

    /**
     * order_id plus pay_method; data parses as FzPayBean.
     */
    @POST("?do=/epwk/v1/order/createSpOrder")
    @FormUrlEncoded
    fun createSpOrder(
        @Field("order_id") order_id: String,
        @Field("pay_method") pay_method: String
    ): Observable<BaseBean<FzPayBean>>

    /**
     * The Kotlin name cardType is sent under the key card_type; data is ZYPayBean.
     */
    @POST("?do=/epwk/v1/order/openRecharge")
    @FormUrlEncoded
    fun openRecharge(
        @Field("order_id") order_id: String,
        @Field("bank_no") bank_no: String,
        @Field("pay_method") pay_method: String,
        @Field("card_type") cardType: String
    ): Observable<BaseBean<ZYPayBean>>

    /**
     * Keyed by order_charge_id rather than order_id; nullable OrderStatusBean data.
     */
    @POST("?do=/epwk/v1/order/selectOrderCharge")
    @FormUrlEncoded
    fun selectOrderCharge(
        @Field("order_charge_id") order_charge_id: String
    ): Observable<BaseBean<OrderStatusBean?>>

    /**
     * Same OrderStatusBean as selectOrderCharge, but non-null in the Kotlin type and keyed by
     * order_id.
     */
    @POST("?do=/epwk/v1/order/queryStatus")
    @FormUrlEncoded
    fun queryStatus(
        @Field("order_id") order_id: String
    ): Observable<BaseBean<OrderStatusBean>>

    /**
     * Void? data, so only status and msg come back to the caller.
     */
    @POST("?do=/epwk/v1/order/createVipOrder")
    @FormUrlEncoded
    fun createVipOrder(
        @Field("acc_type") acc_type: String,
        @Field("id") id: String,
        @Field("month") month: String
    ): Observable<BaseBean<Void?>>

    /**
     * Data is PayPhoneBean, the type getChangeUrl and getRetUrl also return.
     */
    @POST("?do=/epwk/v1/order/createBalancePay")
    @FormUrlEncoded
    fun createBalancePay(
        @Field("vcode") vcode: String,
        @Field("order_id") order_id: String,
        @Field("mobile") mobile: String
    ): Observable<BaseBean<PayPhoneBean>>

    /**
     * amount and remarks as strings; Void? data.
     */
    @POST("?do=/epwk/v1/finance/apply")
    @FormUrlEncoded
    fun apply(
        @Field("amount") amount: String,
        @Field("remarks") remarks: String
    ): Observable<BaseBean<Void?>>

    /**
     * No fields; data parses as CaiwuTypeBean, which declares no properties, so Gson fills
     * nothing.
     */
    @POST("?do=/epwk/v1/finance/getselecttype")
    fun getselecttype(): Observable<BaseBean<CaiwuTypeBean>>

    /**
     * No fields; data is an ArrayList of ZyfwItemBean.
     */
    @POST("?do=/epwk/v1/tool/svcitem")
    fun svcitem(): Observable<BaseBean<ArrayList<ZyfwItemBean>>>

    /**
     * No fields; data parses as ZzfwItemBean with its three string maps.
     */
    @POST("?do=/epwk/v1/tool/toolitem")
    fun toolitem(): Observable<BaseBean<ZzfwItemBean>>

    /**
     * page and page_size are Ints, which Retrofit sends as decimal text; data parses as
     * FinanceBean.
     */
    @POST("?do=/epwk/v1/finance/financeList")
    @FormUrlEncoded
    fun financeList(
        @Field("type") type: String,
        @Field("direction") direction: String,
        @Field("timetype") timetype: String,
        @Field("startime") startime: String,
        @Field("endtime") endtime: String,
        @Field("page") page: Int,
        @Field("page_size") page_size: Int,
        @Field("keyword") keyword: String
    ): Observable<BaseBean<FinanceBean>>

    /**
     * Two string fields; Void? data.
     */
    @POST("?do=/epwk/v1/user/zhuxiao")
    @FormUrlEncoded
    fun zhuxiao(
        @Field("phone") phone: String,
        @Field("code") code: String
    ): Observable<BaseBean<Void?>>

    /**
     * No fields and Void? data; only status and msg carry meaning.
     */
    @POST("?do=/epwk/v1/user/cancellationVerify")
    fun cancellationVerify(): Observable<BaseBean<Void?>>

    /**
     * Twenty-three non-null string fields, so every key is always sent, empty ones as blank
     * values; Void? data.
     */
    @POST("?do=/epwk/v1/realauth/authRlname2")
    @FormUrlEncoded
    fun authRlname2(
        @Field("auth_type") auth_type: String,
        @Field("zone") zone: String,
        @Field("realname") realname: String,
        @Field("id_card") id_card: String,
        @Field("id_pic") id_pic: String,
        @Field("leader_zone") leader_zone: String,
        @Field("leader") leader: String,
        @Field("leader_starttime") leader_starttime: String,
        @Field("leader_address") leader_address: String,
        @Field("leader_type") leader_type: String,
        @Field("certificate_expire_type") certificate_expire_type: String,
        @Field("end_time") end_time: String,
        @Field("leader_card") leader_card: String,
        @Field("leader_pic") leader_pic: String,
        @Field("leader_pic_back") leader_pic_back: String,
        @Field("leader_pic_hand") leader_pic_hand: String,
        @Field("license_expired") license_expired: String,
        @Field("from_state") from_state: String,
        @Field("vmobile") vmobile: String,
        @Field("vcode") vcode: String,
        @Field("start_time") start_time: String,
        @Field("gender") gender: String,
        @Field("license_expire_type") license_expire_type: String
    ): Observable<BaseBean<Void?>>

    /**
     * Fourteen fields; unlike authRlname2, data parses as FaceBean, which declares no properties.
     */
    @POST("?do=/epwk/v1/realauth/authRlname")
    @FormUrlEncoded
    fun authRlname(
        @Field("auth_type") auth_type: String,
        @Field("zone") zone: String,
        @Field("realname") realname: String,
        @Field("id_card") id_card: String,
        @Field("id_pic") id_pic: String,
        @Field("id_pic_back") id_pic_back: String,
        @Field("id_pic_hand") id_pic_hand: String,
        @Field("id_starttime") id_starttime: String,
        @Field("id_address") id_address: String,
        @Field("id_type") id_type: String,
        @Field("certificate_expire_type") certificate_expire_type: String,
        @Field("end_time") end_time: String,
        @Field("start_time") start_time: String,
        @Field("gender") gender: String
    ): Observable<BaseBean<FaceBean>>

    /**
     * Five fields; Void? data.
     */
    @POST("?do=/epwk/v1/realauth/repairRlnameInfo")
    @FormUrlEncoded
    fun repairRlnameInfo(
        @Field("id_address") id_address: String,
        @Field("start_time") start_time: String,
        @Field("leader_starttime") leader_starttime: String,
        @Field("gender") gender: String,
        @Field("auth_type") auth_type: String
    ): Observable<BaseBean<Void?>>

    /**
     * Nineteen fields, sent in the order listed; Void? data.
     */
    @POST("?do=/epwk/v1/realauth/review")
    @FormUrlEncoded
    fun review(
        @Field("id_pic") id_pic: String,
        @Field("id_pic_back") id_pic_back: String,
        @Field("id_pic_hand") id_pic_hand: String,
        @Field("leader_pic") leader_pic: String,
        @Field("leader_pic_back") leader_pic_back: String,
        @Field("leader_pic_hand") leader_pic_hand: String,
        @Field("realname") realname: String,
        @Field("id_card") id_card: String,
        @Field("auth_type") auth_type: String,
        @Field("license_end_time") license_end_time: String,
        @Field("end_time") end_time: String,
        @Field("leader") leader: String,
        @Field("leader_card") leader_card: String,
        @Field("certificate_expire_type") certificate_expire_type: String,
        @Field("id_address") id_address: String,
        @Field("start_time") start_time: String,
        @Field("leader_starttime") leader_starttime: String,
        @Field("gender") gender: String,
        @Field("license_expire_type") license_expire_type: String
    ): Observable<BaseBean<Void?>>

    /**
     * Four password and type fields; Void? data.
     */
    @POST("?do=/epwk/v1/user/resetPwd")
    @FormUrlEncoded
    fun resetPwd(
        @Field("oldpwd") oldpwd: String,
        @Field("newpwd") newpwd: String,
        @Field("cfmpwd") cfmpwd: String,
        @Field("type") type: String
    ): Observable<BaseBean<Void?>>

    /**
     * Data is a bare JSON string rather than an object, so BaseBean<String> holds it directly.
     */
    @POST("?do=/epwk/v1/withdraw/withdrawNoticeMsg")
    @FormUrlEncoded
    fun withdrawNoticeMsg(
        @Field("type") type: String
    ): Observable<BaseBean<String>>

    /**
     * No fields; data parses as OpenHintBean.
     */
    @POST("?do=/epwk/v1/bank/openSuperviseBank")
    fun openSuperviseBank(): Observable<BaseBean<OpenHintBean>>

    /**
     * page and page_size are strings here, unlike financeList's Ints; data is MessageBean.
     */
    @POST("?do=/epwk/v1/msg/getFWMsg")
    @FormUrlEncoded
    fun getFWMsg(
        @Field("page") page: String,
        @Field("page_size") page_size: String
    ): Observable<BaseBean<MessageBean>>

    /**
     * Adds is_pretime to the paging pair; data is MessageBean.
     */
    @POST("?do=/epwk/v1/msg/getSPMsg")
    @FormUrlEncoded
    fun getSPMsg(
        @Field("page") page: String,
        @Field("page_size") page_size: String,
        @Field("is_pretime") is_pretime: String
    ): Observable<BaseBean<MessageBean>>

    /**
     * cf_type, paging and is_pretime; the same MessageBean result.
     */
    @POST("?do=/epwk/v1/msg/getSysMsg")
    @FormUrlEncoded
    fun getSysMsg(
        @Field("cf_type") cf_type: String,
        @Field("page") page: String,
        @Field("page_size") page_size: String,
        @Field("is_pretime") is_pretime: String
    ): Observable<BaseBean<MessageBean>>

    /**
     * The ids[] key repeats once per element: ids a and b send ids[]=a&ids[]=b, and an empty list
     * sends no pair.
     */
    @POST("?do=/epwk/v1/msg/deleteMsg")
    @FormUrlEncoded
    fun deleteMsg(
        @Field("ids[]") ids: List<String>
    ): Observable<BaseBean<MessageBean>>

    /**
     * Data parses as MsgXq, which declares no properties.
     */
    @POST("?do=/epwk/v1/msg/msgDetail")
    @FormUrlEncoded
    fun msgDetail(
        @Field("msg_id") msg_id: String,
        @Field("msg_type") msg_type: String
    ): Observable<BaseBean<MsgXq>>

    /**
     * msg_ids[] repeats per id, alongside single msg_type and is_all fields; data is MessageBean.
     */
    @POST("?do=/epwk/v1/msg/readMsg")
    @FormUrlEncoded
    fun readMsg(
        @Field("msg_ids[]") msg_ids: List<String>,
        @Field("msg_type") msg_type: String,
        @Field("is_all") is_all: String
    ): Observable<BaseBean<MessageBean>>

    /**
     * No fields; data is MessageBean.
     */
    @POST("?do=/epwk/v1/msg/readAllMsg")
    fun readAllMsg(): Observable<BaseBean<MessageBean>>

    /**
     * No fields; data is an ArrayList of MsgHome.
     */
    @POST("?do=/epwk/v1/msg/msgIndex")
    fun msgIndex(): Observable<BaseBean<ArrayList<MsgHome>>>

    /**
     * No fields; nullable ShopStateBean data.
     */
    @POST("?do=/epwk/v1/shop/shopStatue")
    fun shopStatue(): Observable<BaseBean<ShopStateBean?>>

    /**
     * One type field; data parses as ShopCheck1, not the ShopCheck that openCheck returns.
     */
    @POST("?do=/epwk/v1/shop/check")
    @FormUrlEncoded
    fun check(
        @Field("type") type: String
    ): Observable<BaseBean<ShopCheck1>>

    /**
     * Seven shop fields; Void? data.
     */
    @POST("?do=/epwk/v1/shop/openShop")
    @FormUrlEncoded
    fun openShop(
        @Field("shop_name") shop_name: String,
        @Field("shop_desc") shop_desc: String,
        @Field("shop_type") shop_type: String,
        @Field("prov") prov: String,
        @Field("city") city: String,
        @Field("dist") dist: String,
        @Field("address") address: String
    ): Observable<BaseBean<Void?>>

    /**
     * Same fields as authRlname2, without from_state and with shop_type first; data parses as Up,
     * which declares no properties.
     */
    @POST("?do=/epwk/v1/shop/upgrade")
    @FormUrlEncoded
    fun upgrade(
        @Field("shop_type") shop_type: String,
        @Field("auth_type") auth_type: String,
        @Field("zone") zone: String,
        @Field("realname") realname: String,
        @Field("id_card") id_card: String,
        @Field("id_pic") id_pic: String,
        @Field("leader_zone") leader_zone: String,
        @Field("leader") leader: String,
        @Field("leader_starttime") leader_starttime: String,
        @Field("leader_address") leader_address: String,
        @Field("leader_type") leader_type: String,
        @Field("certificate_expire_type") certificate_expire_type: String,
        @Field("end_time") end_time: String,
        @Field("leader_card") leader_card: String,
        @Field("leader_pic") leader_pic: String,
        @Field("leader_pic_back") leader_pic_back: String,
        @Field("leader_pic_hand") leader_pic_hand: String,
        @Field("license_expired") license_expired: String,
        @Field("vmobile") vmobile: String,
        @Field("vcode") vcode: String,
        @Field("start_time") start_time: String,
        @Field("gender") gender: String,
        @Field("license_expire_type") license_expire_type: String
    ): Observable<BaseBean<Up>>

    /**
     * One shop_type field; data parses as ShopCheck.
     */
    @POST("?do=/epwk/v1/shop/openCheck")
    @FormUrlEncoded
    fun openCheck(
        @Field("shop_type") shop_type: String
    ): Observable<BaseBean<ShopCheck>>

    /**
     * No fields; data is AppTools.
     */
    @POST("?do=/epwk/v1/tool/getAppTool")
    fun getAppTool(): Observable<BaseBean<AppTools>>

    /**
     * No fields; data is UserInfo.
     */
    @POST("?do=/epwk/v1/user/profile")
    fun profile(): Observable<BaseBean<UserInfo>>

    /**
     * gid is sent as a string; data is SkillData from the epwk_lib model package.
     */
    @POST("?do=/epwk/v1/skill/skillClassify")
    @FormUrlEncoded
    fun skillClassify(
        @Field("gid") gid: String
    ): Observable<BaseBean<SkillData>>

    /**
     * No fields; data is SkillBase.
     */
    @POST("?do=/epwk/v1/skill/skillRender")
    fun skillRender(): Observable<BaseBean<SkillBase>>

    /**
     * A null gids list omits the key entirely; otherwise gids[] is sent once per element.
     */
    @POST("?do=/epwk/v1/skill/industryApp")
    @FormUrlEncoded
    fun industryApp(
        @Field("gids[]") gids: List<String>?
    ): Observable<BaseBean<ClassSkillBean>>

    /**
     * skill_settle[] repeats per element and is dropped when null; skills is a single string.
     */
    @POST("?do=/epwk/v1/skill/addSkill")
    @FormUrlEncoded
    fun addSkill(
        @Field("skill_settle[]") skill_settle: List<String>?,
        @Field("skills") skills: String
    ): Observable<BaseBean<Void?>>

    /**
     * Two id fields; data is PayPhoneBean.
     */
    @POST("?do=/epwk/v1/bank/getChangeUrl")
    @FormUrlEncoded
    fun getChangeUrl(
        @Field("ori_trans_id") oriTransId: String,
        @Field("auth_bank_id") authBankId: String
    ): Observable<BaseBean<PayPhoneBean>>

    /**
     * One type field; data parses as ToolData.
     */
    @POST("?do=/epwk/v1/tool/toolHome")
    @FormUrlEncoded
    fun toolHome(
        @Field("type") type: String
    ): Observable<BaseBean<ToolData>>

    /**
     * Data is an ArrayList of the Serializable witkey_tool_recommend.
     */
    @POST("?do=/epwk/v1/tool/recommends")
    @FormUrlEncoded
    fun recommends(
        @Field("obj_type") obj_type: String
    ): Observable<BaseBean<ArrayList<witkey_tool_recommend>>>

    /**
     * parentType and userType go out as parent_type and user_type; data is ZzfwListBean.
     */
    @POST("?do=/epwk/v1/tool/toollist")
    @FormUrlEncoded
    fun toollist(
        @Field("parent_type") parentType: String,
        @Field("user_type") userType: String,
        @Field("status") status: String,
        @Field("page") page: String,
        @Field("page_size") page_size: String,
        @Field("timetype") timetype: String
    ): Observable<BaseBean<ZzfwListBean>>

    /**
     * Six string fields; data is ZyfwListBean, whose list may be null.
     */
    @POST("?do=/epwk/v1/tool/svclist")
    @FormUrlEncoded
    fun svclist(
        @Field("product") product: String,
        @Field("indus_id") indus_id: String,
        @Field("page") page: String,
        @Field("page_size") page_size: String,
        @Field("timetype") timetype: String,
        @Field("status") status: String
    ): Observable<BaseBean<ZyfwListBean>>

    /**
     * buyNum is sent as buy_num; data is OrderBean, as with createRechargeOrder.
     */
    @POST("?do=/epwk/v1/tool/buypayitem")
    @FormUrlEncoded
    fun buypayitem(
        @Field("payitem") payitem: String,
        @Field("standard") standard: String,
        @Field("buy_num") buyNum: String,
        @Field("product_id") product_id: String
    ): Observable<BaseBean<OrderBean>>

    /**
     * Data is an ArrayList of WdgjListBean, the same shape toolData returns.
     */
    @POST("?do=/epwk/v1/tool/gettoolleft")
    @FormUrlEncoded
    fun gettoolleft(
        @Field("tooltype") tooltype: String
    ): Observable<BaseBean<ArrayList<WdgjListBean>>>

    /**
     * No fields; data is Bahm.
     */
    @POST("?do=/epwk/v1/tool/recordNumber")
    fun recordNumber(): Observable<BaseBean<Bahm>>

    /**
     * One bank_a_id field; data is PayPhoneBean.
     */
    @POST("?do=/epwk/v1/bank/getRetUrl")
    @FormUrlEncoded
    fun getRetUrl(
        @Field("bank_a_id") bank_a_id: String
    ): Observable<BaseBean<PayPhoneBean>>

    /**
     * No fields; data is SpszListBean.
     */
    @POST("?do=/epwk/v1/match/matchMoneyMsg")
    fun matchMoneyMsg(): Observable<BaseBean<SpszListBean>>

    /**
     * Data is typed as non-null Void, as in the other three match-config calls.
     */
    @POST("?do=/epwk/v1/match/editmatchconfig")
    @FormUrlEncoded
    fun editmatchconfig(
        @Field("id") id: String,
        @Field("value") value: String
    ): Observable<BaseBean<Void>>

    /**
     * type and value as strings; BaseBean<Void>.
     */
    @POST("?do=/epwk/v1/match/addmatchconfig")
    @FormUrlEncoded
    fun addmatchconfig(
        @Field("type") type: String,
        @Field("value") value: String
    ): Observable<BaseBean<Void>>

    /**
     * Only id; BaseBean<Void>.
     */
    @POST("?do=/epwk/v1/match/deletematchconfig")
    @FormUrlEncoded
    fun deletematchconfig(
        @Field("id") id: String
    ): Observable<BaseBean<Void>>

    /**
     * ifopen and type as strings; BaseBean<Void>.
     */
    @POST("?do=/epwk/v1/match/editstatusconfig")
    @FormUrlEncoded
    fun editstatusconfig(
        @Field("ifopen") ifopen: String,
        @Field("type") type: String
    ): Observable<BaseBean<Void>>

    /**
     * Data parses as TKKBean, the same type render returns.
     */
    @POST("?do=/epwk/v1/order/getTaskPayOrderAction")
    @FormUrlEncoded
    fun getTaskPayOrderAction(
        @Field("task_id") task_id: String
    ): Observable<BaseBean<TKKBean>>

    /**
     * TKKBean again, so one parsing path serves both calls.
     */
    @POST("?do=/epwk/v1/task/render")
    @FormUrlEncoded
    fun render(
        @Field("task_id") task_id: String
    ): Observable<BaseBean<TKKBean>>

    /**
     * No fields; data is a List of IndusData from the epwk_lib model package.
     */
    @POST("?do=/epwk/v1/task/rwClassify")
    fun rwClassify(): Observable<BaseBean<List<IndusData>>>

    /**
     * Data fills jiaogao, most of whose fields are nullable.
     */
    @POST("?do=/epwk/v1/task/handleRender")
    @FormUrlEncoded
    fun handleRender(
        @Field("task_id") task_id: String,
        @Field("work_id") work_id: String
    ): Observable<BaseBean<jiaogao>>

    /**
     * Fourteen non-null string fields sent in declaration order, none omitted; data is JiaoGao1,
     * not jiaogao.
     */
    @POST("?do=/epwk/v1/task/handle")
    @FormUrlEncoded
    fun handle(
        @Field("task_id") task_id: String,
        @Field("work_id") work_id: String,
        @Field("work_desc") work_desc: String,
        @Field("quote") quote: String,
        @Field("quote_range") quote_range: String,
        @Field("cycle") cycle: String,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("area") area: String,
        @Field("payitem") payitem: String,
        @Field("file_ids") file_ids: String,
        @Field("bename") bename: String,
        @Field("code") code: String,
        @Field("uuid") uuid: String
    ): Observable<BaseBean<JiaoGao1>>

    /**
     * Same ArrayList of WdgjListBean as gettoolleft, with item_code added.
     */
    @POST("?do=/epwk/v1/tool/toolData")
    @FormUrlEncoded
    fun toolData(
        @Field("tooltype") tooltype: String,
        @Field("item_code") item_code: String
    ): Observable<BaseBean<ArrayList<WdgjListBean>>>

    /**
     * page is a string here; data is TaskLeiXingBean.
     */
    @POST("?do=/epwk/v1/task/taskEmployer")
    @FormUrlEncoded
    fun taskEmployer(
        @Field("status") status: String,
        @Field("model") model: String,
        @Field("page") page: String
    ): Observable<BaseBean<TaskLeiXingBean>>

    /**
     * uuids goes as one string field rather than a repeated key; data is ChatInfosBean.
     */
    @POST("?do=/epwk/v1/user/chatinfos")
    @FormUrlEncoded
    fun chatinfos(
        @Field("uuids") uuids: String
    ): Observable<BaseBean<ChatInfosBean>>

    /**
     * No fields; data is HomePage.
     */
    @POST("?do=/epwk/v1/home/HomePage")
    fun HomePage(): Observable<BaseBean<HomePage>>

    /**
     * One type field; data parses as AD, a list of HomeAd.
     */
    @POST("?do=/epwk/v1/home/homeBanner")
    @FormUrlEncoded
    fun homeBanner(
        @Field("type") type: String
    ): Observable<BaseBean<AD>>

    /**
     * No fields; data is Cxws.
     */
    @POST("?do=/epwk/v1/integrity/config")
    fun integrityConfig(): Observable<BaseBean<Cxws>>

    /**
     * Four string fields; data is OrderBean, as with createRechargeOrder.
     */
    @POST("?do=/epwk/v1/integrity/buyIntegrity")
    @FormUrlEncoded
    fun buyIntegrity(
        @Field("type") type: String,
        @Field("carry_out_level") carry_out_level: String,
        @Field("aftermarket_level") aftermarket_level: String,
        @Field("original_level") original_level: String
    ): Observable<BaseBean<OrderBean>>

    /**
     * No fields; data is CxwsInfo.
     */
    @POST("?do=/epwk/v1/integrity/userIntegrityRender")
    fun userIntegrityRender(): Observable<BaseBean<CxwsInfo>>

    /**
     * One id field; Void? data.
     */
    @POST("?do=/epwk/v1/integrity/applyRefund")
    @FormUrlEncoded
    fun applyRefund(
        @Field("id") id: String
    ): Observable<BaseBean<Void?>>

    /**
     * Data is an ArrayList of CxwsUpItem.
     */
    @POST("?do=/epwk/v1/integrity/upgradeRender")
    @FormUrlEncoded
    fun upgradeRender(
        @Field("type") type: String,
        @Field("is_repair") is_repair: String
    ): Observable<BaseBean<ArrayList<CxwsUpItem>>>

    /**
     * One task_id field; data is FqxrBaan.
     */
    @POST("?do=/epwk/v1/task/partPayRender")
    @FormUrlEncoded
    fun partPayRender(
        @Field("task_id") task_id: String
    ): Observable<BaseBean<FqxrBaan>>

    /**
     * Five string fields; Void? data.
     */
    @POST("?do=/epwk/v1/task/tendEnding")
    @FormUrlEncoded
    fun tendEnding(
        @Field("task_id") task_id: String,
        @Field("reason") reason: String,
        @Field("part_pay_type") part_pay_type: String,
        @Field("status") status: String,
        @Field("work_id") work_id: String
    ): Observable<BaseBean<Void?>>

    /**
     * One id field; data is ToolInfo.
     */
    @POST("?do=/epwk/v1/tool/toolInfo")
    @FormUrlEncoded
    fun toolInfo(
        @Field("id") id: String
    ): Observable<BaseBean<ToolInfo>>

    /**
     * Same id field and ToolInfo result as toolInfo, so both share one parse.
     */
    @POST("?do=/epwk/v1/tool/noLoginToolInfo")
    @FormUrlEncoded
    fun noLoginToolInfo(
        @Field("id") id: String
    ): Observable<BaseBean<ToolInfo>>

    /**
     * One id field; Void? data.
     */
    @POST("?do=/epwk/v1/tool/gftjBuy")
    @FormUrlEncoded
    fun gftjBuy(
        @Field("id") id: String
    ): Observable<BaseBean<Void?>>

    /**
     * One task_id field; data is SqdjBean.
     */
    @POST("?do=/epwk/v1/task/applyUnfreezeRender")
    @FormUrlEncoded
    fun applyUnfreezeRender(
        @Field("task_id") task_id: String
    ): Observable<BaseBean<SqdjBean>>

    /**
     * One task_id field; data is QrdjBean.
     */
    @POST("?do=/epwk/v1/task/agreeUnfreezeRender")
    @FormUrlEncoded
    fun agreeUnfreezeRender(
        @Field("task_id") task_id: String
    ): Observable<BaseBean<QrdjBean>>

    /**
     * part_end_ids goes as a single string, not a repeated key; Void? data.
     */
    @POST("?do=/epwk/v1/task/applyUnfreeze")
    @FormUrlEncoded
    fun applyUnfreeze(
        @Field("task_id") task_id: String,
        @Field("part_end_ids") part_end_ids: String
    ): Observable<BaseBean<Void?>>

    /**
     * Four string fields; Void? data.
     */
    @POST("?do=/epwk/v1/task/unfreeze")
    @FormUrlEncoded
    fun unfreeze(
        @Field("task_id") task_id: String,
        @Field("code") code: String,
        @Field("part_end_ids") part_end_ids: String,
        @Field("agree") agree: String
    ): Observable<BaseBean<Void?>>
}
