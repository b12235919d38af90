package com.mellenor.device;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131951667;
        public static final int time_day = 2131952241;
        public static final int time_hour = 2131952242;
        public static final int time_minute = 2131952243;
        public static final int time_now = 2131952244;
        public static final int time_other_month = 2131952245;
        public static final int time_other_year = 2131952246;
        public static final int time_this_month = 2131952247;
        public static final int time_this_year = 2131952248;
        public static final int unit_wan = 2131952271;
        public static final int week_1 = 2131952300;
        public static final int week_2 = 2131952301;
        public static final int week_3 = 2131952302;
        public static final int week_4 = 2131952303;
        public static final int week_5 = 2131952304;
        public static final int week_6 = 2131952305;
        public static final int week_7 = 2131952306;

        private string() {}
    }
}
