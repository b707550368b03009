package com.example.jesus.lib;

public final class R {
    public static final class attr {
        public static final int end_angle = 0x7f04014b;
        public static final int init_position = 0x7f0401a6;
        public static final int max = 0x7f04021d;
        public static final int pointer_color = 0x7f04024d;
        public static final int pointer_halo_color = 0x7f040250;
        public static final int pointer_size = 0x7f040255;
        public static final int show_text = 0x7f0402bd;
        public static final int start_angle = 0x7f0402cf;
        public static final int text_color = 0x7f04031c;
        public static final int text_size = 0x7f04031d;
        public static final int wheel_active_color = 0x7f040372;
        public static final int wheel_size = 0x7f040373;
        public static final int wheel_unactive_color = 0x7f040374;
    }

    public static final class string {
        public static final int app_name = 0x7f0f005f;
    }

    public static final class styleable {
        public static final int[] HoloCircleSeekBar = new int[]{0x7f04014b, 0x7f0401a6, 0x7f04021d, 0x7f04024d, 0x7f040250, 0x7f040255, 0x7f0402bd, 0x7f0402cf, 0x7f04031c, 0x7f04031d, 0x7f040372, 0x7f040373, 0x7f040374};
        public static final int HoloCircleSeekBar_end_angle = 0;
        public static final int HoloCircleSeekBar_init_position = 1;
        public static final int HoloCircleSeekBar_max = 2;
        public static final int HoloCircleSeekBar_pointer_color = 3;
        public static final int HoloCircleSeekBar_pointer_halo_color = 4;
        public static final int HoloCircleSeekBar_pointer_size = 5;
        public static final int HoloCircleSeekBar_show_text = 6;
        public static final int HoloCircleSeekBar_start_angle = 7;
        public static final int HoloCircleSeekBar_text_color = 8;
        public static final int HoloCircleSeekBar_text_size = 9;
        public static final int HoloCircleSeekBar_wheel_active_color = 10;
        public static final int HoloCircleSeekBar_wheel_size = 11;
        public static final int HoloCircleSeekBar_wheel_unactive_color = 12;
    }
}
