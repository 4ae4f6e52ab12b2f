package com.ralvitia.numero;

/**
 * Dimension resource IDs, type byte 0x09. getDimensionPixelSize converts the stored unit to pixels
 * for the current density and rounds; passing the ID itself as a size gives a huge, meaningless
 * pixel count.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin=0x7f090000;
    public static final int activity_vertical_margin=0x7f090001;
    public static final int default_circle_indicator_radius=0x7f090002;
    public static final int default_circle_indicator_stroke_width=0x7f090003;
    /** The default width of the gap between indicators 
         */
    public static final int default_gap=0x7f090004;
    public static final int default_line_indicator_gap_width=0x7f090005;
    public static final int default_line_indicator_line_width=0x7f090006;
    public static final int default_line_indicator_stroke_width=0x7f090007;
    public static final int default_title_indicator_clip_padding=0x7f090008;
    public static final int default_title_indicator_footer_indicator_height=0x7f090009;
    public static final int default_title_indicator_footer_indicator_underline_padding=0x7f09000a;
    public static final int default_title_indicator_footer_line_height=0x7f09000b;
    public static final int default_title_indicator_footer_padding=0x7f09000c;
    public static final int default_title_indicator_text_size=0x7f09000d;
    public static final int default_title_indicator_title_padding=0x7f09000e;
    public static final int default_title_indicator_top_padding=0x7f09000f;
}
