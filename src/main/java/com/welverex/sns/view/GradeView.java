/*
 * Level badge text view with centred white text, whose background colour and text setGrade chooses
 * from the anchor flag and the level string.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/** A user's level badge: "Lv n", purple for an anchor, orange for a user. */
public class GradeView extends AppCompatTextView {

    public GradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setGrade(boolean anchor, String level) {
        setBackgroundColor(anchor ? 0xFF8E44AD : 0xFFF39C12);
        // The level is shown as given, so 12 becomes Lv 12.
        setText("Lv " + level);
    }
}
