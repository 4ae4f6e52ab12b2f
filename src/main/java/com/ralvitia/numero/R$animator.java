package com.ralvitia.numero;

/**
 * Animator resource IDs, type byte 0x04, so 0x7f04000b is entry 11. Load them with
 * AnimatorInflater.loadAnimator; these are not view animations.
 */
public final class R$animator {
    public static final int animation=0x7f040000;
    public static final int cycle=0x7f040001;
    public static final int fadeout=0x7f040002;
    public static final int hyper=0x7f040003;
    public static final int list_out_up=0x7f040004;
    public static final int longshake=0x7f040005;
    public static final int progress_rotate=0x7f040006;
    public static final int shake=0x7f040007;
    public static final int slide_in_from_bottom=0x7f040008;
    public static final int zoominout=0x7f040009;
    public static final int zoomout=0x7f04000a;
    public static final int zoomoutslow=0x7f04000b;
}
