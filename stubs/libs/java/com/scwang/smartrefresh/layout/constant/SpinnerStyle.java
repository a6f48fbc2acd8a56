// Stand-in for SmartRefreshLayout's SpinnerStyle: header/footer move together with the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /**
     * The library's enum also has Scale, FixedBehind, FixedFront and MatchLayout.
     */
    Translate
}
