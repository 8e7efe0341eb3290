/*
 * Fills one recharge record row with its formatted creation time, its description, and an amount
 * label.
 */
package app.recharge.record;

import android.widget.TextView;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.ui.my.recharge.record.RechargeRecordItemView;
import com.dalreria.reader.ui.my.recharge.record.RecordModel;
import com.dortadex.android.pocket.R;

import common.mvp.BasePresenter;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class RechargeRecordItemPresenter extends BasePresenter {
    public RechargeRecordItemPresenter(RechargeRecordItemView rechargeRecordItemView) {
        super(rechargeRecordItemView);
        if (rechargeRecordItemView == null) {
            Intrinsics.throwJavaNpe("view");
            throw null;
        }
    }

    @Override
    public void bindModel(BaseModel baseModel) {
        // The cast happens before the null check, which works because casting null does not throw.
        RecordModel record = (RecordModel) baseModel;
        if (baseModel != null) {
            TextView textView = (TextView) ((RechargeRecordItemView) this.view).findViewById(R.id.date);
            Intrinsics.checkExpressionValueIsNotNull(textView, "view.date");
            long createTime = record.getCreateTime();
            // The pattern comes from a string resource and is formatted with the China locale,
            // applied to the epoch-millisecond creation time.
            textView.setText(new SimpleDateFormat(AppConfig.getContext().getResources()
                    .getString(com.dalreria.android.R.string.date_format_yyyymmddhhmmss), Locale.CHINA)
                    .format(Long.valueOf(createTime)));
            TextView textView2 = (TextView) ((RechargeRecordItemView) this.view).findViewById(R.id.bookName);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "view.bookName");
            textView2.setText(record.getDescription());
            TextView textView3 = (TextView) ((RechargeRecordItemView) this.view).findViewById(R.id.coinCount);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "view.coinCount");
            String str;
            // Cost records are checked first, so their money value is never looked at. For
            // example, a cost record with credit 30 shows "30" followed by the coin suffix.
            if (record.isCost()) {
                StringBuilder builder = new StringBuilder();
                builder.append(record.getCredit());
                builder.append("书币");
                str = builder.toString();
            } else if (record.getMoney() <= 0) {
                str = "免费";
            } else {
                StringBuilder builder2 = new StringBuilder();
                builder2.append(record.getYuan());
                builder2.append('元');
                str = builder2.toString();
            }
            textView3.setText(str);
        }
    }
}
