package com.ralvitia.numero;

/**
 * Attribute IDs, type byte 0x01. Each value splits as 0xPPTTEEEE: 0x7f is the app package, TT the
 * resource type and EEEE the entry index, so 0x7f010022 is attribute entry 34. Every value must
 * match the resource table the app ships with, or styled lookups read the wrong attribute.
 */
public final class R$attr {
    public static final int alignmentMode=0x7f01000e;
    /**
     * centered is entry 0 yet sits mid-list; declarations follow name order, IDs do not.
     */
    public static final int centered=0x7f010000;
    public static final int clipPadding=0x7f010022;
    public static final int columnCount=0x7f01000c;
    public static final int columnOrderPreserved=0x7f010010;
    public static final int fadeDelay=0x7f01002e;
    public static final int fadeLength=0x7f01002f;
    public static final int fades=0x7f01002d;
    public static final int fillColor=0x7f010004;
    public static final int font=0x7f010018;
    public static final int footerColor=0x7f010023;
    public static final int footerIndicatorHeight=0x7f010026;
    public static final int footerIndicatorStyle=0x7f010025;
    public static final int footerIndicatorUnderlinePadding=0x7f010027;
    public static final int footerLineHeight=0x7f010024;
    public static final int footerPadding=0x7f010028;
    public static final int gapWidth=0x7f010017;
    public static final int layout_column=0x7f010013;
    public static final int layout_columnSpan=0x7f010014;
    /**
     * layout_ attributes are read by the parent layout for each child, not by the view that
     * carries them.
     */
    public static final int layout_gravity=0x7f010015;
    public static final int layout_row=0x7f010011;
    public static final int layout_rowSpan=0x7f010012;
    public static final int linePosition=0x7f010029;
    public static final int lineWidth=0x7f010016;
    public static final int orientation=0x7f01000a;
    public static final int pageColor=0x7f010005;
    public static final int radius=0x7f010006;
    public static final int rowCount=0x7f01000b;
    public static final int rowOrderPreserved=0x7f01000f;
    public static final int selectedBold=0x7f01002a;
    public static final int selectedColor=0x7f010001;
    public static final int showcaseViewStyle=0x7f010009;
    public static final int snap=0x7f010007;
    public static final int strokeColor=0x7f010008;
    public static final int strokeWidth=0x7f010002;
    public static final int sv_backgroundColor=0x7f010019;
    public static final int sv_buttonBackgroundColor=0x7f01001c;
    public static final int sv_buttonForegroundColor=0x7f01001d;
    public static final int sv_buttonText=0x7f01001e;
    public static final int sv_detailTextAppearance=0x7f01001f;
    public static final int sv_detailTextColor=0x7f01001a;
    public static final int sv_showcaseColor=0x7f010021;
    public static final int sv_titleTextAppearance=0x7f010020;
    public static final int sv_titleTextColor=0x7f01001b;
    public static final int titlePadding=0x7f01002b;
    public static final int topPadding=0x7f01002c;
    public static final int unselectedColor=0x7f010003;
    public static final int useDefaultMargins=0x7f01000d;
    public static final int vpiCirclePageIndicatorStyle=0x7f010030;
    public static final int vpiIconPageIndicatorStyle=0x7f010031;
    public static final int vpiLinePageIndicatorStyle=0x7f010032;
    public static final int vpiTabPageIndicatorStyle=0x7f010034;
    public static final int vpiTitlePageIndicatorStyle=0x7f010033;
    public static final int vpiUnderlinePageIndicatorStyle=0x7f010035;
}
