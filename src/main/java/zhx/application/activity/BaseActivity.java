/*
 * Base for the app's screens, holding UI helpers that subclasses call. It draws content under a
 * translucent status bar and pads a title bar down by the status-bar height. It keeps at most one
 * loading dialog: each show dismisses the one before it, and the cancelable variant cancels tagged
 * OkHttpUtils requests when the user backs out. It also shows layout-based dialogs and logs out by
 * clearing the stored "username" and "AccessToken", optionally opening LoginActivity afterwards.
 */
package zhx.application.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zhy.http.okhttp.OkHttpUtils;

import zhx.application.LoginActivity;
import zhx.application.util.SharedPrefUtils;

/**
 * 界面基类：沉浸式标题栏、加载框、对话框和登录状态
 */
public class BaseActivity extends Activity {

    /**
     * Set in onCreate, so it is null for code that runs before super.onCreate.
     */
    protected Context mContext;
    /**
     * The dialog that show() opened last.
     */
    protected Dialog dialog;
    /**
     * Holds the most recently shown loading dialog; dismissLoadingDialog only closes it and leaves
     * the reference in place.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * 透明状态栏，标题栏下移到状态栏之下
     */
    public void setImmerseLayout(View titleBar) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The platform's status_bar_height dimension; if the lookup fails the id is 0 and no
        // padding is added.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        // Only the top padding changes, to the status-bar height in pixels, so the title text sits
        // below the translucent bar.
        titleBar.setPadding(titleBar.getPaddingLeft(), statusBarHeight, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    /**
     * 加载框，不可取消
     */
    public void showNewLoading() {
        showLoading(false);
    }

    /**
     * 可取消的加载框，取消时同时取消以tag标记的请求
     */
    public void showCancelLoading(final String tag) {
        showLoading(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Requests started with the same tag are cancelled; one already finished is not
                // affected.
                OkHttpUtils.cancelTag(tag);
            }
        });
    }

    private ProgressDialog showLoading(boolean cancelable) {
        // Closing the previous dialog first keeps only one loading dialog on screen.
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
        return loadingDialog;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示以RelativeLayout为根的对话框布局，返回其根视图
     */
    public RelativeLayout show(int layout) {
        // The layout's root must be a RelativeLayout or the cast throws; with no parent given, the
        // root's own layout params are not applied.
        RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(layout, null);
        dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.show();
        return view;
    }

    /**
     * 退出登录
     */
    public void appOut(Activity activity) {
        // Removing both keys marks the user as logged out; LoginActivity writes the same two keys
        // on success.
        SharedPrefUtils.remove(activity, "username");
        SharedPrefUtils.remove(activity, "AccessToken");
    }

    /**
     * 退出登录并打开登录界面
     */
    public void reLogin(Activity activity) {
        appOut(activity);
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * 同reLogin，登录界面带上目标界面编号targetActivity
     */
    public void reLogin2(Activity activity, int targetActivity) {
        appOut(activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("targetActivity", targetActivity);
        activity.startActivity(intent);
    }
}
