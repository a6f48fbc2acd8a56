/*
 * Shows a bottom-anchored wheel picker of numbers from minValue to maxValue in steps of step, and
 * reports wheel selections and the confirm tap to a SelectListener. The items are built once in
 * onCreate from the constructor's range, so the range is fixed for the dialog's life. Selection
 * and confirm are separate callbacks: the listener gets the chosen string as the wheel moves,
 * while onConfirm carries no value, so callers keep the last item themselves. Cancel and confirm
 * both dismiss.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;

public class QuoteSelectDialog extends Dialog {
    @BindView(R.id.loop_view)
    LoopView loopView;
    @BindView(R.id.cancel_tv)
    TextView tvCancel;
    @BindView(R.id.confirm_tv)
    TextView tvConfirm;
    /**
     * Range and increment for the wheel. When minValue is below maxValue, step must be positive
     * for the list loop to end.
     */
    private int minValue,maxValue,step;
    private SelectListener listener;
    public QuoteSelectDialog(@NonNull Context context, int themeResId,int minValue,int maxValue,int step) {
        super(context, themeResId);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_select_dialog);
        ButterKnife.bind(this);

        ArrayList<String> items = new ArrayList<>();
        items.add(String.valueOf(minValue));
        int iVal = minValue;
        int temp;
        // The last step is clamped to maxValue, so maxValue always appears even when the range is
        // not a multiple of step. For example, min 10, max 25 and step 10 give 10, 20, 25. If
        // minValue is at or above maxValue, the list holds only minValue.
        while (iVal < maxValue){
            temp = iVal + step;
            if(temp > maxValue){
                temp = maxValue;
            }
            iVal = temp;
            items.add(String.valueOf(iVal));
        }

        loopView.setItems(items);
        // The wheel starts on the first item, which is minValue.
        loopView.setInitPosition(0);
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if(listener != null){
                    // index comes from the wheel, so it maps straight into the same items list
                    // that was passed to setItems.
                    listener.onItemSelected(items.get(index));
                }
            }
        });

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.cancel_tv)
    @Override
    public void cancel(){
        dismiss();
    }

    @OnClick(R.id.confirm_tv)
    public void confirm(){
        if(listener != null){
            listener.onConfirm();
        }
        dismiss();
    }

    public interface SelectListener{
        void onItemSelected(String item);
        void onConfirm();
    }
}
