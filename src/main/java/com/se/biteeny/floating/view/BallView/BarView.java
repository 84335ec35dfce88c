/*
 * Shows an inflated layout with up to two text lines and an optional button label as an overlay
 * window sized to its content. It follows the same UI-thread lifecycle as BallView. The
 * constructor queues InitView, which fills in the texts, adds the window and calls ShowView. Show,
 * Hide and Remove share one params object and one tracked BallShow animation. There is no drag
 * support, and a tap anywhere on the bar goes to listener.onClick.
 */
package com.se.biteeny.floating.view.BallView;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.se.biteeny.MainActivity;
import com.se.biteeny.R;
import com.se.biteeny.floating.FloatingCmdConfig;
import com.se.biteeny.floating.animation.AnimationListener;
import com.se.biteeny.floating.animation.Ball.BallShow;

public class BarView {
    /**
     * Layout resource inflated in InitView, not a GIF.
     */
    private int resourcesId;
    /**
     * Only returned by getSize until the view exists; the window itself uses WRAP_CONTENT.
     */
    private Point size = new Point(380, 80);
    private View barView = null;
    private WindowManager.LayoutParams params;
    private BallShow showAni = null;
    private float showAlpha = 1.0f;
    private boolean showViewAnimation = false;
    private Point showViewPos = new Point(0, 0);
    private Point showViewStartPos = new Point(0, 0);
    /**
     * Set before any UI work is posted, so a queued InitView returns without adding the window.
     */
    private boolean isRemoved = false;
    private String text1 = null;
    private String text2 = null;
    private String buttonText = null;
    private boolean hasButton = false;
    private TextView buttonView = null;
    private BallViewListener listener;
    public Point getSize() {
        if (barView == null) return size;
        // Measured size of the inflated view; getWidth and getHeight stay 0 until its first layout
        // pass, so right after InitView this can be 0 by 0.
        return new Point(barView.getWidth(), barView.getHeight());
    }
    //构造函数
    public BarView(int resourcesId, String text1, String text2, String buttonText, BallViewListener listener) {
        this.listener = listener;
        this.resourcesId = resourcesId;
        this.text1 = text1;
        this.text2 = text2;
        this.buttonText = buttonText;
        // The view appears later, on the UI thread; until then getBarView and getParams
        // return null.
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InitView();
            }
        });
    }

    public View getBarView() {
        return barView;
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
        barView = LayoutInflater.from(MainActivity.instance).inflate(resourcesId, null);
        // A null text leaves the layout's own text in place; the text1, text2 and button ids must
        // exist in the layout whenever the matching argument is non-null.
        if (text1 != null) ((TextView)barView.findViewById(R.id.text1)).setText(text1);
        if (text2 != null) ((TextView)barView.findViewById(R.id.text2)).setText(text2);
        if (buttonText != null) {
            buttonView = barView.findViewById(R.id.button);
            buttonView.setText(buttonText);
        }

        barView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick();
            }
        });

        //设置LayoutParam
        params = new WindowManager.LayoutParams();
        params.gravity = Gravity.LEFT | Gravity.TOP;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Overlay type chosen by Android version, as in the other overlay views.
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // Wrap content lets the window follow the filled-in texts, which is why getSize reads the
        // view rather than size.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //显示window
        FloatingCmdConfig.windowManager.addView(barView, params);
        ShowView();
    }

    public void Hide(final boolean willRemove, final boolean hasAni, final Point outPoint) {
        // Takes effect at once, so an InitView that has not run yet will not add the bar.
        if (willRemove) isRemoved = true;

        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Slides from the current position to outPoint over 300 ms before removing or
                // fading; any running animation is stopped first.
                if (hasAni) {
                    if (showAni != null) {
                        showAni.Stop();
                        showAni = null;
                    }

                    if (barView == null) return;

                    showAni = new BallShow(barView, 300, params, new Point(params.x, params.y), outPoint, new AnimationListener() {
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
            if (barView == null) return;

            // A non-removing hide keeps the window added at alpha 0; ShowView later sets showAlpha
            // back.
            params.alpha = 0;
            FloatingCmdConfig.windowManager.updateViewLayout(barView, params);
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
                if (barView != null) FloatingCmdConfig.windowManager.removeView(barView);
                barView = null;
            }
        });
    }

    public void Show(boolean showViewAnimation, Point showViewPos, Point showViewStartPos) {
        this.showViewAnimation = showViewAnimation;
        this.showViewPos = showViewPos;
        this.showViewStartPos = showViewStartPos;

        // If the bar is not built yet, InitView calls ShowView with these stored values.
        if (barView != null) {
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

        // Without animation the bar jumps to showViewPos; otherwise it jumps to showViewStartPos
        // and slides to showViewPos over 300 ms.
        if (!showViewAnimation) {
            params.x = showViewPos.x;
            params.y = showViewPos.y;
            FloatingCmdConfig.windowManager.updateViewLayout(barView, params);
        } else {
            params.x = showViewStartPos.x;
            params.y = showViewStartPos.y;
            FloatingCmdConfig.windowManager.updateViewLayout(barView, params);

            // A hide or show still running would keep moving the window, and a hide's end would
            // fade it out again.
            if (showAni != null) showAni.Stop();
            showAni = new BallShow(barView, 300, params, showViewStartPos, showViewPos, new AnimationListener() {
                @Override
                public void onAnimationEnd() {
                    // Cleared on finish so a later Hide or Show has nothing to stop.
                    showAni = null;
                }
            });
        }
    }
}
