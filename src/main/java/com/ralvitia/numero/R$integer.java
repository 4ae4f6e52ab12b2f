package com.ralvitia.numero;

/**
 * Integer resource IDs, type byte 0x0a; read values with Resources.getInteger and never use the ID
 * as the number. The max_number_problems_ entries hold one limit per game, so passing another
 * game's ID returns that count without error.
 */
public final class R$integer {
    public static final int animationTimeButton=0x7f0a0000;
    public static final int default_circle_indicator_orientation=0x7f0a0001;
    public static final int default_title_indicator_footer_indicator_style=0x7f0a0002;
    public static final int default_title_indicator_line_position=0x7f0a0003;
    public static final int default_underline_indicator_fade_delay=0x7f0a0004;
    public static final int default_underline_indicator_fade_length=0x7f0a0005;
    public static final int full_time=0x7f0a0006;
    public static final int half_time=0x7f0a0007;
    public static final int max_number_problems_inorder=0x7f0a0008;
    public static final int max_number_problems_matrix=0x7f0a0009;
    public static final int max_number_problems_memory=0x7f0a000a;
    public static final int max_number_problems_multtable=0x7f0a000b;
    public static final int max_number_problems_percentage=0x7f0a000c;
    public static final int max_number_problems_sort=0x7f0a000d;
    public static final int max_number_problems_sumdown=0x7f0a000e;
    public static final int max_number_problems_sumhundred=0x7f0a000f;
    public static final int max_number_problems_timer=0x7f0a0010;
    public static final int puzzle_unlock_score_limit=0x7f0a0011;
    public static final int start_activity_button_margin=0x7f0a0012;
    public static final int x=0x7f0a0013;
    public static final int y=0x7f0a0014;
}
