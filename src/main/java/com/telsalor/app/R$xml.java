/*
 * Holds eight int constants naming xml entries, from 2131951616 to 2131951623 and rising by one
 * per entry; a private constructor keeps the class from being instantiated.
 */
package com.telsalor.app;

public final class R$xml {
    public static final int file_path = 2131951616;
    public static final int network_security_configuration = 2131951617;
    public static final int permission_file_paths = 2131951618;
    public static final int standalone_badge = 2131951619;
    public static final int standalone_badge_gravity_bottom_end = 2131951620;
    public static final int standalone_badge_gravity_bottom_start = 2131951621;
    public static final int standalone_badge_gravity_top_start = 2131951622;
    public static final int standalone_badge_offset = 2131951623;

    private R$xml() {
    }
}
