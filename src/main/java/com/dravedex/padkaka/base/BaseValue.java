/*
 * Three parallel arrays, one entry per menu item in the same order, so index i gives the view id,
 * normal icon and pressed icon of one item. Adding an item means extending all three arrays at the
 * same index.
 */
package com.dravedex.padkaka.base;

import com.dravedex.padkaka.R;

/**
 * Menu tables, indexed by menu item. Item 0 keeps its own icon (R.drawable.m0).
 */
public class BaseValue {
    public static final int[] IDS = {R.id.menu_item_0, R.id.menu_item_1, R.id.menu_item_2,
            R.id.menu_item_3, R.id.menu_item_4, R.id.menu_item_5, R.id.menu_item_6,
            R.id.menu_item_7, R.id.menu_item_8};

    public static final int[] DRAWABLES = {R.drawable.m0, R.drawable.m1, R.drawable.m2,
            R.drawable.m3, R.drawable.m4, R.drawable.m5, R.drawable.m6, R.drawable.m7,
            R.drawable.m8};

    public static final int[] DRAWABLES_PRESS = {R.drawable.m0, R.drawable.m1_press,
            R.drawable.m2_press, R.drawable.m3_press, R.drawable.m4_press, R.drawable.m5_press,
            R.drawable.m6_press, R.drawable.m7_press, R.drawable.m8_press};
}
