package core.types;

final class VersionInfo {
    public static final VersionInfo instance = new VersionInfo();

    private VersionInfo() {}

    public static final Version currentVersion() {
        // Builds a new Version object on every call.
        return new Version(1, 9, 22);
    }
}
