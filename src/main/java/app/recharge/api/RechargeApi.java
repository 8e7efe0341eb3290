/*
 * Wraps the recharge endpoints: placing a recharge, reading the user's coin balance, listing the
 * amount plans, and paging through deal records. Every method catches the three API exception
 * types and prints the stack trace. Single-object calls then return null, and list calls return an
 * empty list, so callers must tell "no data" apart from failure themselves.
 */
package app.recharge.api;

import android.net.Uri;

import androidx.annotation.Nullable;

import app.api2.BaseApi;
import app.util.CommonUtils;

import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean;
import com.dalreria.reader.ui.my.recharge.bean.RechargeResultBean;
import com.dalreria.reader.ui.my.recharge.bean.UserBookCoinBean;
import com.dalreria.reader.ui.my.recharge.record.RecordModel;

import java.util.Collections;
import java.util.List;

public class RechargeApi extends BaseApi {
    @Nullable
    public RechargeResultBean requestRecharge(String str, String str2) {
        try {
            Uri.Builder parseUriBuilder = CommonUtils.parseUriBuilder("/api/open/credit/recharge");
            parseUriBuilder.appendQueryParameter("planId", str);
            // String.valueOf turns a null pay type into the literal text "null" instead of
            // dropping the parameter.
            parseUriBuilder.appendQueryParameter("pay_type", String.valueOf(str2));
            Class<RechargeResultBean> cls = RechargeResultBean.class;
            return (RechargeResultBean) getObject(parseUriBuilder.toString(), cls);
        } catch (InternalException | ApiException | HttpException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    public UserBookCoinBean fetchUserBookCoin() {
        try {
            // A failed request yields null rather than a zero balance.
            return get("/api/open/credit").getData(UserBookCoinBean.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<RechargeAmountBean> fetchRechargeAmounts() {
        try {
            return get("/api/open/credit/recharge-plan-list").getDataArray("data", RechargeAmountBean.class);
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    public List<RecordModel> fetchDealRecords(String str, int i) {
        try {
            Uri.Builder parseUriBuilder = CommonUtils.parseUriBuilder("/api/open/credit/list-deal-order");
            parseUriBuilder.appendQueryParameter("dealType", str);
            parseUriBuilder.appendQueryParameter("status", "SUCCESS");
            // The lastDealOrder parameter is sent only for a positive value, so 0 or a negative
            // value requests the list without it.
            if (i > 0) {
                parseUriBuilder.appendQueryParameter("lastDealOrder", String.valueOf(i));
            }
            // Only successful deals are requested, at 50 records per call.
            parseUriBuilder.appendQueryParameter("size", String.valueOf(50));
            return get(parseUriBuilder.toString()).getDataArray("data", RecordModel.class);
        } catch (InternalException | ApiException | HttpException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }
}
