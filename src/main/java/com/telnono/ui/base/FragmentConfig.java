/*
 * Contract whose one method returns a Fragment of type T.
 */
package com.telnono.ui.base;

import android.support.v4.app.Fragment;

public interface FragmentConfig<T extends Fragment> {

    T toNewInstance();
}
