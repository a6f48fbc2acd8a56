package com.king.beautifulgame;

public final class R {
    public static final class string {
        public static final int    app_name         = 2131624010;

        private string() {
        }
    }

    public static final class mipmap {
        public static final int    bet_20_image_default = 2131492905;
        public static final int    bet_x100             = 2131492906;
        public static final int    bet_x1000            = 2131492907;
        public static final int    bet_x10000           = 2131492908;
        public static final int    bet_x10000_dark      = 2131492909;
        public static final int    bet_x1000_dark       = 2131492910;
        public static final int    bet_x100_dark        = 2131492911;
        public static final int    bet_x20              = 2131492912;
        public static final int    bet_x20_dark         = 2131492913;

        private mipmap() {
        }
    }

    public static final class drawable {
        public static final int    poker_10_black;
        public static final int    poker_10_red;
        public static final int    poker_2_black;
        public static final int    poker_2_red;
        public static final int    poker_3_black;
        public static final int    poker_3_red;
        public static final int    poker_4_black;
        public static final int    poker_4_red;
        public static final int    poker_5_black;
        public static final int    poker_5_red;
        public static final int    poker_6_black;
        public static final int    poker_6_red;
        public static final int    poker_7_black;
        public static final int    poker_7_red;
        public static final int    poker_8_black;
        public static final int    poker_8_red;
        public static final int    poker_9_black;
        public static final int    poker_9_red;
        public static final int    poker_a_black;
        public static final int    poker_a_red;
        public static final int    poker_club;
        public static final int    poker_club_j;
        public static final int    poker_club_k;
        public static final int    poker_club_q;
        public static final int    poker_diamond;
        public static final int    poker_diamond_j;
        public static final int    poker_diamond_k;
        public static final int    poker_diamond_q;
        public static final int    poker_heart;
        public static final int    poker_heart_j;
        public static final int    poker_heart_k;
        public static final int    poker_heart_q;
        public static final int    poker_j_black;
        public static final int    poker_j_red;
        public static final int    poker_k_black;
        public static final int    poker_k_red;
        public static final int    poker_q_black;
        public static final int    poker_q_red;
        public static final int    poker_spade;
        public static final int    poker_spade_j;
        public static final int    poker_spade_k;
        public static final int    poker_spade_q;

        static {
            poker_10_black       = 2131165542;
            poker_10_red         = 2131165543;
            poker_2_black        = 2131165544;
            poker_2_red          = 2131165545;
            poker_3_black        = 2131165546;
            poker_3_red          = 2131165547;
            poker_4_black        = 2131165548;
            poker_4_red          = 2131165549;
            poker_5_black        = 2131165550;
            poker_5_red          = 2131165551;
            poker_6_black        = 2131165552;
            poker_6_red          = 2131165553;
            poker_7_black        = 2131165554;
            poker_7_red          = 2131165555;
            poker_8_black        = 2131165556;
            poker_8_red          = 2131165557;
            poker_9_black        = 2131165558;
            poker_9_red          = 2131165559;
            poker_a_black        = 2131165560;
            poker_a_red          = 2131165561;
            poker_club           = 2131165562;
            poker_club_j         = 2131165563;
            poker_club_k         = 2131165564;
            poker_club_q         = 2131165565;
            poker_diamond        = 2131165566;
            poker_diamond_j      = 2131165567;
            poker_diamond_k      = 2131165568;
            poker_diamond_q      = 2131165569;
            poker_heart          = 2131165570;
            poker_heart_j        = 2131165571;
            poker_heart_k        = 2131165572;
            poker_heart_q        = 2131165573;
            poker_j_black        = 2131165574;
            poker_j_red          = 2131165575;
            poker_k_black        = 2131165576;
            poker_k_red          = 2131165577;
            poker_q_black        = 2131165578;
            poker_q_red          = 2131165579;
            poker_spade          = 2131165580;
            poker_spade_j        = 2131165581;
            poker_spade_k        = 2131165582;
            poker_spade_q        = 2131165583;
        }

        private drawable() {
        }
    }
}
