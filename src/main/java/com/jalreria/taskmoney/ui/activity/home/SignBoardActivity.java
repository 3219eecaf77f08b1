/*
 * Shows the daily check-in board: a seven-day grid, a progress bar, the balance and the sign-in
 * rules, all filled in from presenter responses. onCreate attaches a CommonPresenter and requests
 * type 70 (board state) and type 13 (system info), and httpOnSuccess dispatches on that same
 * request code. Tapping a grid cell requests 71, and a successful 71 reloads 70, so the board is
 * redrawn from the server's new count rather than changed locally. The views and adapter live in
 * fields that initView sets, so it must run before any response is handled.
 */
package com.jalreria.taskmoney.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.CommonBean;
import com.jalreria.taskmoney.bean.SignBoardBean;
import com.jalreria.taskmoney.bean.SystemInfoBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.home.SignBoardAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultBaiTitleBar;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

public class SignBoardActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    RecyclerView recyclerView;
    /**
     * Shows the balance string from the type-70 response.
     */
    TextView tv1;
    /**
     * Shows the check-in count as "n/7".
     */
    TextView tv2;
    /**
     * Receives the rich-text sign-in rules from the type-13 response.
     */
    TextView tv3;
    DefaultBaiTitleBar mDefaultTitleBar;
    ProgressBar mProgressBar;
    SignBoardAdapter mSignBoardAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setStatusBarTransparent(this, 0);

        // Attached before the requests below, because every getData call goes through
        // getPresenter().
        setContract(this, new CommonPresenter(getContext()));

        initView();

        getPresenter().getData(70);
        getPresenter().getData(13, false);
    }

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getText(R.string.每日签到));
        mDefaultTitleBar.getRightTV().setText(getText(R.string.签到规则));

        mProgressBar = findViewById(R.id.progressBar);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);

        recyclerView = findViewById(R.id.recyclerView);
        // Four columns, so the seven day cells fill one row of four and one row of three.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new ItemDecorationGrid(4,
                dip2px( 9f), false));
        recyclerView.setAdapter(mSignBoardAdapter = new SignBoardAdapter(getContext()));

        setOnClick(R.id.rightTV);

        // The type and data the adapter passes are ignored, so any interaction sends a check-in
        // request (71).
        mSignBoardAdapter.setListener(new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int type, Bundle data) {
                getPresenter().getData(71);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.rightTV) {
            PageJumpManage.startText(getContext(), 14);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_board;
    }


    @Override
    public void httpOnSuccess(int type, JsonElement data, String msg) {
        switch (type) {
            case 70:
                SignBoardBean signBoardBean = JsonTools.fromJson(data, SignBoardBean.class);
                if (signBoardBean == null) {
                    ToastUtils.show("服务器数据异常");
                    return;
                }

                // The bar and the counter use the same count; for example, number 3 shows "3/7".
                mProgressBar.setProgress(signBoardBean.getNumber());
                tv1.setText(signBoardBean.getBalance());
                tv2.setText(String.format("%s/7", signBoardBean.getNumber()));

                List<CommonItem> items = new ArrayList<>();

                // Builds exactly seven day cells. State 0 marks days up to the count, 1 marks the
                // next day and 2 marks later days. With number 3, days 1–3 get 0, day 4 gets 1 and
                // days 5–7 get 2. When number is 7 or more, every cell gets 0 and none gets 1.
                for (int i = 1; i < 8; i++) {
                    if ((signBoardBean.getNumber() + 1) > i) {
                        items.add(new CommonItem(new CommonBean(i,
                                String.format("第%s天", i), 0), 1));
                    } else if (signBoardBean.getNumber() + 1 == i) {
                        items.add(new CommonItem(new CommonBean(i,
                                String.format("第%s天", i), 1), 1));
                    } else {
                        items.add(new CommonItem(new CommonBean(i,
                                String.format("第%s天", i), 2), 1));
                    }
                }

                mSignBoardAdapter.setDatas(items);
                mSignBoardAdapter.notifyDataSetChanged();
                break;

            case 71:
                // Shows the server's message, then requests the board again so the new count,
                // balance and cell states replace the old ones.
                ToastUtils.show(msg);
                getPresenter().getData(70, false);
                break;

            case 13:
                SystemInfoBean systemInfoBean = JsonTools.fromJson(data, SystemInfoBean.class);
                if (systemInfoBean == null) {
                    ToastUtils.show("服务器数据异常");
                    return;
                }

                // The rules are rendered only when present; otherwise tv3 keeps what it already
                // showed.
                if (!StringTools.isNull(systemInfoBean.getSign())) {
                    RichText.from(systemInfoBean.getSign()).into(tv3);
                }
                break;
        }
    }


    @Override
    public void httpOnError(int type, int code, String msg) {

    }

}
