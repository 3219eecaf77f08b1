/*
 * Runs a quiz before the user may post tasks. onCreate sets the presenter and sends request 12 for
 * the question list; when it succeeds, the questions are stored and an intro panel is shown with
 * two linked document titles and a start button. Tapping the start button hides the intro and
 * builds one AnswerFragment per question in a ViewPager2 that can't be swiped. Each fragment
 * reports back through onInteractionFragment with type 0: the activity then moves to the next page
 * and updates an "n/total" title, or on the last page sends request 11, whose success offers a
 * jump to the add-task page.
 */
package com.jalreria.taskmoney.ui.activity.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.AnswerBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.fragment.my.AnswerFragment;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.DeftFragmentStateAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View, OnAppListener.OnFragmentListener {
    /* 默认标题栏 */
    DefaultTitleBar mDefaultTitleBar;
    DeftFragmentStateAdapter mAdapter;
    ViewPager2 mViewPager2;
    /**
     * One AnswerFragment per question, in the same order as answerBeans; its size is the total
     * shown in the title.
     */
    List<Fragment> datas;
    /* 首页view */
    View layout1;
    /* 首页view字体 */
    TextView tv1;
    /**
     * Stays null until request 12 succeeds and is read only after that, when the quiz pages are
     * built.
     */
    List<AnswerBean> answerBeans;

    /**
     * _onCreate
     *
     * @param savedInstanceState 保存对象
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));

        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText(getString(R.string.答题));

        // Asks for the question list; nothing else appears on screen until its success callback
        // runs initFrontView.
        getPresenter().getData(12);
    }
    /**
     * 初始化第一个视图
     */
    private void initFrontView() {
        layout1 = findViewById(R.id.layout1);
        layout1.setVisibility(View.VISIBLE);

        tv1 = findViewById(R.id.tv1);
        setOnClick(R.id.button1);

        // Each span covers its whole string, so a tap anywhere on the bracketed title opens that
        // document through PageJumpManage.startText.
        SpannableString spannableString = new SpannableString("《新人必读 - 做单流程及说明》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                PageJumpManage.startText(getContext(), 12);
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString2 = new SpannableString("《接单规则》");
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                PageJumpManage.startText(getContext(), 13);
            }
        }, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText clears any earlier text before the intro is put together piece by piece with
        // append.
        tv1.setText(" 一、答题内容包含在");
        tv1.append(spannableString);
        tv1.append("、");
        tv1.append(spannableString2);
        tv1.append("中，请认真阅读以上文档后开始答题；");
        tv1.append("\n二、答题选择题，所有选择题均为单选；");
        tv1.append("\n三、所有答题全部通过后才算合格，不限答题次数；");
        // Without LinkMovementMethod the ClickableSpans would not get taps.
        tv1.setMovementMethod(LinkMovementMethod.getInstance());

    }
    /**
     * 初始化答题视图
     */
    private void initAnswerView() {
        mViewPager2 = findViewById(R.id.ViewPager2);
        mViewPager2.setVisibility(View.VISIBLE);
        mViewPager2.setAdapter(mAdapter = new DeftFragmentStateAdapter(this));
        // Swiping is off, so pages change only when a fragment reports through
        // onInteractionFragment.
        mViewPager2.setUserInputEnabled(false);
        mViewPager2.setOffscreenPageLimit(1);
        datas = new ArrayList<>();
        // If the list failed to parse, datas stays empty and the title reads "1/0".
        if(answerBeans != null){
            for (int i = 0; i < answerBeans.size(); i++) {
                AnswerBean answerBean = answerBeans.get(i);
                AnswerFragment answerFragment = new AnswerFragment();
                answerFragment.setArguments(BundleUtils.putSerializable(answerBean));
                datas.add(answerFragment);
            }
        }
        // Starts the counter at the first page, e.g. "1/5" for five questions.
        mDefaultTitleBar.setTitleText("1"+"/" + datas.size());
        mAdapter.setDatas(datas);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * setOnClick
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.button1){
            // Hides the intro first so the quiz pager takes its place.
            layout1.setVisibility(View.GONE);
            initAnswerView();
        }
    }

    /**
     * 指定所使用的布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_start;
    }
    /**
     * Fragment交互回调
     *
     * @param type         需要区分类型
     * @param data         不定业务参数
     * @param args         extra bundle
     */
    @Override
    public void onInteractionFragment(int type, Object data, Bundle args) {
        switch (type) {
            case 0:
                // Relies on initAnswerView having set mViewPager2 and mAdapter. With five
                // questions the pages are 0 to 4: a report on page 4 sends request 11, and a
                // report on page 1 moves to page 2.
                if (mViewPager2.getCurrentItem() == (mAdapter.getItemCount() - 1)) {
                    getPresenter().getData(11);
                }else {
                    mViewPager2.setCurrentItem(mViewPager2.getCurrentItem() + 1);
                    // Reads the index after the move, so going from page 1 to page 2 shows "3/5".
                    mDefaultTitleBar.setTitleText((mViewPager2.getCurrentItem()+1)+"/" + datas.size());
                }
                break;
        }
    }
    /**
     * Http请求成功
     *
     * @param requestCode 区分请求id
     * @param response    服务器返回Json对象
     */
    @Override
    public void httpOnSuccess(int requestCode, JsonElement response, String msg) {
        switch (requestCode){
            case 12:
                // Parses the whole response as a list of questions; the intro is shown only after
                // this arrives.
                answerBeans = JsonTools.fromJson(response, new TypeToken<List<AnswerBean>>() {});
                initFrontView();
                break;
            case 11:
                // Request 11 succeeded after the last question; the dialog lets the user stay on
                // this screen or go on.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("温馨提示！");
                builder.setMessage("恭喜您！答题完成，现在可以去发布任务了");
                builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the add-task page and then closes the quiz so back doesn't return
                        // to it.
                        PageJumpManage.startAddTask(getContext());
                        finish();
                    }
                });
                builder.create().show();
                break;
        }
    }
    /**
     * Http请求失败
     *
     * @param requestCode 请求id
     * @param errorCode   http相应码
     * @param errorMsg 错误Json内容
     */
    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMsg) {
    }
}
