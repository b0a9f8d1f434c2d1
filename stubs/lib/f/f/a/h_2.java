/*
 * Stand-in for the runtime-permission library's result callback (short name h_2 that the code calls), which this
 * build does not bundle. See i0.
 */
package f.f.a;

import java.util.List;

public interface h_2 {

    /** The granted ones of the requested permissions; all is true when none was refused. */
    void onGranted(List<String> permissions, boolean all);

    /** The refused ones; never is true when the system will not ask again for one of them. */
    void onDenied(List<String> permissions, boolean never);
}
