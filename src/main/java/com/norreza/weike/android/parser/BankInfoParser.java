/*
 * Builds a BankInfo from one JSON object of bank-card fields read through JsonFormat, copying the
 * names, card number and area names unchanged. The only derived value is auth_status, which is
 * adjusted using auth_bank_deposit; the deposit value itself is not stored on the result. Nothing
 * is caught here, so failures depend on how JsonFormat and TypeConversionUtil handle bad input.
 */
package com.norreza.weike.android.parser;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.BankInfo;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;

import org.json.JSONObject;

public class BankInfoParser {

    public static BankInfo parseBankInfo(JSONObject object) {
        BankInfo bank = new BankInfo();
        String bank_a_id = JsonFormat.getJSONString(object, "bank_a_id");
        String bank_name = JsonFormat.getJSONString(object, "bank_name");
        String card_number = JsonFormat.getJSONString(object, "card_num");
        String bank_sub_name = JsonFormat.getJSONString(object, "bank_sub_name");
        String area_pname = JsonFormat.getJSONString(object, "area_pname");
        String area_cname = JsonFormat.getJSONString(object, "area_cname");
        String area_aname = JsonFormat.getJSONString(object, "area_aname");
        String auth_bank_deposit = JsonFormat.getJSONString(object, "auth_bank_deposit");
        // An empty deposit string skips conversion and counts as 0. With auth_status 1, that
        // yields 4; any other status passes through unchanged whatever the deposit.
        int depositInt = TextUtil.isEmpty(auth_bank_deposit) ? 0 : TypeConversionUtil.stringToInteger
                (auth_bank_deposit);
        int auth_status = JsonFormat.getJSONInt(object, "auth_status");
        // status 1 without a bank deposit value is reported as status 4
        if (auth_status == 1 && depositInt == 0)
            auth_status = 4;
        int pay_status = JsonFormat.getJSONInt(object, "pay_status");
        String realName = JsonFormat.getJSONString(object, "realname");

        bank.setBank_a_id(bank_a_id);
        bank.setBank_name(bank_name);
        bank.setBank_sub_name(bank_sub_name);
        bank.setCard_num(card_number);
        bank.setArea_pname(area_pname);
        bank.setArea_cname(area_cname);
        bank.setArea_aname(area_aname);
        bank.setAuth_status(auth_status);
        bank.setPay_status(pay_status);
        bank.setRealname(realName);

        return bank;
    }
}
