/*
 * Builds a small GIF overlay window on the UI thread of MainActivity.instance and keeps its
 * requested position in viewPos, so updatePosition works before or after the window exists. Hide
 * fades the window to alpha 0 and can go on to call Remove, which takes the window away. Both set
 * isRemoved at once, which stops a queued InitView. Only the listener's onClick is used.
 */
package com.se.biteeny.floating.view.BallView;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ph.gifview.GifImageView;
import com.se.biteeny.MainActivity;
import com.se.biteeny.floating.FloatingCmdConfig;
import com.se.biteeny.floating.animation.Ball.BallShow;
import com.se.biteeny.util.CommonTool;

/**
 * Small GIF overlay that only moves when updatePosition is called. It has no drag and no show
 * animation.
 */
public class MiniView {
    private int resourcesId;
    /**
     * Starting size; InitView halves each side to 26 by 45 and stores the dip2px results, which
     * then set the window size.
     */
    private Point size = new Point(52, 90);
    private GifImageView gifImageView;
    private WindowManager.LayoutParams params;
    private BallShow showAni = null;
    private Point viewPos = new Point(0, 0);
    private boolean isRemoved = false;
    /**
     * Only its onClick is called here.
     */
    private BallViewListener listener;
    public Point getSize() {
        return size;
    }
    //构造函数
    public MiniView(int resourcesId, BallViewListener listener) {
        this.listener = listener;
        this.resourcesId = resourcesId;
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InitView();
            }
        });
    }

    public GifImageView getGifImageView() {
        return gifImageView;
    }

    public WindowManager.LayoutParams getParams() {
        return params;
    }

    public void setListener(BallViewListener listener) {
        this.listener = listener;
    }

    public void InitView() {
        // Returns without building when Remove or a removing Hide came first.
        if (isRemoved) return;
        //加载控件
        size.x = CommonTool.dip2px(MainActivity.instance, (size.x / 2));
        size.y = CommonTool.dip2px(MainActivity.instance, (size.y / 2));
        gifImageView = new GifImageView(MainActivity.instance);
        gifImageView.setGifResource(resourcesId, null);

        gifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClick();
            }
        });

        //设置LayoutParam
        params = new WindowManager.LayoutParams();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        params.format = PixelFormat.RGBA_8888;
        // Never focusable, and free to sit off screen like the other overlay views.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.width = size.x;
        params.height = size.y;
        // Uses any position set through updatePosition before the view existed.
        params.x = viewPos.x;
        params.y = viewPos.y;

        //显示window
        FloatingCmdConfig.windowManager.addView(gifImageView, params);
    }

    public void Hide(final boolean willRemove) {
        if (willRemove) isRemoved = true;

        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No view means InitView has not run or Remove already finished; a removing call
                // has already set isRemoved.
                if (gifImageView == null) return;

                params.alpha = 0;
                FloatingCmdConfig.windowManager.updateViewLayout(gifImageView, params);

                if (showAni != null) {
                    showAni.Stop();
                    showAni = null;
                }

                // Remove posts a second task, so the window is taken away only after this one
                // ends.
                if (willRemove) Remove();
            }
        });
    }

    public void Remove() {
        isRemoved = true;
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showAni != null) {
                    showAni.Stop();
                    showAni = null;
                }

                // Null when the view was never built or an earlier Remove already dropped it.
                if (gifImageView != null) FloatingCmdConfig.windowManager.removeView(gifImageView);
                gifImageView = null;
            }
        });
    }

    public void updatePosition(Point pos) {
        viewPos = pos;

        // Only posts work when the window exists.
        if (gifImageView != null) {
            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SetViewPosition();
                }
            });
        }
    }

    private void SetViewPosition() {
        params.x = viewPos.x;
        params.y = viewPos.y;
        // Reuses the shared params, so alpha and size set earlier stay as they were.
        FloatingCmdConfig.windowManager.updateViewLayout(gifImageView, params);
    }

    /**
     * Unlike the other methods it is not posted to the UI thread and uses gifImageView directly,
     * so the view must already be built.
     */
    public void ChangeResource(int resourcesId) {
        this.resourcesId = resourcesId;
        gifImageView.setGifResource(resourcesId);
    }
}
