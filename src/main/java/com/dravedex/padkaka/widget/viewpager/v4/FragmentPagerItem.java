package com.dravedex.padkaka.widget.viewpager.v4;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The smarttablayout item under the project's name; the library creates the Fragment with args.
 */
public class FragmentPagerItem extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem {

    protected FragmentPagerItem(CharSequence title, float width, String className, Bundle args) {
        super(title, width, className, args);
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return new FragmentPagerItem(title, DEFAULT_WIDTH, clazz.getName(), args);
    }
}
