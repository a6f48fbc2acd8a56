/*
 * A view shown in its own WindowManager window that the user can drag and that snaps to the left
 * or right screen edge on release. setWm and setWmParams must be called before the first touch,
 * because onTouchEvent changes windowParams and passes it to windowManager.updateViewLayout.
 * windowParams.x and y are offsets from mid-screen, with negative x meaning the left half. The
 * vertical position follows the finger's raw Y minus the status bar height. Every move event
 * updates the layout, and release pins x to plus or minus screenWidth.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class SmallWindowView extends LinearLayout{
    private WindowManager windowManager;
    private int statusBarHeight;
    public WindowManager.LayoutParams windowParams;
    /**
     * touchX and touchY are the finger's position inside the view at ACTION_DOWN. rawX and
     * statusAdjustedY are the latest screen position, with the status bar height taken off Y.
     */
    private float touchX, touchY,rawX,statusAdjustedY;
    /**
     * Set on each ACTION_DOWN from the sign of windowParams.x. When x is 0, it keeps its previous
     * value.
     */
    boolean onRightSide=true;
    private final int screenWidth;
    private final int screenHeight;

    public SmallWindowView(Context context) {
        this(context, null);
    }

    public WindowManager getWm() {
        return windowManager;
    }

    public void setWm(WindowManager wm) {
        this.windowManager = wm;
    }

    public WindowManager.LayoutParams getWmParams() {
        return windowParams;
    }

    public void setWmParams(WindowManager.LayoutParams wmParams) {
        // The window starts at x = screenWidth, the same right-side value that ACTION_UP snaps to.
        this.windowParams = wmParams;
        //initialize windowParams
        windowParams.x = screenWidth;
    }

    public SmallWindowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallWindowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        statusBarHeight = getStatusBarHeight(context);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen size is read once, when the view is built; the fields are final and keep that
        // value.
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    /**
     * Looks up a platform dimension id by name through reflection and converts it to pixels for
     * this context. Any exception is caught and printed, and the method then returns -1.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = -1;
        try {
            Class<?> cls = Class.forName("com.android.internal.R$dimen");
            Object obj = cls.newInstance();
            java.lang.reflect.Field field = cls.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(temp);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        statusAdjustedY = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (windowParams.x > 0) {
                    onRightSide = true;
                }
                if (windowParams.x <0) {
                    onRightSide = false;
                }
                // The offset inside the view is kept so that drags move the window relative to
                // where the finger first landed.
                touchX = event.getX();
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:

                // x is measured from mid-screen; it snaps to the edge of its side. With screenWidth
                // 1080: x -300 and -1080 (a tap at the left edge) snap to -1080, x 300 and 1080 to 1080.
                if (windowParams.x <= 0){
                    if(Math.abs(windowParams.x) <= screenWidth / 2 ){
                        windowParams.x = -screenWidth;
                    }else{
                        windowParams.x = -screenWidth;
                    }
                }else{
                    if(windowParams.x <= screenWidth / 2 ){
                        windowParams.x = screenWidth;
                    }else{
                        windowParams.x = screenWidth;
                    }
                }
                // On release, y uses the same formula as during a drag, so only x snaps.
                windowParams.y=(int) (statusAdjustedY- screenHeight/2);
                windowManager.updateViewLayout(this, windowParams);
                break;
        }
        return true;
    }

    private void updateViewPosition() {
        // Gravity is cleared on the first move event, before the offsets are applied.
        windowParams.gravity = Gravity.NO_GRAVITY;
        int x = (int) (touchX - rawX);
        int y = (int) (statusAdjustedY -  screenHeight / 2);
        if (onRightSide) {
            // With screenWidth 1080, touchX 50 and rawX 600, x is -550 and windowParams.x becomes
            // 10: the view's left edge from mid-screen, on either side.
            windowParams.x = -screenWidth/ 2 -x;
        } else {
            windowParams.x = -screenWidth/ 2 -x;
        }
        windowParams.y = y;
        windowManager.updateViewLayout(this, windowParams);
    }
}
