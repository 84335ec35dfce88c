/*
 * Builds a small overlay window from the floating_view layout and adds it on top of other apps
 * through the shared FloatingManager. The constructor inflates the layout and wires the image's
 * touch handler, and show() then builds the window parameters and adds the view, so the
 * constructor must run first.
 */
package com.se.biteeny.FloatView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.se.biteeny.R;

public class FloatingView extends FrameLayout
{
    private Context mContext;
    private View mView;
    private ImageView mImageView;
    private FloatingManager mWindowManager;
    private int mTouchStartX;
    private int mTouchStartY;
    private WindowManager.LayoutParams mParams;
    /**
     * Returns true for every event, so touches on the image are consumed here and never reach the
     * views behind it.
     */
    private OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
    public FloatingView(Context context)
    {
        super(context);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent because show() adds it as its own window rather than into this
        // FrameLayout.
        mView = inflater.inflate(R.layout.floating_view, null);
        mImageView = mView.findViewById(R.id.imageview);
        mImageView.setOnTouchListener(mOnTouchListener);

        mWindowManager = FloatingManager.getInstance(mContext);
    }

    public void show()
    {
        mParams = new WindowManager.LayoutParams();
        // Anchored top-right, so x counts from the right edge and y places the window 50 pixels
        // below the top.
        mParams.gravity = Gravity.TOP | Gravity.RIGHT;
        mParams.x = 0;
        mParams.y = 50;
        mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // Not focusable and not touch-modal, so key input stays with the app below and touches
        // outside the 200 by 50 pixel box pass through to it.
        mParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mParams.width = 200;
        mParams.height = 50;
        mWindowManager.addView(mView, mParams);
    }

    public void hide()
    {

    }
}
