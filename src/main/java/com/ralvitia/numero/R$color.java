package com.ralvitia.numero;

/**
 * Color resource IDs, type byte 0x07. Names are listed alphabetically but IDs are not:
 * color_selector is 0x29 and pressed_color 0x2a, both past yello_numero_style_yo at 0x28, and the
 * two theme entries follow at 0x2b and 0x2c.
 */
public final class R$color {
    /**
     * Read with ContextCompat.getColor or Resources.getColor; the ID itself is not a color, and
     * drawing with it directly gives a wrong color.
     */
    public static final int class_zero_background=0x7f070000;
    public static final int color_selector=0x7f070029;
    public static final int complementorangesecondary=0x7f070001;
    public static final int darkgreen=0x7f070002;
    public static final int default_circle_indicator_fill_color=0x7f070003;
    public static final int default_circle_indicator_page_color=0x7f070004;
    public static final int default_circle_indicator_stroke_color=0x7f070005;
    public static final int default_line_indicator_selected_color=0x7f070006;
    public static final int default_line_indicator_unselected_color=0x7f070007;
    public static final int default_title_indicator_footer_color=0x7f070008;
    public static final int default_title_indicator_selected_color=0x7f070009;
    public static final int default_title_indicator_text_color=0x7f07000a;
    public static final int default_underline_indicator_selected_color=0x7f07000b;
    public static final int lightgreen=0x7f07000c;
    public static final int lightgrey=0x7f07000d;
    public static final int lime=0x7f07000e;
    public static final int midgrey=0x7f07000f;
    public static final int midstronggrey=0x7f070010;
    public static final int numerored=0x7f070011;
    public static final int opaque=0x7f070012;
    public static final int orange=0x7f070013;
    public static final int pressed_color=0x7f07002a;
    public static final int progressbar_background_background=0x7f070014;
    public static final int progressbar_background_highlight=0x7f070015;
    public static final int progressbar_background_shadow=0x7f070016;
    public static final int progressbarbackground=0x7f070017;
    public static final int progressbarhighlight=0x7f070018;
    public static final int progressbarshadow=0x7f070019;
    public static final int quartertransparent=0x7f07001a;
    public static final int red=0x7f07001b;
    public static final int semitransparent=0x7f07001c;
    public static final int settingsbggrey=0x7f07001d;
    public static final int textcolordefault=0x7f07001e;
    public static final int transparent=0x7f07001f;
    /**
     * The double underscore is part of the name, so vpi__dark_theme and vpi_dark_theme would be
     * different IDs.
     */
    public static final int vpi__background_holo_dark=0x7f070020;
    public static final int vpi__background_holo_light=0x7f070021;
    public static final int vpi__bright_foreground_disabled_holo_dark=0x7f070022;
    public static final int vpi__bright_foreground_disabled_holo_light=0x7f070023;
    public static final int vpi__bright_foreground_holo_dark=0x7f070024;
    public static final int vpi__bright_foreground_holo_light=0x7f070025;
    public static final int vpi__bright_foreground_inverse_holo_dark=0x7f070026;
    public static final int vpi__bright_foreground_inverse_holo_light=0x7f070027;
    public static final int vpi__dark_theme=0x7f07002b;
    public static final int vpi__light_theme=0x7f07002c;
    public static final int yello_numero_style_yo=0x7f070028;
}
