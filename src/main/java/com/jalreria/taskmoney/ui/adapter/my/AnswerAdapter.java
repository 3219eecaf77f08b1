/*
 * Shows quiz questions, each row holding an AnswerBean with its question, options and correct
 * answer key. Binding a row builds a fresh ExtAdapter for the row's nested option list, wrapping
 * every SelectBean as a CommonItem of type 8. The submit button compares the chosen option's key
 * with the answer: a match is reported to the host as code 0, a mismatch reveals the hidden
 * correct-answer line, and no choice yet gives a toast.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.AnswerBean;
import com.jalreria.taskmoney.bean.SelectBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.ui.adapter.ExtAdapter;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public AnswerAdapter(Context context) {
        super(context);
    }

    public AnswerAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_answer_content1);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {
        switch (getItemViewType(position)) {
            case 1://item布局1
                final AnswerBean bean = (AnswerBean) item.getData();
                hoder.setText(R.id.titleTV, bean.getQuestion());
                RecyclerView recyclerView = hoder.getViewById(R.id.recyclerView);
                // Turning off focus on the nested list keeps it from taking focus inside the row.
                recyclerView.setFocusable(false);
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(mExtAdapter1 = new ExtAdapter(getContext()));
                // each item's submit button must check the options of its own question
                final ExtAdapter extAdapter = mExtAdapter1;
                List<CommonItem> items = new ArrayList<>();
                // A null or empty option list leaves items empty, so the nested list shows no
                // options.
                if (bean.getSelect() != null) {
                    if (bean.getSelect().size() != 0) {
                        for (SelectBean option : bean.getSelect()) {
                            items.add(new CommonItem(option, 8));
                        }
                    }
                }
                mExtAdapter1.setDatas(items);
                mExtAdapter1.notifyDataSetChanged();
                final TextView tv1 = hoder.getViewById(R.id.tv1);
                tv1.setText("正确答案： " + bean.getAnswer());
                // INVISIBLE rather than GONE keeps the answer line's space reserved, and resetting
                // it on every bind hides it again on a recycled view.
                tv1.setVisibility(View.INVISIBLE);
                hoder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (extAdapter.getSelItem8() == null) {
                            ToastUtils.show("请先作答，在提交");
                            return;
                        }
                        // The match uses String equals on the option key, so the answer must hold
                        // exactly the same key text.
                        if (((SelectBean) extAdapter.getSelItem8().getData()).getKey().equals(bean.getAnswer())) {
                            getListener().onInteractionAdapter(0, null);
                        } else {
                            tv1.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Reassigned on every bind, so it refers only to the option adapter of the most recently bound
     * row.
     */
    ExtAdapter mExtAdapter1;
}
