/*
 * Package-private singleton whose currentVersion builds a new KotlinVersion object on every call.
 */
package core.types;

import kotlin.KotlinVersion;

final class VersionInfo {
    public static final VersionInfo instance = new VersionInfo();

    private VersionInfo() {}

    public static final KotlinVersion currentVersion() {
        return new KotlinVersion(1, 9, 22);
    }
}
