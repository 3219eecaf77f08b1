/*
 * Shows a hall list header with four mutually exclusive tab buttons, an auto-scrolling vertical
 * list, and a button that opens a HallListWindow for picking categories. Tab clicks go through
 * setType, which moves the highlight colour to the chosen button and records the tab index, and
 * then notify the view listener. The category window is seeded with the current datas list and
 * hands a new list back through its window listener. getCateIds then reads the category ids of the
 * checked entries from that list. The arrow icon and colour of typeTV1 follow whether that window
 * is open.
 */
package com.jalreria.taskmoney.ui.view.titleBar;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.HallTypeBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.ui.adapter.AutoAdapter;
import com.jalreria.taskmoney.ui.view.window.HallListWindow;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.view.AutoRecyclerView;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class HallListTitleBar extends BaseViewGroup implements ITitleBar {
    /**
     * Tab indices accepted by setType; in order, each one maps to typeButton1 through typeButton4.
     */
    public static final int TYPE_1 = 0;
    public static final int TYPE_2 = 1;
    public static final int TYPE_3 = 2;
    public static final int TYPE_4 = 3;
    AutoAdapter mAutoAdapter;
    AutoRecyclerView mAutoRecyclerView;
    TextView typeButton1;
    TextView typeButton2;
    TextView typeButton3;
    TextView typeButton4;
    HallListWindow mHallListWindow;
    /**
     * Button currently drawn in the highlight colour; it is null until the first setType call,
     * which is why setType checks it before greying it.
     */
    TextView selTypeButton;
    int type;
    TextView typeTV1;
    /**
     * Category items shared with HallListWindow; onCreate sets it to an empty list, and it is
     * later replaced whole by the window's result or by setWindowDatas, so it can become null.
     */
    ArrayList<CommonItem> datas;

    public HallListTitleBar(Context context) {
        super(context);
    }

    public HallListTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HallListTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_hall_list_titlebar,this);
        typeButton1 = findViewById(R.id.typeButton1);
        typeButton2 = findViewById(R.id.typeButton2);
        typeButton3 = findViewById(R.id.typeButton3);
        typeButton4 = findViewById(R.id.typeButton4);
        typeTV1 = findViewById(R.id.typeTV1);
        mAutoRecyclerView = findViewById(R.id.AutoRecyclerView);
        mAutoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAutoRecyclerView.setAdapter(mAutoAdapter = new AutoAdapter(getContext()));
        mAutoRecyclerView.setInterval(2000,dip2px(36));
        setOnClick(R.id.typeButton1,R.id.typeButton2,R.id.typeButton3,R.id.typeButton4,R.id.selTypeButton);
        // Selects the first tab at creation; selTypeButton is still null here, so no button is
        // greyed first.
        setType(TYPE_1);

        // Three items with null data and the value 2 are loaded so that the auto-scrolling list
        // has rows before start is called.
        List<CommonItem> seedItems = new ArrayList<>();
        seedItems.add(new CommonItem(null,2));
        seedItems.add(new CommonItem(null,2));
        seedItems.add(new CommonItem(null,2));
        mAutoAdapter.setDatas(seedItems);
        mAutoAdapter.notifyDataSetChanged();
        mAutoRecyclerView.start();
        // datas starts as an empty list rather than null, so opening the window before any data
        // arrives passes it an empty list.
        this.datas = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each tab branch updates the highlight first and then notifies the listener with event
        // code TYPE_1; the listener can read getType to learn which tab was chosen.
        switch (view.getId()){
            case R.id.typeButton1:
                setType(TYPE_1);
                getListener().onInteractionView(TYPE_1,null);
                break;
            case R.id.typeButton2:
                setType(TYPE_2);
                getListener().onInteractionView(TYPE_1,null);
                break;
            case R.id.typeButton3:
                setType(TYPE_3);
                getListener().onInteractionView(TYPE_1,null);
                break;
            case R.id.typeButton4:
                setType(TYPE_4);
                getListener().onInteractionView(TYPE_1,null);
                break;
            case R.id.selTypeButton:
                // A new window is built on every click, so its listeners are attached afresh and
                // it is seeded with the current datas each time.
                mHallListWindow = new HallListWindow(getContext());
                mHallListWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int type, int state, Bundle data) {
                        // The window's result replaces datas entirely, and getCateIds reads from
                        // this new list afterwards.
                        datas = (ArrayList<CommonItem>) BundleUtils.getSerializable(data);
                        getListener().onInteractionView(TYPE_1,null);
                    }
                });
                // However the window closes, onDismiss runs and returns typeTV1 to its closed
                // look.
                mHallListWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setOpenWindow(false);
                    }
                });
                mHallListWindow.setData(datas);
                mHallListWindow.showPopupWindow(view);
                setOpenWindow(true);
                break;
        }
    }
    /**
     * Open shows the highlight colour with the open arrow icon, and closed shows grey with the
     * other icon; only the right-hand compound drawable is set.
     */
    private void setOpenWindow(boolean open){
        if(open){
            typeTV1.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_hall_sj_true,0);
            typeTV1.setTextColor(0xFF00A2FE);
        }else {
            typeTV1.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_hall_sj_false,0);
            typeTV1.setTextColor(0xFF666666);
        }
    }
    public void setWindowDatas(ArrayList<CommonItem> datas){
        this.datas = datas;
    }
    public  ArrayList<CommonItem> getWindowDatas(){
        return datas;
    }
    /**
     * Collects the category ids of checked items only, in list order, and returns an empty list
     * when datas is null. Each checked item's data must be a HallTypeBean or the cast fails.
     * Example: three items with only the second checked yield a one-element list holding that
     * item's cate_id.
     */
    public List<Integer> getCateIds(){
        List<Integer> list = new ArrayList<>();
        if(datas == null){
            return list;
        }
        for (CommonItem mItem:datas){
            if(mItem.isCheck()){
                list.add(((HallTypeBean)mItem.getData()).getCate_id());
            }
        }
        return list;
    }
    /**
     * Must run after onCreate has found the buttons. The type is stored even when it lies outside
     * TYPE_1 to TYPE_4, and such a value leaves the highlighted button unchanged. Example: from
     * TYPE_1, setType(TYPE_3) greys typeButton1 and colours typeButton3.
     */
    public void setType(int type) {
        this.type = type;
        switch (type){
            case TYPE_1:
                if(selTypeButton != null){
                    selTypeButton.setTextColor(0xFF666666);
                }
                selTypeButton = typeButton1;
                selTypeButton.setTextColor(0xFF00A2FE);
                break;
            case TYPE_2:
                if(selTypeButton != null){
                    selTypeButton.setTextColor(0xFF666666);
                }
                selTypeButton = typeButton2;
                selTypeButton.setTextColor(0xFF00A2FE);
                break;
            case TYPE_3:
                if(selTypeButton != null){
                    selTypeButton.setTextColor(0xFF666666);
                }
                selTypeButton = typeButton3;
                selTypeButton.setTextColor(0xFF00A2FE);
                break;
            case TYPE_4:
                if(selTypeButton != null){
                    selTypeButton.setTextColor(0xFF666666);
                }
                selTypeButton = typeButton4;
                selTypeButton.setTextColor(0xFF00A2FE);
                break;
        }
    }

    public int getType() {
        return type;
    }

    /**
     * Ignores the text; this bar shows no title.
     */
    @Override
    public void setTitleText(CharSequence text) {

    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getView() {
        return this;
    }


}
