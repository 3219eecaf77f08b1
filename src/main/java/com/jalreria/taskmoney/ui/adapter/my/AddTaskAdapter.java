/*
 * Edits an ordered list of task steps, where each StepBean's own type picks one of six layouts and
 * its index in the list is its displayed step number. After the type-specific binding, every row
 * gets the same four controls: delete after a confirmation dialog, move down, move up, and edit,
 * which hands the step to the host listener as code 0. Delete and both moves change the shared
 * data list in place and then call notifyDataSetChanged, so every row is rebound and both its step
 * number and captured position are refreshed.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.StepBean;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

public class AddTaskAdapter extends BaseCompleteRecyclerAdapter<StepBean> {
    public AddTaskAdapter(Context context) {
        super(context);
    }

    public AddTaskAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_add_task_cotnent1);
        addItemLayout(2, R.layout.item_add_task_cotnent2);
        addItemLayout(3, R.layout.item_add_task_cotnent3);
        addItemLayout(4, R.layout.item_add_task_cotnent4);
        addItemLayout(5, R.layout.item_add_task_cotnent5);
        addItemLayout(6, R.layout.item_add_task_cotnent6);
    }

    /**
     * Unlike the CommonItem adapters, the type comes straight from the StepBean, so the step list
     * itself is the adapter data.
     */
    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, final int position, final StepBean item) {
        switch (getItemViewType(position)) {
            case 1://item布局1
                bindItem1(hoder, position, item);
                break;
            case 2://item布局2
                bindItem2(hoder, position, item);
                break;
            case 3://item布局3
                bindItem3(hoder, position, item);
                break;
            case 4://item布局4
                bindItem4(hoder, position, item);
                break;
            case 5://item布局5
                bindItem5(hoder, position, item);
                break;
            case 6://item布局6
                bindItem6(hoder, position, item);
                break;
        }
        // These four listeners are set on every row whatever its type, so each of the six layouts
        // needs views with ids button1 to button4.
        hoder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("温馨提示！");
                builder.setMessage("确定删除此步骤吗？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is the index captured at bind time; removing the step and
                        // calling notifyDataSetChanged rebinds every row, renumbering later steps
                        // down by one.
                        getDatas().remove(position);
                        notifyDataSetChanged();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        hoder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Move down swaps the step with the next one; the guard makes the last row a
                // no-op, so with 3 steps a tap at position 2 does nothing.
                if (position < getDatas().size() - 1) {
                    StepBean bean = getDatas().get(position);
                    StepBean next = getDatas().get(position + 1);
                    getDatas().set(position, next);
                    getDatas().set(position + 1, bean);
                    notifyDataSetChanged();
                }
            }
        });
        hoder.getViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Move up is the mirror case, with the first row as the no-op.
                if (position > 0) {
                    StepBean bean = getDatas().get(position);
                    StepBean previous = getDatas().get(position - 1);
                    getDatas().set(position, previous);
                    getDatas().set(position - 1, bean);
                    notifyDataSetChanged();
                }
            }
        });
        hoder.getViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current index is written into the step before it is serialized, so the
                // Bundle sent with code 0 records which row it came from.
                item.setPosition(position);
                getListener().onInteractionAdapter(0, BundleUtils.putSerializable(item));
            }
        });
    }

    /**
     * Layout 6 shows only the step number and action text; tv1 is one-based, so position 0 shows
     * 1.
     */
    private void bindItem6(BaseViewHoder hoder, int position, StepBean item) {
        hoder.setText(R.id.tv1, String.valueOf(position + 1));
        hoder.setText(R.id.tv2, item.getAction());
    }

    /**
     * Layouts 2, 4 and 5 bind the same fields: step number, action text and the step's image URI.
     */
    private void bindItem5(BaseViewHoder hoder, int position, StepBean item) {
        hoder.setText(R.id.tv1, String.valueOf(position + 1));
        hoder.setText(R.id.tv2, item.getAction());
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        imgView.setImageURI(item.getImg());
    }

    private void bindItem4(BaseViewHoder hoder, int position, StepBean item) {
        hoder.setText(R.id.tv1, String.valueOf(position + 1));
        hoder.setText(R.id.tv2, item.getAction());
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        imgView.setImageURI(item.getImg());
    }

    /**
     * Layout 3 also shows the step's source text in tv3.
     */
    private void bindItem3(BaseViewHoder hoder, int position, StepBean item) {
        hoder.setText(R.id.tv1, String.valueOf(position + 1));
        hoder.setText(R.id.tv2, item.getAction());
        hoder.setText(R.id.tv3, item.getSource());
        hoder.getViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void bindItem2(BaseViewHoder hoder, int position, StepBean item) {
        hoder.setText(R.id.tv1, String.valueOf(position + 1));
        hoder.setText(R.id.tv2, item.getAction());
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        imgView.setImageURI(item.getImg());
    }

    private void bindItem1(BaseViewHoder hoder, int position, StepBean item) {
        hoder.setText(R.id.tv1, String.valueOf(position + 1));
        hoder.setText(R.id.tv2, item.getAction());
        hoder.getViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        hoder.getViewById(R.id.button6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
