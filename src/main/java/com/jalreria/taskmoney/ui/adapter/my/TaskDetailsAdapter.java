/*
 * Renders a task's steps as rows, each using one of six layouts chosen by the StepBean's type, and
 * each showing its 1-based step number and action text. The step controls are copying text,
 * opening a link, decoding or saving a QR image, editing the source value and asking for an image
 * upload. Each of them first calls checkState, which reads the state field set through setState
 * and shows a toast instead of acting unless state is 1. Tapping a step image to preview it is not
 * gated. A type-6 edit is written back into the bound StepBean, and a type-5 upload request is
 * handed to the adapter listener with code 5.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.StepBean;
import com.jalreria.taskmoney.ui.view.window.BottomDialog;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.DeftWebActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;
import com.evrirex.ui_mvplibrary.utils.FrescoUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class TaskDetailsAdapter extends BaseCompleteRecyclerAdapter<StepBean>{

    /**
     * Reassigned on each tap of a type-6 source field; the confirm button dismisses whatever
     * dialog this field holds when it is clicked.
     */
    BottomDialog mBottomDialog;
    /**
     * Approval status read by checkState; it starts at 0, so every gated action is refused until
     * setState(1) is called.
     */
    int state;

    public TaskDetailsAdapter(Context context) {
        super(context);
    }

    public TaskDetailsAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // Keys 1 to 6 are the values getItemViewType returns from StepBean.getType, so each step
        // type maps straight to its layout.
        addItemLayout(1, R.layout.item_task_preview_cotnent1);
        addItemLayout(2, R.layout.item_task_preview_cotnent2);
        addItemLayout(3, R.layout.item_task_preview_cotnent3);
        addItemLayout(4, R.layout.item_task_preview_cotnent4);
        addItemLayout(5, R.layout.item_task_preview_cotnent5);
        addItemLayout(6, R.layout.item_task_preview_cotnent6);
    }

    @Override
    public int getItemViewType(int position) {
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
        // Position is zero-based, so the first row (i = 0) shows "1".
        hoder.setText(R.id.tv1, String.valueOf(i + 1));
        hoder.setText(R.id.tv2, item.getAction());
        TextView et1 = hoder.getViewById(R.id.et1);
        et1.setText(item.getSource());
        // Tapping the field opens a bottom-sheet input rather than editing in the row itself.
        et1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( checkState() ){
                    mBottomDialog = new BottomDialog(getContext(), R.style.BottomSheetEdit, true);
                    View view = View.inflate(getContext(), R.layout.view_input2, null);
                    EditText editText1 = view.findViewById(R.id.editText1);
                    view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If StringTools.isNull reports the input empty, the field's hint is
                            // shown as a toast and the dialog stays open.
                            if (StringTools.isNull(editText1.getText().toString())) {
                                ToastUtils.show(editText1.getHint().toString());
                                return;
                            }
                            String url = editText1.getText().toString();
                            // Writing into the bean keeps the value when the row is rebound, and
                            // setting the TextView directly shows it at once without a notify
                            // call.
                            item.setSource(url);
                            et1.setText(url);
                            mBottomDialog.dismiss();
                        }
                    });
                    mBottomDialog.setContentView(view);
                    mBottomDialog.show();
                }
            }
        });
        // Returning true consumes the long press even when checkState refuses, so the press never
        // falls through as a click.
        hoder.getViewById(R.id.tv2).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ( checkState() ) {
                    AppUtils.copyText(getContext(), item.getAction());
                    ToastUtils.show("复制成功");
                }
                return true;
            }
        });
    }

    private void bindItem5(BaseViewHoder hoder, int i, StepBean item) {
        hoder.setText(R.id.tv1, String.valueOf(i + 1));
        hoder.setText(R.id.tv2, item.getAction());
        SimpleDraweeView imageView = hoder.getViewById(R.id.imgView);
        imageView.setImageURI(item.getImg());
        // The preview tap skips checkState, so images can be enlarged in any state.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.startImg(getContext(), item.getImg());
            }
        });

        SimpleDraweeView imgView2 = hoder.getViewById(R.id.imgView2);
        // The second image appears only when source contains a comma, and it uses the first
        // segment: "a.jpg,b.jpg" shows a.jpg, while "a.jpg" alone hides the view.
        if (StringTools.isNull(item.getSource()) || !item.getSource().contains(",")) {
            imgView2.setVisibility(View.GONE);
        } else {
            imgView2.setVisibility(View.VISIBLE);
            imgView2.setImageURI(item.getSource().split(",")[0]);
            imgView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Source is split again at click time, so the preview follows any later change
                    // to the bean.
                    PageJumpManage.startImg(getContext(), item.getSource().split(",")[0]);
                }
            });
        }

        hoder.getViewById(R.id.tv2).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ( checkState() ) {
                    AppUtils.copyText(getContext(), item.getAction());
                    ToastUtils.show("复制成功");
                }
                return true;
            }
        });

        hoder.getViewById(R.id.addImgButton).setVisibility(View.VISIBLE);
        hoder.getViewById(R.id.addImgButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( checkState() ){
                    // The bean is passed in a Bundle with code 5, and what happens next is up to
                    // the adapter's listener.
                    getListener().onInteractionAdapter(5, BundleUtils.putSerializable(item));
                }
            }
        });
    }

    private void bindItem4(BaseViewHoder hoder, int i, StepBean item) {
        hoder.setText(R.id.tv1, String.valueOf(i + 1));
        hoder.setText(R.id.tv2, item.getAction());
        SimpleDraweeView imageView = hoder.getViewById(R.id.imgView);
        imageView.setImageURI(item.getImg());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.startImg(getContext(), item.getImg());
            }
        });
        hoder.getViewById(R.id.tv2).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ( checkState() ) {
                    AppUtils.copyText(getContext(), item.getAction());
                    ToastUtils.show("复制成功");
                }
                return true;
            }
        });
    }


    private void bindItem3(BaseViewHoder hoder, int i, StepBean item) {
        hoder.setText(R.id.tv1, String.valueOf(i + 1));
        hoder.setText(R.id.tv2, item.getAction());
        // The source text is shown as is, and button5 copies that same value.
        hoder.setText(R.id.tv3, item.getSource());
        hoder.getViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( checkState() ){
                    AppUtils.copyText(getContext(), item.getSource());
                    ToastUtils.show("复制数据成功");
                }
            }
        });
        hoder.getViewById(R.id.tv2).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ( checkState() ) {
                    AppUtils.copyText(getContext(), item.getAction());
                    ToastUtils.show("复制成功");
                }
                return true;
            }
        });
    }

    private void bindItem2(BaseViewHoder hoder, int i, StepBean item) {
        hoder.setText(R.id.tv1, String.valueOf(i + 1));
        hoder.setText(R.id.tv2, item.getAction());
        SimpleDraweeView imageView = hoder.getViewById(R.id.imgView);
        imageView.setImageURI(item.getImg());
        hoder.getViewById(R.id.tv2).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ( checkState() ) {
                    AppUtils.copyText(getContext(), item.getAction());
                    ToastUtils.show("复制成功");
                }
                return true;
            }
        });
        hoder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkState()) return;
                // The bitmap is requested from Fresco for the step image's URL; a null result ends
                // the action with a toast.
                Uri imgUri = Uri.parse(item.getImg());
                Bitmap bitmap = FrescoUtils.getBitmap(imgUri);
                if (bitmap == null) {
                    ToastUtils.show("抱歉， 无法识别该图片");
                    return;
                }
                // A decoded result is parsed as a URI and opened through a chooser for
                // ACTION_VIEW; a decode failure shows its own toast.
                CodeUtils.decodeEwm(bitmap, new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(result);
                        intent.setData(uri);
                        // The chooser starts only if some activity resolves the intent, which
                        // avoids launching when no app can handle the link.
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                            getContext().startActivity(Intent.createChooser(intent, "请选择浏览器"));
                        } else {
                            ToastUtils.show("抱歉! 无法打开链接地址");
                        }
                    }

                    @Override
                    public void onAnalyzeFailed() {
                        ToastUtils.show("抱歉， 无法识别该图片！");
                    }
                });
            }
        });
        hoder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkState()) return;
                Uri imgUri = Uri.parse(item.getImg());
                Bitmap bitmap = FrescoUtils.getBitmap(imgUri);
                if (bitmap == null) {
                    ToastUtils.show("抱歉， 无法保存该图片");
                    return;
                }
                // Saves the same bitmap that the QR decode uses, then shows the success toast.
                AppUtils.saveBitmapNotifyAlbumUpdates(imageView.getContext(), bitmap);
                ToastUtils.show("保存二维码成功,到手机相册查看");
            }
        });
    }

    private void bindItem1(BaseViewHoder hoder, int i, StepBean item) {
        hoder.setText(R.id.tv1, String.valueOf(i + 1));
        hoder.setText(R.id.tv2, item.getAction());
        hoder.getViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source URL opens in DeftWebActivity, with an empty string as the second
                // argument.
                if ( checkState() )
                    getContext().startActivity(DeftWebActivity.getIntent(getContext(), item.getSource(), ""));
            }
        });
        hoder.getViewById(R.id.button6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( checkState() ){
                    AppUtils.copyText(getContext(), item.getSource());
                    ToastUtils.show("复制网址成功");
                }
            }
        });
        hoder.getViewById(R.id.tv2).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ( checkState() ) {
                    AppUtils.copyText(getContext(), item.getAction());
                    ToastUtils.show("复制成功");
                }
                return true;
            }
        });
    }



    public void setState(int state) {
        this.state = state;
    }

    // 0未报名，1审核通过，2审核中，3审核失败
    private boolean checkState(){
        // Only state 1 lets an action go ahead. Every other value shows a toast and returns false,
        // and values outside 0 to 3 get the same message as 0.
        switch (state){
            case 0:
                ToastUtils.show("请先报名");
                return false;
            case 1:
                return true;
            case 2:
                ToastUtils.show("审核中");
                return false;
            case 3:
                ToastUtils.show("审核失败，请在我的接单中编辑后在提交");
                return false;
            default:
                    ToastUtils.show("请先报名");
                    return false;
       }
    }
}
