// Stand-in for SmartRefreshLayout's load-more listener (obfuscated name kept as the callers use it).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface b_2 {
    void a(RefreshLayout refreshLayout);
}
