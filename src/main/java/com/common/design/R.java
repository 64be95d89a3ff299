package com.common.design;

public final class R {
    private R() {

    }

    public static final class anim {
        public static final int material_dialog_in_anim = 2130771995;
        public static final int material_dialog_out_anim = 2130771996;
        private anim() {
        }
    }

    public static final class attr {
        public static final int color_checked = 2130968754;
        public static final int color_tick = 2130968755;
        public static final int color_unchecked = 2130968756;
        public static final int color_unchecked_stroke = 2130968757;
        public static final int draw_circle = 2130968836;
        public static final int duration = 2130968841;
        public static final int enable = 2130968847;
        public static final int stroke_width = 2130969261;
        private attr() {
        }
    }

    public static final class color {
        public static final int black_de = 2131099678;
        public static final int card_shadow = 2131099693;
        public static final int colorPrimary = 2131099700;
        private color() {
        }
    }

    public static final class dimen {
        public static final int action_button_height = 2131165259;
        public static final int action_button_min_width = 2131165260;
        public static final int action_button_padding_horizontal = 2131165261;
        public static final int action_button_text_size = 2131165262;
        public static final int content_title_paddingLeft = 2131165303;
        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_button_normal = 2131230858;
        public static final int bg_button_pressed = 2131230859;
        public static final int button = 2131230887;
        public static final int material_card = 2131231292;
        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_negative = 2131296365;
        public static final int btn_neutral = 2131296366;
        public static final int btn_positive = 2131296371;
        public static final int ll_bottom_layout = 2131296905;
        public static final int ll_content_layout = 2131296906;
        public static final int ll_material_layout = 2131296908;
        public static final int multi_choice_item_checkBox = 2131296945;
        public static final int multi_choice_item_title = 2131296946;
        public static final int single_choice_item_checkBox = 2131297123;
        public static final int single_choice_item_title = 2131297124;
        public static final int text = 2131297166;
        public static final int tv_message = 2131297394;
        public static final int tv_title = 2131297530;
        private id() {
        }
    }

    public static final class layout {
        public static final int material_dialog_layout = 2131493093;
        public static final int material_dialog_list_item_layout = 2131493094;
        public static final int material_dialog_listview_layout = 2131493095;
        public static final int material_dialog_multi_choice_item_layout = 2131493096;
        public static final int material_dialog_single_choice_item_layout = 2131493097;
        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755050;
        public static final int cancel = 2131755055;
        public static final int confirm = 2131755073;
        private string() {
        }
    }

    public static final class style {
        public static final int ActionButton = 2131820544;
        public static final int MaterialDialogAnimation = 2131820775;
        public static final int MaterialDialogStyle = 2131820776;
        private style() {
        }
    }

    public static final class styleable {
        public static final int[] SmoothCheckBox = new int[]{2130968754, 2130968755, 2130968756, 2130968757, 2130968836, 2130968841, 2130968847, 2130969261};
        public static final int SmoothCheckBox_color_checked = 0;
        public static final int SmoothCheckBox_color_tick = 1;
        public static final int SmoothCheckBox_color_unchecked = 2;
        public static final int SmoothCheckBox_color_unchecked_stroke = 3;
        public static final int SmoothCheckBox_draw_circle = 4;
        public static final int SmoothCheckBox_duration = 5;
        public static final int SmoothCheckBox_enable = 6;
        public static final int SmoothCheckBox_stroke_width = 7;

        private styleable() {
        }
    }
}
