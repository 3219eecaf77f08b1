/*
 * Shows one rule or agreement text, or a notice, as HTML in a WebView. The launch Intent carries
 * an int "type": values 1 to 14 choose a fixed title and, once request 13 returns, the matching
 * field of the system-info response. TYPE_TEXT instead carries a notice under "data", whose title
 * and HTML detail are shown with no network request. onCreate reads the type before initView and
 * initTitle, and initView must run first because initTitle writes into the views it looks up.
 */
package com.jalreria.taskmoney.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.HomeNoticeBean;
import com.jalreria.taskmoney.bean.SystemInfoBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

/**
 * 软件的协议类  电子信息详情   系统协议等新闻类的详情，都是这个类，传一个类型过去来显示
 */
public class TextActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    DefaultTitleBar mDefaultTitleBar;
    TextView tv1;
    WebView webView;

    /**
     * Defaults to 0 when the extra is missing; 0 matches no case, so the title and page stay empty
     * even though request 13 is still sent.
     */
    int type;

    /**
     * Lies outside the 1 to 14 range used for server texts, which lets onCreate and initTitle tell
     * notice mode apart.
     */
    public static final int TYPE_TEXT = 100;

    public static final int TYPE_1 = 1;//竞价规则
    public static final int TYPE_2 = 2;//活动规则
    public static final int TYPE_3 = 3;//用户协议
    public static final int TYPE_4 = 4;//隐私政策
    public static final int TYPE_5 = 5;//发布规则
    public static final int TYPE_6 = 6;//发布类型说明
    public static final int TYPE_7 = 7;//任务标题说明
    public static final int TYPE_8 = 8;//新人须知
    public static final int TYPE_9 = 9;//发布悬赏须知
    public static final int TYPE_10 = 10;//悬赏赏金标准
    public static final int TYPE_11 = 11;//免责声明
    public static final int TYPE_12 = 12;//做单流程及说明
    public static final int TYPE_13 = 13;//接单规则
    public static final int TYPE_14 = 14;//签到规则

    HomeNoticeBean mHomeNoticeBean;
    /**
     * For server-backed texts; the caller passes one of TYPE_1 to TYPE_14.
     */
    public static Intent getIntent(Context context, int type){
        Intent intent=new Intent(context,TextActivity.class);
        intent.putExtra("type",type);
        return intent;
    }

    /**
     * initTitle reads the notice back with getSerializableExtra and casts it, so it must arrive
     * under "data" with type TYPE_TEXT.
     */
    public static Intent getIntent(Context context, HomeNoticeBean bean){
        Intent intent=new Intent(context,TextActivity.class);
        intent.putExtra("data",bean);
        intent.putExtra("type",TYPE_TEXT);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));
        type = getIntent().getIntExtra("type", 0);
        initView();
        initTitle();

        // Notices already carry their content, so only the other types fetch system info with
        // request 13.
        if (type!=TYPE_TEXT){
            getPresenter().getData(13);
        }
    }

    private void initTitle() {
        if (type==TYPE_TEXT){
            mHomeNoticeBean= (HomeNoticeBean) getIntent().getSerializableExtra("data");
            // Title and body are each applied only when StringTools.isNull reports them as
            // non-empty; an empty detail leaves the WebView blank.
            if (!StringTools.isNull(mHomeNoticeBean.getTitle())){
                mDefaultTitleBar.setTitleText(mHomeNoticeBean.getTitle());
            }
            if (!StringTools.isNull(mHomeNoticeBean.getDetail())){
                Logger.i("富文本:  "+mHomeNoticeBean.getDetail());
                // The HTML string is rendered directly with a null base URL, so relative links in
                // it have no page to resolve against.
                webView.loadDataWithBaseURL(null, mHomeNoticeBean.getDetail(), "text/html", "UTF-8", null);
                return;

            }
            return;
        }


        // Each type maps to a fixed string-resource title; a type outside 1 to 14 leaves the title
        // bar unchanged.
        switch (type) {
            case TYPE_1:
                mDefaultTitleBar.setTitleText(getText(R.string.竞价规则));
                break;
            case TYPE_2:
                mDefaultTitleBar.setTitleText(getText(R.string.活动规则));
                break;
            case TYPE_3:
                mDefaultTitleBar.setTitleText(getText(R.string.用户协议));
                break;
            case TYPE_4:
                mDefaultTitleBar.setTitleText(getText(R.string.隐私政策));
                break;
            case TYPE_5:
                mDefaultTitleBar.setTitleText(getText(R.string.发布规则));
                break;
            case TYPE_6:
                mDefaultTitleBar.setTitleText(getText(R.string.发布类型说明));
                break;
            case TYPE_7:
                mDefaultTitleBar.setTitleText(getText(R.string.任务标题说明));
                break;
            case TYPE_8:
                mDefaultTitleBar.setTitleText(getText(R.string.新人须知));
                break;
            case TYPE_9:
                mDefaultTitleBar.setTitleText(getText(R.string.发布悬赏须知));
                break;
            case TYPE_10:
                mDefaultTitleBar.setTitleText(getText(R.string.悬赏赏金标准));
                break;
            case TYPE_11:
                mDefaultTitleBar.setTitleText(getText(R.string.免责声明));
                break;
            case TYPE_12:
                mDefaultTitleBar.setTitleText(getText(R.string.做单流程及说明));
                break;
            case TYPE_13:
                mDefaultTitleBar.setTitleText(getText(R.string.接单规则));
                break;
            case TYPE_14:
                mDefaultTitleBar.setTitleText(getText(R.string.签到规则));
                break;
        }

    }

    private void initView() {
        mDefaultTitleBar = (DefaultTitleBar) findViewById(R.id.DefaultTitleBar);

        tv1 = (TextView) findViewById(R.id.tv1);
        webView = (WebView) findViewById(R.id.webView);

        // UTF-8 matches the encoding passed when the HTML is loaded.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
    }

    @Override
    public void httpOnError(int what, int statuCode, String message) {

    }

    @Override
    public void httpOnSuccess(int what, JsonElement data, String message) {
        // Only request 13 is handled; a response that does not parse leaves the page empty.
        if (what == 13) {
            SystemInfoBean systemInfoBean = JsonTools.fromJson(data, SystemInfoBean.class);
            if (systemInfoBean == null) {
                return;
            }
            // Starts empty, so a type with no case below loads nothing.
            String text="";
            // Mirrors the switch in initTitle. Adding a type means a new constant plus a case in
            // both switches, or the title and content will not match.
            switch (type) {
                case TYPE_1:
                    text=systemInfoBean.getCash();
                    break;
                case TYPE_2:
                    text=systemInfoBean.getTg();
                    break;
                case TYPE_3:
                    text=systemInfoBean.getAgreement();
                    break;
                case TYPE_4:
                    text=systemInfoBean.getPolicy();
                    break;
                case TYPE_5:
                    text=systemInfoBean.getTask_send_rule();
                    break;
                case TYPE_6:
                    text=systemInfoBean.getTask_cate_describe();
                    break;
                case TYPE_7:
                    text=systemInfoBean.getTask_title_describe();
                    break;
                case TYPE_8:
                    text=systemInfoBean.getNotice();
                    break;
                case TYPE_9:
                    text=systemInfoBean.getReward();
                    break;
                case TYPE_10:
                    text=systemInfoBean.getReward_money();
                    break;
                case TYPE_11:
                    text=systemInfoBean.getDisclaimer();
                    break;
                case TYPE_12:
                    text=systemInfoBean.getRead();
                    break;
                case TYPE_13:
                    text=systemInfoBean.getTask_rule();
                    break;
                case TYPE_14:
                    text=systemInfoBean.getSign();
                    break;
            }
            // For example, type 4 takes getPolicy(), and the WebView loads it only when
            // StringTools.isNull(text) is false.
            if (!StringTools.isNull(text)){
                // The whole HTML is written to the log at info level before loading.
                Logger.i("富文本:  "+text);
                webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
                return;

            }
            return;
        }
    }

}
