/*
 * Chooses a mipmap resource id for a prize badge, or 0 when no badge should be shown. The public
 * method decides whether the badge is visible from the viewer, the cost type and the action type;
 * the private one maps prize ids to resources.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;

public class PrizeUtil {

    /**
     * Any prize is shown when the stored user id equals user_id or costType is above 2. Otherwise,
     * action types 5 and 8 show any prize, types 2 and 3 show only prizes 14 and 15, and all other
     * cases return 0. Example: another user with costType 1, actionType 2 and prizeId 3 gets 0,
     * while prizeId 14 gets R.mipmap.bx_bg.
     */
    public static int getPrize(Context context, String user_id, int costType, int actionType, int prizeId) {
        SharedManager sharedManager = SharedManager.getInstance(context);
        String userId = sharedManager.getUser_Id();
        // The stored user id must not be null, because equals is called on it.
        if (userId.equals(user_id) || costType > 2) {
            return getPrize(prizeId);
        } else {
            if (actionType == 5 || actionType == 8) {
                return getPrize(prizeId);
            } else if ((actionType == 2 || actionType == 3)) {
                if (costType <= 2 && (prizeId == 14 || prizeId == 15)) {
                    return getPrize(prizeId);
                }
            }
        }
        return 0;
    }

    /**
     * Only ids 1 to 5 and 11 to 15 have resources; every other id gives 0, which callers treat as
     * no image.
     */
    private static int getPrize(int prizeId) {
        int id = 0;
        switch (prizeId) {
            case 1:
                id = R.mipmap.one_bg;
                break;
            case 2:
                id = R.mipmap.two_bg;
                break;
            case 3:
                id = R.mipmap.three_bg;
                break;
            case 4:
                id = R.mipmap.four_bg;
                break;
            case 5:
                id = R.mipmap.five_bg;
                break;
            case 11:
                id = R.mipmap.zb_bg;
                break;
            case 12:
                id = R.mipmap.hg_bg;
                break;
            case 13:
                id = R.mipmap.rw_bg;
                break;
            case 14:
                id = R.mipmap.bx_bg;
                break;
            case 15:
                id = R.mipmap.tt_bg;
                break;
            default:
                id = 0;
                break;
        }
        return id;
    }
}
