/*
 * Stores the amount of the package picked last in the private preferences file money, under
 * selected_money.
 */
package com.welverex.sns.utils;

import android.content.Context;

/**
 * Remembers the amount of the package the user picked last.
 */
public class MoneyUtil {
    public static void saveSelectedMoney(Context context, String money) {
        // apply writes in the background, and each save overwrites the earlier amount.
        context.getSharedPreferences("money", Context.MODE_PRIVATE).edit().putString("selected_money", money).apply();
    }
}
