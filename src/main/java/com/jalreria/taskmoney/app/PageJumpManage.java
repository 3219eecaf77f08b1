/*
 * Wraps the app's screen launches in static helpers, so callers make one call instead of building
 * an Intent each time. Each helper takes a Context, or an Activity where a result is expected
 * back, and returns at once if it is null. Many helpers first read the login state from the
 * UserInfoManage singleton. A state of 0 opens the login screen through startLogIn and returns
 * without opening the requested screen. Screens that need arguments get their Intent from the
 * target Activity's static getIntent, which keeps the extra keys with that Activity; the rest use
 * a plain explicit Intent, and the class holds no state.
 */
package com.jalreria.taskmoney.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalreria.taskmoney.bean.AddTaskPageBean;
import com.jalreria.taskmoney.bean.HomeNoticeBean;
import com.jalreria.taskmoney.ui.activity.ImgActivity;
import com.jalreria.taskmoney.ui.activity.MainActivity;
import com.jalreria.taskmoney.ui.activity.TextActivity;
import com.jalreria.taskmoney.ui.activity.home.MyAppealActivity;
import com.jalreria.taskmoney.ui.activity.home.PendingActivity;
import com.jalreria.taskmoney.ui.activity.home.SearchActivity;
import com.jalreria.taskmoney.ui.activity.home.SignBoardActivity;
import com.jalreria.taskmoney.ui.activity.home.TaskDetailsActivity;
import com.jalreria.taskmoney.ui.activity.home.TaskListActivity;
import com.jalreria.taskmoney.ui.activity.home.TaskRedDetailsActivity;
import com.jalreria.taskmoney.ui.activity.home.TaskRedListActivity;
import com.jalreria.taskmoney.ui.activity.home.TaskRedRecordActivity;
import com.jalreria.taskmoney.ui.activity.home.VideoPlayerActivity;
import com.jalreria.taskmoney.ui.activity.invitation.InvitationRankingManageActivity;
import com.jalreria.taskmoney.ui.activity.invitation.InvitationRecordActivity;
import com.jalreria.taskmoney.ui.activity.my.AboutActivity;
import com.jalreria.taskmoney.ui.activity.my.AnswerActivity;
import com.jalreria.taskmoney.ui.activity.my.AuthenticationActivity;
import com.jalreria.taskmoney.ui.activity.my.BiddingActivity;
import com.jalreria.taskmoney.ui.activity.my.BiddingListActivity;
import com.jalreria.taskmoney.ui.activity.my.BiddingPayActivity;
import com.jalreria.taskmoney.ui.activity.my.BiddingTaskSelListActivity;
import com.jalreria.taskmoney.ui.activity.my.CollectionActivity;
import com.jalreria.taskmoney.ui.activity.my.CustomerServiceActivity;
import com.jalreria.taskmoney.ui.activity.my.CustomerServiceDetailsActivity;
import com.jalreria.taskmoney.ui.activity.my.FollowManageActivity;
import com.jalreria.taskmoney.ui.activity.my.HeihuListActivity;
import com.jalreria.taskmoney.ui.activity.my.IncomeBillActivity;
import com.jalreria.taskmoney.ui.activity.my.InvitedByActivity;
import com.jalreria.taskmoney.ui.activity.my.MyTaskManageActivity;
import com.jalreria.taskmoney.ui.activity.my.MyTaskViewReasonActivity;
import com.jalreria.taskmoney.ui.activity.my.PopularizeActivity;
import com.jalreria.taskmoney.ui.activity.my.PopularizeFriendActivity;
import com.jalreria.taskmoney.ui.activity.my.PopularizeRewardActivity;
import com.jalreria.taskmoney.ui.activity.my.PurchaseRefreshActivity;
import com.jalreria.taskmoney.ui.activity.my.RechargeActivity;
import com.jalreria.taskmoney.ui.activity.my.SettingActivity;
import com.jalreria.taskmoney.ui.activity.my.ShareEWMActivity;
import com.jalreria.taskmoney.ui.activity.my.ShopActivity;
import com.jalreria.taskmoney.ui.activity.my.VipCenterManageActivity;
import com.jalreria.taskmoney.ui.activity.my.WithdrawalActivity;
import com.jalreria.taskmoney.ui.activity.my.WithdrawalWXActivity;
import com.jalreria.taskmoney.ui.activity.my.WithdrawalZFBActivity;
import com.jalreria.taskmoney.ui.activity.my.im.IMActivity;
import com.jalreria.taskmoney.ui.activity.my.im.IMMemberListActivity;
import com.jalreria.taskmoney.ui.activity.my.im.MessageListActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.AddTaskActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.AddTaskRedActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.AddTaskRefreshActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.AddTaskVideoActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.EditTaskActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskComplaintActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskDetailsPreviewActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskExamineActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskGetDataActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskManageActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskManageDetailsActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskManageListActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskNameActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskRefreshActivity;
import com.jalreria.taskmoney.ui.activity.my.task_release.TaskRejectActivity;
import com.jalreria.taskmoney.ui.activity.start.LogInActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转的类，把重复写的 startActivity 封装起来，直接使用即可
 */
public class PageJumpManage {
    /**
     * No login check here, so the main screen opens whether or not the user is logged in.
     */
    public static void startMainActivity(Context context) {
        if (context == null) return;
        // No FLAG_ACTIVITY_NEW_TASK is added, here or in any other helper, so the Context passed
        // should be an Activity; Android refuses to start an activity from a non-Activity Context
        // without that flag.
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public static void startSetting(Context context) {
        if (context == null) return;
        // The login guard repeated through the class. A state of 0 counts as logged out: the login
        // screen opens and the early return drops the Settings launch, so the user has to trigger
        // this call again after logging in. Any non-zero state is let through, whatever other
        // values checkLoginState may return.
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * member_id, the shop owner's, is handed to ShopActivity.getIntent unchanged.
     */
    public static void startMyShop(Context context, String member_id) {
        if (context == null) return;
        // Any shop, including one whose member_id is not the current user's, sits behind the login
        // guard.
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(ShopActivity.getIntent(context, member_id));
    }

    /**
     * Guarded the same way as startSetting. The guard is copied into each method rather than
     * shared, so a change to the login rule has to be made in every guarded helper.
     */
    public static void startVipCenter(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, VipCenterManageActivity.class));
    }

    /**
     * Recharging requires login, and the screen is started with no amount or other extra.
     */
    public static void startRecharge(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    /**
     * Opens the message list; individual chats are opened through startIMRoom or startIM further
     * down.
     */
    public static void startMyMessage(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, MessageListActivity.class));
    }

    /**
     * Same guard; the bill screen is started with no extras.
     */
    public static void startIncomeBill(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, IncomeBillActivity.class));
    }

    /**
     * type is forwarded untouched, so the values it may take are whatever
     * WithdrawalActivity.getIntent reads; no range check is made here.
     */
    public static void startWithdrawal(Context context, int type) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(WithdrawalActivity.getIntent(context, type));
    }

    /**
     * Same guard and pass-through as startWithdrawal, with only the target Activity different;
     * startWithdrawalWX below has the same shape.
     */
    public static void startWithdrawalZFB(Context context, int type) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(WithdrawalZFBActivity.getIntent(context, type));
    }

    public static void startWithdrawalWX(Context context, int type) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(WithdrawalWXActivity.getIntent(context, type));
    }

    /**
     * Opens TaskManageActivity, while startTaskManage further down opens TaskManageListActivity
     * and startMyTaskManage opens MyTaskManageActivity; the names overlap, so choose the helper by
     * its target class.
     */
    public static void startPublishTaskManage(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, TaskManageActivity.class));
    }

    /**
     * MyTaskManageActivity, not TaskManageActivity; see startPublishTaskManage for how the
     * task-manage helpers map to classes.
     */
    public static void startMyTaskManage(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, MyTaskManageActivity.class));
    }

    public static void startPurchaseRefresh(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, PurchaseRefreshActivity.class));
    }

    /**
     * Opens without the login guard, unlike startBiddingList and startBiddingPay, so a logged-out
     * user can reach this screen but not those two.
     */
    public static void startBidding(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, BiddingActivity.class));
    }

    /**
     * type goes to BiddingListActivity.getIntent as is.
     */
    public static void startBiddingList(Context context, int type) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(BiddingListActivity.getIntent(context, type));
    }

    /**
     * Two overloads share this name: one picks content by an int source type, the other by a
     * HomeNoticeBean. A literal null as the second argument binds to the bean overload, because an
     * int cannot be null.
     */
    public static void startText(Context context, int srcType) {
        if (context == null) return;
        context.startActivity(TextActivity.getIntent(context, srcType));
    }

    public static void startText(Context context, HomeNoticeBean bean) {
        if (context == null) return;
        context.startActivity(TextActivity.getIntent(context, bean));
    }

    public static void startBiddingPay(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        // Paying requires login; the screen starts without extras, so nothing about what is being
        // paid for is passed from here.
        context.startActivity(new Intent(context, BiddingPayActivity.class));
    }

    public static void startAuthentication(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, AuthenticationActivity.class));
    }
    /**
     * The promotion screen itself is open to everyone, but startShareEWM, startPopularizeFriend
     * and startPopularizeReward below require login.
     */
    public static void startPopularize(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, PopularizeActivity.class));
    }
    public static void startShareEWM(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, ShareEWMActivity.class));
    }

    public static void startPopularizeFriend(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, PopularizeFriendActivity.class));
    }
    public static void startPopularizeReward(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, PopularizeRewardActivity.class));
    }
    public static void startInvitedBy(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, InvitedByActivity.class));
    }

    public static void startFollowManage(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, FollowManageActivity.class));
    }

    public static void startCollection(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, CollectionActivity.class));
    }

    /**
     * The customer service list requires login, though its details screen, opened by
     * startCustomerServiceDetails, does not.
     */
    public static void startCustomerService(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, CustomerServiceActivity.class));
    }

    /**
     * Unlike startCustomerService, this opens without the login guard; the bean goes straight to
     * CustomerServiceDetailsActivity.getIntent.
     */
    public static void startCustomerServiceDetails(Context context, HomeNoticeBean bean) {
        if (context == null) return;
        context.startActivity(CustomerServiceDetailsActivity.getIntent(context, bean));
    }

    public static void startHeihuList(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, HeihuListActivity.class));
    }

    /**
     * No guard, so About is reachable while logged out.
     */
    public static void startAbout(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    /**
     * Creating a task needs login, but the next helper, startTaskName, has no login check.
     */
    public static void startAddTask(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, AddTaskActivity.class));
    }

    public static void startTaskName(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, TaskNameActivity.class));
    }

    /**
     * Takes an Activity rather than a Context because it uses startActivityForResult. requestCode
     * comes back to that Activity's onActivityResult, so the caller must match it there. There is
     * no login guard.
     */
    public static void startTaskDetailsPreview(Activity activity, AddTaskPageBean bean, int requestCode) {
        if (activity == null) return;
        activity.startActivityForResult(TaskDetailsPreviewActivity.getIntent(activity, bean), requestCode);
    }

    /**
     * Same as the overload above, with orderId passed as an extra third argument to
     * TaskDetailsPreviewActivity.getIntent.
     */
    public static void startTaskDetailsPreview(Activity activity, AddTaskPageBean bean, String orderId, int requestCode) {
        if (activity == null) return;
        activity.startActivityForResult(TaskDetailsPreviewActivity.getIntent(activity, bean, orderId), requestCode);
    }

    /**
     * startAnswerStart opens AnswerActivity with no extras, behind the login guard.
     */
    public static void startAnswerStart(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, AnswerActivity.class));
    }

    /**
     * The order id reaches TaskManageDetailsActivity.getIntent unchanged, with no login guard.
     */
    public static void startPublishTaskManageDetails(Context context, String orderIDEncrypt) {
        if (context == null) return;
        context.startActivity(TaskManageDetailsActivity.getIntent(context, orderIDEncrypt));
    }

    /**
     * Task details are reachable while logged out; only the id is passed.
     */
    public static void startTaskDetails(Context context, String orderIDEncrypt) {
        if (context == null) return;
        context.startActivity(TaskDetailsActivity.getIntent(context, orderIDEncrypt));
    }

    public static void startTaskList(Context context, int type) {
        if (context == null) return;
        context.startActivity(TaskListActivity.getIntent(context, type));
    }

    public static void startSignBoard(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, SignBoardActivity.class));
    }

    public static void startPending(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, PendingActivity.class));
    }

    /**
     * startMyAppeal, startMyComplaint and startMyConsultation open the same MyAppealActivity and
     * differ only in the int handed to getIntent: 0 here, 1 for startMyComplaint, 2 for
     * startMyConsultation.
     */
    public static void startMyAppeal(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(MyAppealActivity.getIntent(context, 0));
    }

    public static void startMyComplaint(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(MyAppealActivity.getIntent(context, 1));
    }

    public static void startMyConsultation(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(MyAppealActivity.getIntent(context, 2));
    }

    /**
     * Both invitation screens, the ranking here and the record below, require login and take no
     * extras.
     */
    public static void startInvitationRankingManage(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, InvitationRankingManageActivity.class));
    }

    public static void startInvitationRecord(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, InvitationRecordActivity.class));
    }

    /**
     * Despite the name, this opens TaskManageListActivity, passing type and the order id, with no
     * login guard.
     */
    public static void startTaskManage(Context context, int type, String orderIDEncrypt) {
        if (context == null) return;
        context.startActivity(TaskManageListActivity.getIntent(context, type, orderIDEncrypt));
    }

    /**
     * The two reason viewers share MyTaskViewReasonActivity. This one passes 0 and
     * startTaskViewReason passes 1, with getId forwarded unchanged in both.
     */
    public static void startMyTaskViewReason(Context context, String getId) {
        if (context == null) return;
        context.startActivity(MyTaskViewReasonActivity.getIntent(context, getId, 0));
    }

    public static void startTaskViewReason(Context context, String getId) {
        if (context == null) return;
        context.startActivity(MyTaskViewReasonActivity.getIntent(context, getId, 1));
    }

    /**
     * Target of every login guard. It has no guard itself, so it cannot loop back into one. With
     * no Intent flags, each redirect starts a new LogInActivity unless that Activity's declared
     * launch mode prevents it.
     */
    public static void startLogIn(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, LogInActivity.class));
    }

    /**
     * Needs an Activity for startActivityForResult; whatever BiddingTaskSelListActivity sets as
     * its result arrives in that Activity's onActivityResult under requestCode.
     */
    public static void startBiddingTaskSelList(Activity activity, int requestCode) {
        if (activity == null) return;
        activity.startActivityForResult(new Intent(activity, BiddingTaskSelListActivity.class), requestCode);
    }

    /**
     * videoUrl is forwarded unchanged, and playback is open to logged-out users.
     */
    public static void startVideoPlayer(Context context, String videoUrl) {
        if (context == null) return;
        context.startActivity(VideoPlayerActivity.getIntent(context, videoUrl));
    }

    /**
     * Wraps the single URL in a one-element list so ImgActivity gets the same arguments as the
     * list overload: startImg(ctx, "a") becomes getIntent(ctx, "a", ["a"]).
     */
    public static void startImg(Context context, String currUrl) {
        if (context == null) return;
        List<String> img = new ArrayList<>();
        img.add(currUrl);
        context.startActivity(ImgActivity.getIntent(context, currUrl, img));
    }

    /**
     * The caller's list is passed as is, with currUrl alongside it; nothing here checks that
     * currUrl is one of imgs.
     */
    public static void startImg(Context context, String currUrl, List<String> imgs) {
        if (context == null) return;
        context.startActivity(ImgActivity.getIntent(context, currUrl, imgs));
    }

    /**
     * From here to startTaskGetData, each helper forwards one id, named orderIDEncrypt or taskId,
     * unchanged to its target's getIntent, with no login guard.
     */
    public static void startEditTask(Context context, String orderIDEncrypt) {
        if (context == null) return;
        context.startActivity(EditTaskActivity.getIntent(context, orderIDEncrypt));
    }

    public static void startTaskRefreshList(Context context, String orderIDEncrypt) {
        if (context == null) return;
        context.startActivity(TaskRefreshActivity.getIntent(context, orderIDEncrypt));
    }

    public static void startAddTaskRefresh(Context context, String taskId) {
        if (context == null) return;
        context.startActivity(AddTaskRefreshActivity.getIntent(context, taskId));
    }
    public static void startAddTaskRed(Context context, String orderIDEncrypt) {
        if (context == null) return;
        context.startActivity(AddTaskRedActivity.getIntent(context, orderIDEncrypt));
    }
    public static void startTaskRedDetails(Context context, String orderIDEncrypt) {
        if (context == null) return;
        context.startActivity(TaskRedDetailsActivity.getIntent(context, orderIDEncrypt));
    }

    public static void startAddTaskVideo(Context context, String taskId) {
        if (context == null) return;
        context.startActivity(AddTaskVideoActivity.getIntent(context, taskId));
    }
    public static void startTaskGetData(Context context, String taskId) {
        if (context == null) return;
        context.startActivity(TaskGetDataActivity.getIntent(context, taskId));
    }
    /**
     * The red task list is open to all, while startTaskRedRecord below needs login.
     */
    public static void startTaskRedList(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, TaskRedListActivity.class));
    }
    public static void startTaskRedRecord(Context context) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(new Intent(context, TaskRedRecordActivity.class));
    }

    /**
     * id, the submission's, is forwarded unchanged to TaskExamineActivity.getIntent.
     */
    public static void startTaskExamine(Context context, String taskId, int id) {
        // taskId is passed before id, in the order TaskExamineActivity.getIntent takes them; there
        // is no login guard.
        if (context == null) return;
        context.startActivity(TaskExamineActivity.getIntent(context, taskId, id));
    }
    /**
     * Here id is a String, while startTaskExamine takes an int id, so one helper's id cannot be
     * passed to the other without a conversion.
     */
    public static void startTaskReject(Context context, String taskId, String id) {
        if (context == null) return;
        context.startActivity(TaskRejectActivity.getIntent(context, taskId, id));
    }

    /**
     * All six arguments go to IMActivity.getIntent in this order. is_appeal and type are both
     * int, so swapping them compiles and is not caught.
     */
    public static void startIMRoom(Context context, String order_id, String targetId, String name, int is_appeal, int type) {
        if (context == null) return;
        // A logged-out user asking for a chat is sent to login, and the chat is not opened
        // afterwards; the arguments are dropped.
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(IMActivity.getIntent(context, order_id, targetId, name, is_appeal, type));
    }

    /**
     * A second IMActivity entry taking a user id and the name shown as the chat's title, behind the
     * same login check.
     */
    public static void startIM(Context context, String to_userid_encrypt, String name) {
        if(context == null) return;
        if(UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        // This two-string getIntent is a different overload from the six-argument one in
        // startIMRoom; which one runs is fixed at compile time by the argument count.
        context.startActivity(IMActivity.getIntent(context, to_userid_encrypt, name));
    }

    /**
     * Takes the same first three strings as startIMRoom but one int, is_complaint, and opens
     * TaskComplaintActivity rather than the chat.
     */
    public static void startTaskComplaint(Context context, String order_id, String targetId, String name, int is_complaint) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(TaskComplaintActivity.getIntent(context, order_id, targetId, name, is_complaint));
    }

    /**
     * groupId goes straight to IMMemberListActivity.getIntent behind the login guard.
     */
    public static void startIMMemberList(Context context, String groupId) {
        if (context == null) return;
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            startLogIn(context);
            return;
        }
        context.startActivity(IMMemberListActivity.getIntent(context, groupId));
    }

    /**
     * Search needs no login.
     */
    public static void startSearch(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, SearchActivity.class));
    }


}
