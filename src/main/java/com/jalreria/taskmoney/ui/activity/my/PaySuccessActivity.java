/*
 * Shows the result of a payment. A caller builds the launch intent with getIntent, passing
 * optional text, and onCreate shows that text below a fixed title. If the text is missing, it
 * shows a default success message.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalreria.taskmoney.R;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

/**
 * 文件描述：支付结果页面
 */
public class PaySuccessActivity extends BaseMvpActivity {
    DefaultTitleBar mDefaultTitleBar;
    TextView tv1;

    /**
     * The text goes under the "data" key, which onCreate reads back, so both places must keep the
     * same key. Null text is allowed and leads to the default message.
     */
    public static Intent getIntent(Context context, String text){
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("data", text);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paysuccess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra("data");
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("支付结果");

        tv1 = findViewById(R.id.tv1);
        // The default text is shown whenever StringTools.isNull accepts the extra, for example
        // when the intent was built without text.
        if(StringTools.isNull(data)){
            tv1.setText("支付成功");
        } else {
            tv1.setText(data);
        }

    }
}
