/*
 * The default page for TabPagerAdapter draws an empty FrameLayout. Subclasses such as
 * ConsumeFragment override onCreateView to supply real content.
 */
package com.welverex.sns.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A page of a tabbed ViewPager.
 */
public class TabFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
