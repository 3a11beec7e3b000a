/*
 * Customer check screen that reads the ID number and name, sends them to RequestManager's account
 * check, and on success opens CCBManagerH5Activity with the returned account and closes itself. A
 * loading indicator covers the request, and every callback dismisses it. Errors and failures show
 * the server message as a toast, and the form stays open so the user can retry.
 */
package com.privevia.hljairrecharge.ui.activity.purse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.AccountCheckBean;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.util.ToastUtil;

/**
* description: 客户信息校验
*/
public class PurseCheckActivity extends BasicActivity {

    @BindView(R.id.et_id_number)
    AppCompatEditText mEtNumber;
    @BindView(R.id.et_account_name)
    AppCompatEditText mEtName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purse_test);

        // Binding here fills mEtNumber and mEtName, which check reads later.
        ButterKnife.bind(this);

        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(context, R.color.white));

        // titleView is inherited from BasicActivity and is shown here with the purse title.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.title_purse));

    }

    public void check(View view) {
        // Inputs are trimmed, so whitespace-only text counts as empty. The ID number is checked
        // first, so with both fields empty only the ID toast appears and no request is sent.
        String number = mEtNumber.getText().toString().trim();
        if(TextUtils.isEmpty(number)) {
            ToastUtil.showToastOnUiThread(context, "证件号码不能为空");
            return;
        }
        String name = mEtName.getText().toString().trim();
        if(TextUtils.isEmpty(name)) {
            ToastUtil.showToastOnUiThread(context, "客户姓名不能为空");
            return;
        }
        showLoading();
        RequestManager.getInstance().requestAccountCheck(number, name, new HttpCallback<DataObjectModel<AccountCheckBean>>() {
            @Override
            public void onSuccess(Resource<DataObjectModel<AccountCheckBean>> resource) {
                dismissLoading();
                Intent intent = new Intent(context, CCBManagerH5Activity.class);
                Bundle bundle = new Bundle();
                // The module can be null even when the request succeeds. In that case a toast
                // shows and the user stays on the form, with loading already dismissed.
                AccountCheckBean accountCheckBean = resource.data.getModule();
                if (accountCheckBean == null){
                    ToastUtil.showToastOnUiThread(context, "服务器数据错误");
                    return;
                }
                // The account is passed as a Parcelable under the key "account_info".
                bundle.putParcelable("account_info", accountCheckBean);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here means Back from the web view does not return to this form.
                PurseCheckActivity.this.finish();
            }

            @Override
            public void onError(Resource<DataObjectModel<AccountCheckBean>> resource) {
                dismissLoading();
                // onError and onFailed behave the same: they dismiss loading and show the message
                // carried in the resource.
                ToastUtil.showToastOnUiThread(PurseCheckActivity.this, resource.message.getMessage());
            }

            @Override
            public void onFailed(Resource<DataObjectModel<AccountCheckBean>> resource) {
                dismissLoading();
                ToastUtil.showToastOnUiThread(PurseCheckActivity.this, resource.message.getMessage());
            }
        });
    }

}
