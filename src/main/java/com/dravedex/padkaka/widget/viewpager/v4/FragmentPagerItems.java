package com.dravedex.padkaka.widget.viewpager.v4;

import android.content.Context;

public class FragmentPagerItems extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems {

    public FragmentPagerItems(Context context) {
        super(context);
    }
}
