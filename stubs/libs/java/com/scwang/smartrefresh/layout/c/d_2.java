// Stand-in for SmartRefreshLayout's refresh listener (obfuscated name kept as the callers use it).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface d_2 {
    void a_(RefreshLayout refreshLayout);
}
