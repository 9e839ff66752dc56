package com.ht.lollipop;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int close=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int push_icon=0x7f020002;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int bomb_explode=0x7f040000;
        public static final int fail=0x7f040001;
        public static final int hit=0x7f040002;
        public static final int landing=0x7f040003;
        public static final int logo=0x7f040004;
        public static final int money=0x7f040005;
        public static final int pop_star1=0x7f040006;
        public static final int sound_effect_button_start=0x7f040007;
        public static final int sound_effect_choose=0x7f040008;
        public static final int sound_effect_gameover=0x7f040009;
        public static final int sound_effect_win=0x7f04000a;
        public static final int stick=0x7f04000b;
        public static final int target_clear=0x7f04000c;
        public static final int water=0x7f04000d;
        public static final int win=0x7f04000e;
        public static final int woosh=0x7f04000f;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
