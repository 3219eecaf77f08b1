/*
 * Shows a full-screen, swipeable gallery of image URIs. Callers build the launch Intent with
 * getIntent, which puts the tapped image under "data1" and the whole list under "data2". onCreate
 * runs three steps in order. initView looks up the pager, initData reads the extras and picks the
 * start page, and initViewPager binds each URI into a zoomable Fresco view and jumps to that page.
 * initView must come before initViewPager because the pager field is only assigned there.
 */
package com.jalreria.taskmoney.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.jalreria.taskmoney.R;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 图片全屏
 */
public class ImgActivity extends BaseMvpActivity {

    ViewPager2 mViewPager;
    BaseCompleteRecyclerAdapter<String> mAdapter;

    ArrayList<String>mImgBeans;

    String imgBean;
    int defPos;

    /**
     * Accepts any List and copies it into an ArrayList so it can travel in the Intent as a
     * Serializable extra.
     */
    public static Intent getIntent(Context context, String bean, List<String> mImgBeans){
       return getIntent(context,bean,changeBean(mImgBeans));
    }

    /**
     * Copies item by item in the same order, so page positions match the caller's list; a null
     * list throws in the for-each loop.
     */
    private static ArrayList<String>changeBean( List<String> mImgBeans){
        ArrayList<String>results=new ArrayList<>();
        for (String item:mImgBeans){
            results.add(item);
        }
        return results;
    }

    public static Intent getIntent(Context context, String bean, ArrayList<String> mImgBeans){
        Intent intent=new Intent(context,ImgActivity.class);
        // These keys must match the ones initData reads back.
        intent.putExtra("data1",bean);
        intent.putExtra("data2",mImgBeans);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarTransparent();
        initView();
        initData();
        initViewPager();
    }

    private void initViewPager() {
        // A single item layout under type 0 is registered, so every page uses the same
        // PhotoDraweeView layout.
        mAdapter = new BaseCompleteRecyclerAdapter<String>(getContext()) {

            @Override
            protected void setItemLayout() {
                super.setItemLayout();
                addItemLayout(0, R.layout.item_img_content1);
            }
            @Override
            protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, String uri) {
                PhotoDraweeView mPhotoDraweeView= (PhotoDraweeView) hoder.getViewById(R.id.PhotoDraweeView);
                mPhotoDraweeView.setAdjustViewBounds(true);

                PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
                controller.setUri(uri);
                //加载GIF图片的时候，fresco需要开启自动播放
                controller.setAutoPlayAnimations(true);
                // Passing the view's current controller lets Fresco reuse it when a recycled page
                // is bound to a new URI.
                controller.setOldController(mPhotoDraweeView.getController());
                //设置监听器， 以便刷新图片的大小
                controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        if (imageInfo == null || mPhotoDraweeView == null) {
                            return;
                        }
                        // Once the decoded size is known, the view is told the real width and
                        // height so zooming keeps the image's aspect ratio.
                        mPhotoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());//important: update photoDraweeView with width and height ratio
                    }
                });
                mPhotoDraweeView.setController(controller.build());
            }
        };

        mViewPager.setAdapter(mAdapter);

        // Data is set before setCurrentItem so the target page exists. For example, with three
        // images and defPos 2 the gallery opens on the third.
        mAdapter.setDatas(mImgBeans);
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(defPos);
    }

    private void initView() {
        mViewPager=findViewById(R.id.ViewPager2);
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * defPos stays 0 when no item equals the tapped image. The loop does not break, so with
     * duplicates the last match wins: for ["a","b","a"] and "a", defPos ends as 2. A missing
     * "data2" extra leaves mImgBeans null and skips the search.
     */
    public void initData(){
        imgBean=getIntent().getStringExtra("data1");
        mImgBeans= (ArrayList<String>) getIntent().getSerializableExtra("data2");
        if (mImgBeans==null){
            return;
        }
        for (int i=0;i<mImgBeans.size();i++){
            if (mImgBeans.get(i).equals(imgBean)){
                defPos=i;
            }
        }
    }

}
