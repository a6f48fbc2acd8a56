// Stand-in for SmartRefreshLayout's RefreshLayout interface: what listeners and creators get.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Primary colours from colour resource ids: header/footer background, then text. */
    RefreshLayout setPrimaryColorsId(int... colorIds);
}
