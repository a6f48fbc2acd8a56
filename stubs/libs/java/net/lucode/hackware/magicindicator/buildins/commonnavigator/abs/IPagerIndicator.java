// Stand-in for MagicIndicator's IPagerIndicator: a view drawn over the titles that follows the pages.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    /** The pager is between the titles from and to, fraction of the way to to. */
    void onPageScrolled(View from, View to, float fraction);
}
