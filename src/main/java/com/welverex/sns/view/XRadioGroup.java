/*
 * Makes radio buttons at any depth below this layout mutually exclusive. Each added child is
 * searched for RadioButtons, which get this group as their checked-change listener. A check then
 * walks the whole tree and unchecks every other RadioButton.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/** A radio group whose buttons may sit inside nested layouts: checking one unchecks the others. */
public class XRadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // This runs once for each direct child when it is added, so the whole subtree present at
        // that moment is scanned.
        listen(child);
    }

    private void listen(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(this);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listen(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Unchecking another button calls back here with checked false, which returns at once, so
        // the walk does not recurse through callbacks.
        if (checked) {
            uncheckOthers(this, button);
        }
    }

    private void uncheckOthers(View view, CompoundButton checked) {
        // The checked button is a RadioButton but not a ViewGroup, so it falls through both
        // branches and stays checked.
        if (view instanceof RadioButton && view != checked) {
            ((RadioButton) view).setChecked(false);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                uncheckOthers(((ViewGroup) view).getChildAt(i), checked);
            }
        }
    }
}
