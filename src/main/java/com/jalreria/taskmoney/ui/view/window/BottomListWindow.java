/*
 * A bottom popup that lists CommonItem rows through ExtAdapter in a vertical RecyclerView, with a
 * title and a close button. When the adapter reports interaction type 7, the window forwards the
 * adapter's Bundle to its own listener as type 0 and dismisses. Other adapter types are ignored.
 */
package com.jalreria.taskmoney.ui.view.window;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.ui.adapter.ExtAdapter;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;

import java.util.List;

public class BottomListWindow extends BaseWindow {
    RecyclerView recyclerView;
    TextView titleTV;
    ExtAdapter mExtAdapter;

    public BottomListWindow(Context context) {
        super(context);
    }

    public BottomListWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void onCreate(Context context) {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is kept in mExtAdapter so that setData can replace its rows later.
        recyclerView.setAdapter(mExtAdapter = new ExtAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int type, Bundle data) {
                if (type == 7) {
                    getListener().onInteractionWindow(0, getTag(), data);
                    dismiss();
                }
            }
        }));
        titleTV = (TextView) findViewById(R.id.titleTV);
        setOnClick(R.id.closeButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.closeButton:
                dismiss();
                break;
        }
    }

    /**
     * titleTV is assigned in onCreate, so this must be called after the window has been built.
     */
    public void setTitleString(String title){
        titleTV.setText(title);
    }

    /**
     * Replaces the adapter's rows and redraws them all. It relies on onCreate having created
     * mExtAdapter.
     */
    public void setData(List<CommonItem> list) {
        mExtAdapter.setDatas(list);
        mExtAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.window_bottom_list);
    }
}
