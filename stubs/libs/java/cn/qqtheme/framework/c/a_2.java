// Stand-in for AndroidPicker's conversion helper (obfuscated name kept): dp to px.
package cn.qqtheme.framework.c;

import android.content.Context;

public class a_2 {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
