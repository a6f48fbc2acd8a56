/*
 * Tests for custom views and a measuring helper under the LEGACY graphics mode, where ShadowCanvas
 * records draw calls as history events and as a text description. draw renders a view into a fresh
 * recording canvas, and px converts dp with half-up rounding for the expected sizes. The tests
 * cover ChatPicture's size rules and CircleProgressBar's arc, dot and text geometry. They also
 * trace the coin along SendCoinPathBezierView's curve frame by frame on the main looper, check
 * SmallWindowView's dragging and edge snap through its WindowManager params, and check
 * MeasureHelper's scale types.
 */
package com.welverex.sns.rest;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welverex.sns.R;
import com.welverex.sns.activity.AboutUSExmineActivity;
import com.welverex.sns.utils.MeasureHelper;
import com.welverex.sns.view.ChatPicture;
import com.welverex.sns.view.CircleProgressBar;
import com.welverex.sns.view.SendCoinPathBezierView;
import com.welverex.sns.view.SmallWindowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // the canvas records what is drawn
public class ViewsTest {
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AboutUSExmineActivity.class).setup().get();
    }

    /**
     * Rounds half up: e.g. at density 1.5, 141dp gives (int)(211.5 + 0.5) = 212.
     */
    private int px(float dp) {
        return (int) (dp * host.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static ShadowCanvas draw(View view) {
        // A bare Canvas with no bitmap is enough, because the shadow records the calls made on it.
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void chatPictureSizesWidePanoramaTallAndNormalImages() {
        ChatPicture picture = new ChatPicture(host);
        // 300x100 (ratio 3:1) measures to 141x56 dp with center crop, and 100x300 gives the same
        // sizes swapped.
        picture.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(100, EXACTLY));
        assertEquals(px(141), picture.getMeasuredWidth());
        assertEquals(px(56), picture.getMeasuredHeight());
        assertEquals(ImageView.ScaleType.CENTER_CROP, picture.getScaleType());
        picture.measure(makeMeasureSpec(100, EXACTLY), makeMeasureSpec(300, EXACTLY));
        assertEquals(px(56), picture.getMeasuredWidth());
        assertEquals(px(141), picture.getMeasuredHeight());
        // 300x200 keeps its ratio at a height of 112dp; e.g. at density 1 that is 112 high and 112
        // * 300 / 200 = 168 wide.
        picture.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(200, EXACTLY));
        assertEquals(px(112) * 300 / 200, picture.getMeasuredWidth());
        assertEquals(px(112), picture.getMeasuredHeight());
    }

    @Test
    public void circleProgressDrawsArcFromTheTopWithItsDotAndCentredText() {
        CircleProgressBar bar = new CircleProgressBar(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.strokeWidth, "4px").addAttribute(R.attr.dotRadius, "10px").build());
        bar.layout(0, 0, 200, 200);
        bar.setProgress(25);
        bar.setText("25%");
        ShadowCanvas canvas = draw(bar);
        ShadowCanvas.CirclePaintHistoryEvent disk = canvas.getDrawnCircle(0);
        assertEquals(100, disk.centerX, 0);
        assertEquals(93, disk.radius, 0); // 100 less half the stroke and half the dot
        ShadowCanvas.ArcPaintHistoryEvent arc = canvas.getDrawnArc(0);
        // The arc starts at -90 degrees, straight up, and sweeps progress percent of 360: 25 gives
        // 90.
        assertEquals(-90, arc.startAngle, 0);
        assertEquals(90, arc.sweepAngle, 0);
        ShadowCanvas.CirclePaintHistoryEvent dot = canvas.getDrawnCircle(1);
        assertEquals(10, dot.radius, 0); // its own attribute, not the stroke width
        // At 25% the arc ends at the right, at (100 + 93, 100) = (193, 100), and the dot must
        // cover that point.
        assertTrue(Math.hypot(dot.centerX - 193, dot.centerY - 100) < dot.radius); // at the arc's end
        ShadowCanvas.TextHistoryEvent text = canvas.getDrawnTextEvent(0);
        assertEquals("25%", text.text);
        // The expected x is minus half the measured width: a 40 px wide string gives -20.
        assertEquals(-text.paint.measureText("25%") / 2, text.x, 0.01);

        bar.setProgress(150);
        // Progress 150 is held at a full 360 sweep.
        assertEquals(360, draw(bar).getDrawnArc(0).sweepAngle, 0);
    }

    @Test
    public void coinMovesAlongTheCurveOnATap() {
        SendCoinPathBezierView view = new SendCoinPathBezierView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.coinSrc, "@mipmap/default_head").build());
        // The same bitmap the view draws is decoded only to learn its size.
        Bitmap coin = BitmapFactory.decodeResource(host.getResources(), R.mipmap.default_head);
        int w = coin.getWidth(), h = coin.getHeight();
        view.layout(0, 0, 400, 500);
        // The end point places the coin's top-left at (400 - w, 500 - h), so it ends flush with
        // the bottom-right corner of the 400x500 view.
        float[] start = {100, 100}, control = {250, 120}, end = {400 - w / 2, 500 - h / 2};
        // Before any tap the coin is centred on the start point (100, 100).
        assertEquals(at(start, w, h), coinAt(view));

        view.performClick();
        for (int frame = 0; frame < 30; frame++) { // about 450 ms of animation frames
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        String[] mid = coinAt(view).split(",");
        double off = Double.MAX_VALUE;
        // Samples the quadratic Bézier u²P0 + 2tuP1 + t²P2 every 0.001 of t and keeps the smallest
        // distance to the drawn top-left plus half the coin's size; under 2 px counts as on the
        // curve.
        for (float t = 0.05f; t < 0.95f; t += 0.001f) { // on its way, not at either end
            float u = 1 - t;
            off = Math.min(off, Math.hypot(u * u * start[0] + 2 * t * u * control[0] + t * t * end[0] - w / 2 - Integer.parseInt(mid[0]),
                    u * u * start[1] + 2 * t * u * control[1] + t * t * end[1] - h / 2 - Integer.parseInt(mid[1])));
        }
        assertTrue("off the curve by " + off, off < 2);

        // idle runs every pending task, so the animation finishes and the coin rests at the end.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(at(end, w, h), coinAt(view));
    }

    private static String at(float[] point, int w, int h) {
        return (int) (point[0] - w / 2) + "," + (int) (point[1] - h / 2);
    }

    private static String coinAt(View view) {
        String drawn = draw(view).getDescription();
        // Takes the last " at (x,y)" in the description, which belongs to the last bitmap drawn;
        // the +5 skips the five characters of " at (".
        return drawn.substring(drawn.lastIndexOf(" at (") + 5, drawn.lastIndexOf(')'));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    @Test
    public void smallWindowFollowsTheFingerAndSnapsToAnEdge() {
        SmallWindowView window = new SmallWindowView(host);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(100, 100,
                WindowManager.LayoutParams.TYPE_APPLICATION, 0, PixelFormat.TRANSLUCENT);
        // The view is given the same manager and params it was added with, so its updates show up
        // in params.
        host.getWindowManager().addView(window, params);
        window.setWm(host.getWindowManager());
        window.setWmParams(params);
        int width = host.getResources().getDisplayMetrics().widthPixels;
        int height = host.getResources().getDisplayMetrics().heightPixels;
        int statusBar = SmallWindowView.getStatusBarHeight(host);
        // The window starts at x = screen width, on the right.
        assertEquals(width, params.x);
        touch(window, MotionEvent.ACTION_DOWN, 60, 400);
        touch(window, MotionEvent.ACTION_UP, 60, 400);
        // Down and up at the same point with no move leave the position unchanged.
        assertEquals(width, params.x); // a tap leaves it on its side

        touch(window, MotionEvent.ACTION_DOWN, 60, 400);
        touch(window, MotionEvent.ACTION_MOVE, 10, 500);
        // x follows the finger less its down point, offset by half the screen: 10 - 60 - width/2;
        // y is the finger's y less the status bar and half the screen height.
        assertEquals(-width / 2 - 50, params.x);
        assertEquals(500 - statusBar - height / 2, params.y);
        touch(window, MotionEvent.ACTION_UP, 10, 500);
        // Released left of centre, the window snaps to -width; the later drag ends right of centre
        // and snaps back to width.
        assertEquals(-width, params.x);
        touch(window, MotionEvent.ACTION_DOWN, 10, 400);
        touch(window, MotionEvent.ACTION_UP, 10, 400);
        assertEquals(-width, params.x);

        touch(window, MotionEvent.ACTION_DOWN, 10, 400);
        touch(window, MotionEvent.ACTION_MOVE, width - 50, 300);
        // Same rule as before: (width - 50) - 10 - width/2 = width/2 - 60.
        assertEquals(width / 2 - 60, params.x);
        touch(window, MotionEvent.ACTION_UP, width - 50, 300);
        assertEquals(width, params.x);
    }

    private static void assertSize(int w, int h, int type, int wSpec, int hSpec, int videoW, int videoH) {
        MeasureHelper.MeasuredSize size = MeasureHelper.measure(type, wSpec, hSpec, videoW, videoH);
        // Compared as one "WxH" string, so a failure shows both dimensions together.
        assertEquals(w + "x" + h, size.width + "x" + size.height);
    }

    @Test
    public void measureHelperScaleTypes() {
        // Exact 1080x1920 portrait bounds for the first six cases.
        int w = makeMeasureSpec(1080, EXACTLY), h = makeMeasureSpec(1920, EXACTLY);
        // Type 0 returns the video's own size, 1920x1080.
        assertSize(1920, 1080, 0, w, h, 1920, 1080);
        // Type 1 with a 0x0 video returns the full bounds.
        assertSize(1080, 1920, 1, w, h, 0, 0);
        // Type 1 fits 16:9 to the width: 1080 * 1080 / 1920 = 607.5, truncated to 607.
        assertSize(1080, 607, 1, w, h, 1920, 1080);
        // Type 2 fills the height: 1920 * 1920 / 1080 = 3413.3, truncated to 3413.
        assertSize(3413, 1920, 2, w, h, 1920, 1080);
        // Type 3 gives 16:9 even for a 4:3 video (1080 * 9 / 16 = 607), and type 4 gives 4:3 for a
        // 16:9 video (1080 * 3 / 4 = 810).
        assertSize(1080, 607, 3, w, h, 640, 480);
        assertSize(1080, 810, 4, w, h, 1280, 720);
        // With an AT_MOST height of 1000 and a portrait 720x1280 video, the width stays 1080 and
        // the height is capped at 1000.
        assertSize(1080, 1000, 1, w, makeMeasureSpec(1000, AT_MOST), 720, 1280);
        // Both sides AT_MOST 1000 with a 2:1 video give 1000x500.
        assertSize(1000, 500, 1, makeMeasureSpec(1000, AT_MOST), makeMeasureSpec(1000, AT_MOST), 2000, 1000);
    }
}
