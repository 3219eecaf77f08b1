/*
 * Shows the same six step layouts as the interactive details list, keyed by StepBean type, in
 * read-only form. Each row shows its 1-based step number and action text, plus the step image or
 * source text where the layout has them. Buttons get empty click listeners and the type-6 input is
 * made non-focusable, so nothing in a row acts or edits. No state is kept, so rows need no setup
 * call before binding.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.StepBean;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class TaskDetailsPreviewAdapter extends BaseCompleteRecyclerAdapter<StepBean> {

    public TaskDetailsPreviewAdapter(Context context) {
        super(context);
    }

    public TaskDetailsPreviewAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // These are the same layout resources the interactive adapter uses, so preview rows match
        // its look.
        addItemLayout(1, R.layout.item_task_preview_cotnent1);
        addItemLayout(2, R.layout.item_task_preview_cotnent2);
        addItemLayout(3, R.layout.item_task_preview_cotnent3);
        addItemLayout(4, R.layout.item_task_preview_cotnent4);
        addItemLayout(5, R.layout.item_task_preview_cotnent5);
        addItemLayout(6, R.layout.item_task_preview_cotnent6);
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type is returned as the view type, so it must be one of the keys
        // registered above.
        return getDatas().get(position).getType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int i, StepBean item) {
        // A type outside 1 to 6 matches no case and gets nothing bound.
        switch (getItemViewType(i)) {
            case 1:
                bindItem1(hoder, i, item);
                break;
            case 2:
                bindItem2(hoder, i, item);
                break;
            case 3:
                bindItem3(hoder, i, item);
                break;
            case 4:
                bindItem4(hoder, i, item);
                break;
            case 5:
                bindItem5(hoder, i, item);
                break;
            case 6:
                bindItem6(hoder, i, item);
                break;
        }
    }

    private void bindItem6(BaseViewHoder hoder, int i, StepBean item) {
        // The zero-based position is shown plus one, so row 0 reads "1".
        hoder.setText(R.id.tv1, String.valueOf(i + 1));
        hoder.setText(R.id.tv2, item.getAction());
        EditText et1 = hoder.getViewById(R.id.et1);
        // Non-focusable, so the user cannot type into it; its text is not set from the source
        // here.
        et1.setFocusable(false);
    }

    private void bindItem5(BaseViewHoder hoder, int i, StepBean item) {
        hoder.setText(R.id.tv1, String.valueOf(i + 1));
        hoder.setText(R.id.tv2, item.getAction());
        SimpleDraweeView imageView = hoder.getViewById(R.id.imgView);
        // Only the main image is bound; the second image view and upload button keep whatever the
        // layout defines.
        imageView.setImageURI(item.getImg());
    }

    private void bindItem4(BaseViewHoder hoder, int i, StepBean item) {
        hoder.setText(R.id.tv1, String.valueOf(i + 1));
        hoder.setText(R.id.tv2, item.getAction());
        SimpleDraweeView imageView = hoder.getViewById(R.id.imgView);
        imageView.setImageURI(item.getImg());
    }


    private void bindItem3(BaseViewHoder hoder, int i, StepBean item) {
        hoder.setText(R.id.tv1, String.valueOf(i + 1));
        hoder.setText(R.id.tv2, item.getAction());
        hoder.setText(R.id.tv3, item.getSource());
        // The listener body is empty, so the copy button is clickable but does nothing in the
        // preview.
        hoder.getViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void bindItem2(BaseViewHoder hoder, int i, StepBean item) {
        hoder.setText(R.id.tv1, String.valueOf(i + 1));
        hoder.setText(R.id.tv2, item.getAction());
        SimpleDraweeView imageView = hoder.getViewById(R.id.imgView);
        imageView.setImageURI(item.getImg());
        // Both QR buttons get empty listeners, so tapping them neither decodes nor saves the
        // image.
        hoder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        hoder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void bindItem1(BaseViewHoder hoder, int i, StepBean item) {
        hoder.setText(R.id.tv1, String.valueOf(i + 1));
        hoder.setText(R.id.tv2, item.getAction());
        // Both link buttons get empty listeners, so the preview neither opens nor copies the
        // source URL.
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
