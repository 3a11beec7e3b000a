/* Stand-in for the UnionPay payment control's screen (see UPPayAssistEx): answers at once and closes. */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent().putExtra("pay_result", UPPayAssistEx.payResult);
        if (UPPayAssistEx.resultData != null) answer.putExtra("result_data", UPPayAssistEx.resultData);
        setResult(RESULT_OK, answer);
        finish();
    }
}
