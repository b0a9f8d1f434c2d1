/*
 * Stand-in for the wheel picker library's address listener (OnAddressPickedListener, short name
 * f.g_2 here), which no registry serves: it receives the picked province, city and county.
 */
package com.github.gzuliyujiang.wheelpicker.f;

import com.github.gzuliyujiang.wheelpicker.g.b;
import com.github.gzuliyujiang.wheelpicker.g.d_2;
import com.github.gzuliyujiang.wheelpicker.g.i_2;

public interface g_2 {
    /** city and county are null when the mode or the data has none. */
    void a(i_2 province, b city, d_2 county);
}
