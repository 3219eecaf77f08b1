package com.jalreria.taskmoney.publish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.other_toolslibrary.tools.PreferenceTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalreria.taskmoney.AppTest;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.ui.activity.my.AnswerActivity;
import com.jalreria.taskmoney.ui.activity.my.RechargeActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.AddTaskActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskDetailsPreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The newcomer quiz and publishing a task. */
public class PublishJobsTest extends AppTest {

    /** The first view under root (depth first) that matches, or null. */
    static View first(View root, java.util.function.Predicate<View> p) {
        if (p.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = first(((ViewGroup) root).getChildAt(i), p);
            if (v != null) return v;
        }
        return null;
    }

    /** The first shown TextView under root whose text contains s, or null. */
    static TextView find(View root, String s) {
        return (TextView) first(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(s) && v.isShown());
    }

    /** Taps the text s under root: the nearest view (itself or a parent) with a click listener. */
    static void tap(View root, String s) {
        View v = find(root, s);
        assertNotNull("no text " + s, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Types into the first EditText with the id under root (list rows reuse the ids as TextViews). */
    static void type(View root, int id, String text) {
        ((EditText) first(root, v -> v.getId() == id && v instanceof EditText)).setText(text);
    }

    static void clickIn(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static FormBody form(String... kv) {
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        return b.build();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newcomerQuizOpensPublishPage() throws Exception {
        loginAs("13900000101");
        AddTaskActivity add = launch(AddTaskActivity.class);
        waitFor(add::isFinishing); // 10: quiz not passed yet
        AnswerActivity quiz = nextScreen(add, AnswerActivity.class);
        waitFor(() -> quiz.findViewById(R.id.layout1).isShown()); // 12 loaded, intro shown
        click(quiz, R.id.button1);
        String[] answers = {"A", "B", "A", "B", "A"};
        for (int i = 0; i < answers.length; i++) {
            View item = ManageJobsTest.page(quiz); // one question per page
            if (i == 0) { // a wrong choice shows the right answer and stays on the question
                tap(item, "随时都行");
                clickIn(item, R.id.button1);
                assertNotNull(find(item, "正确答案： A"));
                assertNotNull(find(quiz.getWindow().getDecorView(), "1/5"));
            }
            tap(item, answers[i]);
            clickIn(item, R.id.button1);
        }
        // the loading dialog of request 11 may show first
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "恭喜您！答题完成") != null);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        nextScreen(quiz, AddTaskActivity.class);
        assertTrue(post(10, form()).contains("\"code\":1"));
    }

    static View row(Activity a, int position) { // a step row
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) a.findViewById(R.id.recyclerView3)).findViewHolderForAdapterPosition(position).itemView;
    }

    static int steps(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView3)).getAdapter().getItemCount();
    }

    /** button8 → TaskStepWindow → kind → TaskTypeWindow, which is returned. */
    static View addStep(Activity a, int kindButton) {
        click(a, R.id.button8);
        clickIn(popup(), kindButton);
        return popup();
    }

    @Test
    public void publishTaskWithDraftPreviewAndShortBalance() throws Exception {
        loginAs("13900000102"); // a new user with no balance, quiz done
        post(11, form());
        ActivityController<AddTaskActivity> c = Robolectric.buildActivity(AddTaskActivity.class).setup();
        AddTaskActivity add = c.get();
        View root = add.findViewById(R.id.contentLayout);
        waitFor(root::isShown); // 10, then 5
        click(add, R.id.button11);
        assertEquals("请输入项目名称", toast());
        type(root, R.id.tv1, "问卷");
        type(root, R.id.et1, "填写问卷并截图");
        type(root, R.id.et2, "按步骤填写问卷");
        click(add, R.id.button4);
        tap(popup(), "1小时");
        click(add, R.id.button5);
        tap(popup(), "2天");
        type(root, R.id.et3, "."); // a lone point counts as no price yet
        type(root, R.id.et3, "2");
        type(root, R.id.et4, "50");
        assertEquals("112.0", ((TextView) root.findViewById(R.id.tv5)).getText().toString()); // 12 % of request 31

        View w = addStep(add, R.id.button3);
        type(w, R.id.et1, "复制邀请码");
        type(w, R.id.et2, "ABC123");
        clickIn(w, R.id.addButton);
        w = addStep(add, R.id.button6);
        type(w, R.id.et3, "填写手机号");
        clickIn(w, R.id.addButton);
        assertEquals(2, steps(add));
        click(add, R.id.button11);
        assertEquals("缺少验证图", toast());

        View w5 = addStep(add, R.id.button5); // proof image: picked from the gallery, uploaded with 8
        type(w5, R.id.et1, "上传完成截图");
        clickIn(w5, R.id.imgView);
        tap(popup(), "打开相册");
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        File png = new File(add.getCacheDir(), "shot.png");
        new FileOutputStream(png).close();
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> { clickIn(w5, R.id.addButton); return steps(add) == 3; });

        clickIn(row(add, 2), R.id.button3); // move the proof step up: 3, 5, 6
        assertNotNull(find(row(add, 1), "上传完成截图"));
        clickIn(row(add, 0), R.id.button4); // edit the first step
        type(popup(), R.id.et1, "复制邀请码并注册");
        clickIn(popup(), R.id.addButton);
        assertNotNull(find(row(add, 0), "复制邀请码并注册"));
        clickIn(row(add, 2), R.id.button1); // delete the info step
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, steps(add));

        ((CheckBox) add.findViewById(R.id.guizheButton)).setChecked(false);
        click(add, R.id.button11);
        assertEquals("请阅读并同意发布规则", toast());
        ((CheckBox) add.findViewById(R.id.guizheButton)).setChecked(true);
        click(add, R.id.button11); // 9 answers 10005: the page offers the recharge page
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足，是否去充值页面？") != null);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(RechargeActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        c.pause().stop().destroy(); // the draft is kept

        loginAs("13900000103"); // quiz not done: the page closes before its form loads, and the draft stays
        ActivityController<AddTaskActivity> closed = Robolectric.buildActivity(AddTaskActivity.class).setup();
        waitFor(closed.get()::isFinishing);
        closed.pause().stop().destroy();

        // the draft's type is no longer offered: it asks for one
        JsonObject draft = JsonParser.parseString(PreferenceTools.getInstance().readPreferences("task_page_data", "")).getAsJsonObject();
        draft.getAsJsonObject("taskType").addProperty("id", 99);
        PreferenceTools.getInstance().writePreferences("task_page_data", draft.toString());

        loginAs("13800000001"); // the publisher, on the same phone: the draft comes back
        AddTaskActivity add2 = launch(AddTaskActivity.class);
        View root2 = add2.findViewById(R.id.contentLayout);
        waitFor(root2::isShown);
        assertEquals("填写问卷并截图", ((TextView) root2.findViewById(R.id.et1)).getText().toString());
        assertEquals("112.0", ((TextView) root2.findViewById(R.id.tv5)).getText().toString());
        assertEquals(2, steps(add2));
        click(add2, R.id.button11);
        assertEquals("请选择任务类型", toast());
        tap(root2, "下载");
        click(add2, R.id.button10);
        TaskDetailsPreviewActivity preview = nextScreen(add2, TaskDetailsPreviewActivity.class);
        assertNotNull(find(preview.findViewById(R.id.NestedScrollView), "填写问卷并截图"));
        click(preview, R.id.button11); // 9 publishes from the preview
        waitFor(preview::isFinishing);
        assertEquals("发布成功", toast());
        shadowOf(add2).receiveResult(new Intent(add2, TaskDetailsPreviewActivity.class), shadowOf(preview).getResultCode(), null);
        assertTrue(add2.isFinishing());
        assertTrue(post(14, form("status", "1")).contains("填写问卷并截图"));
        assertTrue(post(6, form()).contains("388"));
        AddTaskActivity add3 = launch(AddTaskActivity.class); // the draft was cleared
        waitFor(() -> add3.findViewById(R.id.contentLayout).isShown());
        assertEquals("", ((TextView) add3.findViewById(R.id.contentLayout).findViewById(R.id.et1)).getText().toString());
    }
}
