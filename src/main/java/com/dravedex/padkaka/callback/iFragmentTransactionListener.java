/*
 * Contract for a host that manages fragment navigation: adding or replacing a fragment, optionally
 * with a Bundle of arguments, and popping one or every back-stack entry.
 */
package com.dravedex.padkaka.callback;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface iFragmentTransactionListener {
    public void AddFragment(Fragment fragment);

    public void AddFragment(Fragment fragment, Bundle bundle);

    public void ReplaceFragment(Fragment fragment);

    public void ReplaceFragment(Fragment fragment, Bundle bundle);

    public void PopBackStack();

    public void PopAllBackStack();
}
