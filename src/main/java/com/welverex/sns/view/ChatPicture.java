/*
 * Image view that replaces the parent's layout result with its own size, chosen from the aspect
 * ratio of the incoming measure-spec sizes. A ratio above 2 in either direction gets a fixed
 * 141x56 or 56x141 dp box; any other ratio gets a height of 112 dp and a width that keeps that
 * ratio. The scale type is also switched during measuring: center-crop for very wide images and
 * fit-center for all the others.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.welverex.sns.utils.DensityUtil;
import com.welverex.sns.utils.LogUtil;

public class ChatPicture extends AppCompatImageView {
    public ChatPicture(Context context) {
        super(context);
    }

    public ChatPicture(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measurement runs, but setMeasuredDimension at the end overrides it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        LogUtil.log("ChatPicture", "width " + width + " height " + height);
        int mWidth;
        int mHeight;
        // Equal sides go to the else branch with ratio 1 and produce a 112 by 112 dp square; a
        // ratio of exactly 2 is not above 2, so it also counts as a normal image.
        if (width > height) {
            //宽大于高
            if ((float) width / height > 2) {
                setScaleType(ScaleType.CENTER_CROP);
                LogUtil.log("ChatPicture", "超宽图");
                mWidth = DensityUtil.getInstance().dp2px(getContext(), 141);
                mHeight = DensityUtil.getInstance().dp2px(getContext(), 56);
            }else {
                setScaleType(ScaleType.FIT_CENTER);
                LogUtil.log("ChatPicture", "1正常图");
                int actualHeight = DensityUtil.getInstance().dp2px(getContext(), 112);
                LogUtil.log("ChatPicture", "actualHeight " + actualHeight);
                // Width scales the 112 dp height by the spec's width/height ratio; e.g. with
                // actualHeight 336 px and a 300x200 spec, mWidth is 336*300/200 = 504.
                mWidth = (int) ((double) (actualHeight * width) * 1.0 / height);
                mHeight = DensityUtil.getInstance().dp2px(getContext(), 112);
            }
        } else {
            //宽小于高
            if ((float) height / width > 2) {
                setScaleType(ScaleType.FIT_CENTER);
                LogUtil.log("ChatPicture", "超长图");
                mWidth = DensityUtil.getInstance().dp2px(getContext(), 56);
                mHeight = DensityUtil.getInstance().dp2px(getContext(), 141);
            } else {
                setScaleType(ScaleType.FIT_CENTER);
                LogUtil.log("ChatPicture", "2正常图");
                int actualHeight = DensityUtil.getInstance().dp2px(getContext(), 112);
                // Same formula as the wide case; e.g. with actualHeight 336 px and a 200x300 spec,
                // mWidth is 200*336/300 = 224.
                mWidth = (int) ((double) (width * actualHeight) * 1.0 / height);
                mHeight = DensityUtil.getInstance().dp2px(getContext(), 112);
                LogUtil.log("ChatPicture", "actualHeight " + actualHeight);
            }
        }


        LogUtil.log("ChatPicture", "实际width " + mWidth + " height " + mHeight);
        setMeasuredDimension(mWidth, mHeight);
    }
}
