/*
 * Shows a GIF as its own overlay window through FloatingCmdConfig.windowManager, with all view
 * work posted to the UI thread of MainActivity.instance. The constructor queues InitView, which
 * builds the view, optional drag handling and layout params, adds the window and then calls
 * ShowView. Show, Hide and Remove later reuse the same params object, so drags, animations and
 * hides all change one shared position and alpha. At most one BallShow animation is tracked in
 * showAni, and each new one stops the one before. Once removal is requested, isRemoved keeps the
 * view from being built.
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
import com.se.biteeny.floating.animation.AnimationListener;
import com.se.biteeny.floating.animation.Ball.BallShow;
import com.se.biteeny.floating.view.drag.DragListener;
import com.se.biteeny.floating.view.drag.ViewDrag;
import com.se.biteeny.util.CommonTool;

public class BallView {
    private int resourcesId;
    /**
     * Requested size before conversion; InitView halves each side and stores the dip2px result, so
     * once the view exists this holds the window's pixel size.
     */
    private Point size = new Point(80, 80);
    private boolean dragEnable = false;
    private ViewDrag viewDrag;
    /**
     * When true, drag moves are ignored but OnDragEnd is still passed to the listener.
     */
    private boolean dragClose = false;
    private GifImageView gifImageView = null;
    private WindowManager.LayoutParams params;
    private BallShow showAni = null;
    /**
     * Applied to params.alpha on every ShowView, which also undoes the zero alpha set by a
     * non-removing Hide.
     */
    private float showAlpha = 1.0f;
    private boolean showViewAnimation = false;
    private Point showViewPos = new Point(0, 0);
    private Point showViewStartPos = new Point(0, 0);
    /**
     * Set on the caller's thread before any UI work is posted, so an InitView still waiting in the
     * queue sees it and adds nothing.
     */
    private boolean isRemoved = false;

    private BallViewListener listener;
    public Point getSize() {
        return size;
    }
    //构造函数
    public BallView(int resourcesId, boolean dragEnable, BallViewListener listener) {
        this.dragEnable = dragEnable;
        this.listener = listener;
        this.resourcesId = resourcesId;

        // The window is built later on the UI thread; until then getGifImageView and getParams
        // return null and Show only stores its arguments.
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InitView();
            }
        });
    }
    public void setDragClose(boolean dragClose) {
        this.dragClose = dragClose;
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

    public void setShowAlpha(float showAlpha) {
        this.showAlpha = showAlpha;
    }

    public void InitView() {
        if (isRemoved) return;

        //加载控件
        size.x = CommonTool.dip2px(MainActivity.instance, (size.x / 2));
        size.y = CommonTool.dip2px(MainActivity.instance, (size.y / 2));
        gifImageView = new GifImageView(MainActivity.instance);
        gifImageView.setGifResource(resourcesId, null);

        if (dragEnable) {
            viewDrag = new ViewDrag(gifImageView, new DragListener() {
                @Override
                public void onDrag(Point offset) {
                    if (dragClose) return;

                    // Offsets add up in params, and the listener receives the new absolute window
                    // position rather than the offset.
                    params.x += offset.x;
                    params.y += offset.y;
                    FloatingCmdConfig.windowManager.updateViewLayout(gifImageView, params);
                    if (listener != null) listener.onDrag(new Point(params.x, params.y));
                }

                @Override
                public void OnDragEnd() {
                    if (listener != null) listener.onDragEnd();
                }
            });
        }

        gifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick();
            }
        });

        //设置LayoutParam
        params = new WindowManager.LayoutParams();
        params.gravity = Gravity.LEFT | Gravity.TOP;

        // TYPE_PHONE below Android O, TYPE_APPLICATION_OVERLAY from O on, where overlay windows
        // need that type.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        params.format = PixelFormat.RGBA_8888;
        // The window never takes key focus, and FLAG_LAYOUT_NO_LIMITS lets it be placed partly or
        // wholly off screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.width = size.x;
        params.height = size.y;

        //显示window
        FloatingCmdConfig.windowManager.addView(gifImageView, params);

        ShowView();
    }

    public void Hide(final boolean willRemove, final boolean hasAni, final Point outPoint) {
        if (willRemove) isRemoved = true;

        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Animates from the current window position to outPoint over 300 ms, then removes
                // or fades; a running show or hide animation is stopped first so two never move
                // the window together.
                if (hasAni) {
                    if (showAni != null) {
                        showAni.Stop();
                        showAni = null;
                    }

                    if (gifImageView == null) return;

                    showAni = new BallShow(gifImageView, 300, params, new Point(params.x, params.y), outPoint, new AnimationListener() {
                        @Override
                        public void onAnimationEnd() {
                            WillRemove(willRemove);
                        }
                    });
                } else {
                    WillRemove(willRemove);
                }
            }
        });
    }

    private void WillRemove(boolean willRemove) {
        if (willRemove) isRemoved = true;

        if (willRemove) {
            Remove();
        } else {
            if (gifImageView == null) return;

            // Hides without removing: the window stays added at alpha 0, so a later Show can bring
            // it back.
            params.alpha = 0;
            FloatingCmdConfig.windowManager.updateViewLayout(gifImageView, params);
        }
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

                // A null view means InitView never ran, and isRemoved now stops it from running,
                // or an earlier Remove already took the window away.
                if (gifImageView != null) FloatingCmdConfig.windowManager.removeView(gifImageView);
                gifImageView = null;
            }
        });
    }

    public void Show(boolean showViewAnimation, Point showViewPos, Point showViewStartPos) {
        this.showViewAnimation = showViewAnimation;
        this.showViewPos = showViewPos;
        this.showViewStartPos = showViewStartPos;

        // Before InitView has run, ShowView is left to InitView, which reads the fields just
        // stored.
        if (gifImageView != null) {
            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowView();
                }
            });
        }
    }

    private void ShowView() {
        params.alpha = showAlpha;

        // Without animation the window jumps straight to showViewPos; with it, it first jumps to
        // showViewStartPos.
        if (!showViewAnimation) {
            params.x = showViewPos.x;
            params.y = showViewPos.y;
            FloatingCmdConfig.windowManager.updateViewLayout(gifImageView, params);
        } else {
            params.x = showViewStartPos.x;
            params.y = showViewStartPos.y;
            FloatingCmdConfig.windowManager.updateViewLayout(gifImageView, params);

            // A hide or show still running would keep moving the window, and a hide's end would
            // fade it out again.
            if (showAni != null) showAni.Stop();
            // Moves from showViewStartPos to showViewPos over 300 ms.
            showAni = new BallShow(gifImageView, 300, params, showViewStartPos, showViewPos, new AnimationListener() {
                @Override
                public void onAnimationEnd() {
                    // Cleared so a later Hide or Show finds no animation to stop.
                    showAni = null;
                }
            });
        }
    }
}
