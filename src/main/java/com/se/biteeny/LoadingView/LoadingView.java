/*
 * Manages a full-screen loading overlay placed over the activity's content together with a
 * progress dialog, and switches the overlay to an error screen with a retry button when a page
 * load fails. The constructor builds both at once, and ShowNetError, the retry click and
 * LoadSuccess then move it between states. The isShowLoadingAni flag records that a retry started
 * the dialog, so a failure after a retry dismisses the dialog and raises an alert, while a first
 * failure only swaps the overlay contents.
 */
package com.se.biteeny.LoadingView;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.se.biteeny.MainActivity;
import com.se.biteeny.R;

public class LoadingView implements View.OnClickListener {

    MainActivity parentActivity = null;
    private float scale = 1;

    //加载界面
    private View loadingView = null;
    private ImageView loadingBg = null;
    private ImageView netErrorImage = null;

    private Button btn = null;

    private TextView errorLabel1 = null;
    private TextView errorLabel2 = null;
    private TextView errorLabel3 = null;
    private TextView errorLabel4 = null;
    private TextView errorLabel5 = null;

    private boolean isShowLoadingAni = false;
    /**
     * Created in CreateLoadingView and reused: Retry shows it, while ShowNetError and LoadSuccess
     * dismiss it.
     */
    private Dialog currentLoadingAni = null;

    public LoadingView(MainActivity parentActivity)
    {
        super();
        this.parentActivity = parentActivity;
        this.scale = parentActivity.getResources().getDisplayMetrics().density;

        CreateLoadingView();
    }

    /**
     * Only the root visibility changes here; the children keep whatever state
     * ChangeToLoadFailedState last gave them.
     */
    public void AddLoadingView()
    {
        if (loadingView == null)
        {
            CreateLoadingView();
        }
        else
        {
            loadingView.setVisibility(View.VISIBLE);
        }

        // Raised to the top so content views added after the overlay do not cover it.
        bringLoadingToFront();
    }

    public void CreateLoadingView()
    {
        LayoutInflater inflater = LayoutInflater.from(parentActivity);
        loadingView = inflater.inflate(R.layout.loading_layout, null);

        loadingBg = loadingView.findViewById(R.id.loading_bg);
        btn = loadingView.findViewById(R.id.btn_retry);
        btn.setOnClickListener(this);

        netErrorImage = loadingView.findViewById(R.id.net_error_img);

        errorLabel1 = loadingView.findViewById(R.id.label1);
        errorLabel2 = loadingView.findViewById(R.id.label2);
        errorLabel3 = loadingView.findViewById(R.id.label3);
        errorLabel4 = loadingView.findViewById(R.id.label4);
        errorLabel5 = loadingView.findViewById(R.id.label5);

        // Added over the activity's existing content with match-parent size, so it covers the
        // whole screen.
        parentActivity.addContentView(loadingView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentLoadingAni = WeiboDialogUtils.createLoadingDialog(parentActivity,
                "正在请求网络...");
    }

    public void ShowNetError()
    {
        if (loadingView == null) return;

        if (isShowLoadingAni)
        {
            isShowLoadingAni = false;
            currentLoadingAni.dismiss();
            ShowLoadFailedAgain();
        }
        ChangeToLoadFailedState();
    }

    /**
     * Hides the loading background and shows the error image, the retry button and all five
     * labels, then requests layout so the new visibilities are measured again.
     */
    private void ChangeToLoadFailedState()
    {
         loadingBg.setVisibility(View.GONE);
         netErrorImage.setVisibility(View.VISIBLE);

        btn.setVisibility(View.VISIBLE);

        errorLabel1.setVisibility(View.VISIBLE);
        errorLabel2.setVisibility(View.VISIBLE);
        errorLabel3.setVisibility(View.VISIBLE);
        errorLabel4.setVisibility(View.VISIBLE);
        errorLabel5.setVisibility(View.VISIBLE);

        netErrorImage.requestLayout();
        loadingView.requestLayout();
    }

    private void Retry()
    {
        // The reload is started before the dialog is shown, and the flag set here tells the next
        // ShowNetError that this failure followed a retry.
        parentActivity.ReloadWebView();

        isShowLoadingAni = true;
        currentLoadingAni.show();
    }

    private void ShowLoadFailedAgain()
    {
        new AlertDialog.Builder(this.parentActivity)
                .setTitle("获取网络失败，请检查网络")
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton("确定",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    public void bringLoadingToFront()
    {
        if (this.loadingView != null) {
            this.loadingView.bringToFront();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the retry button registers this listener, but the id check keeps any other view
        // from triggering a reload.
        if( v.getId()==R.id.btn_retry)
        {
            Retry();
        }
    }

    /**
     * Hides the overlay and clears the retry flag, so a later failure is handled as a first one.
     */
    public void LoadSuccess()
    {
        if (loadingView == null) return;

        loadingView.setVisibility(View.GONE);
        isShowLoadingAni = false;

        if (this.currentLoadingAni != null)
        {
            this.currentLoadingAni.dismiss();
        }
    }
}
