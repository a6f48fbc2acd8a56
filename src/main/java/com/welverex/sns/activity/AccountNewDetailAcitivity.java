/*
 * Shows consumption details in a ViewPager with a MagicIndicator tab bar. initView() writes the
 * tab title into the static titles array and builds the pager from one ConsumeFragment. initData()
 * then builds the tab bar from titleList and binds it to the pager, so page swipes and tab clicks
 * stay in step. The fragment list and the title list each hold one entry, one per page, and both
 * are passed to TabPagerAdapter.
 */
package com.welverex.sns.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.adapter.TabPagerAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.TabFragment;
import com.welverex.sns.fragment.ConsumeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class AccountNewDetailAcitivity extends BaseActivity {

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Holds a single ConsumeFragment after initView(); unlike titles, it belongs to each instance.
     */
    private List<TabFragment> fragments = new ArrayList<>();
    /**
     * Static, so all instances share it. One slot a page, filled below.
     */
    private static final String[] titles = new String[1];
    /**
     * Fixed-size view backed by titles, so the later write to titles[0] shows up here and the size
     * stays 1.
     */
    private List<String> titleList = Arrays.asList(titles);

    @Override
    public int getLayoutId() {
        return R.layout.account_details_new_layout;
    }

    @OnClick(R.id.back_img)
    public void back() {
        this.finish();
    }

    @Override
    public void initView() {
        super.initView();
        // Written before TabPagerAdapter is built, so the adapter and the tab bar read the
        // resolved string through titleList.
        titles[0] = getString(R.string.consumption_details_text);
        //初始化ViewPager
        fragments.add(new ConsumeFragment());
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(titleList, fragments, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 1 here, because titleList is fixed to the length of titles.
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titleList.get(position));
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager to that position; ViewPagerHelper.bind
                        // below keeps the tab bar following the pager.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 3));
                // A line width of 0 with a fully transparent color leaves no visible underline, so
                // only the title color change marks the selected tab.
                linePagerIndicator.setLineWidth(0f);
                linePagerIndicator.setColors(Color.parseColor("#00000000"));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
