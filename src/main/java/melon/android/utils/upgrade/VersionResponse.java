/*
 * Holds the server's version data for UpgradeUtil. UpgradeUtil compares revision and minSupport
 * with the local revision, downloads from relativePath, and fills the alert text from version,
 * buildTime and releaseNote.
 */
package melon.android.utils.upgrade;

public class VersionResponse {

    private String relativePath; // the relative address of the client.
    private String version;   // server version name.
    private int revision;     // revision for comparing client and server version.
    private int minSupport;   // minimum client revision still supported.
    private String buildTime; // build time.
    private String releasePicture;
    private String releaseNote;  // release note for client.

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    /**
     * A local revision below this value makes the upgrade forced: the alert shows even if
     * dismissed before and cannot be cancelled.
     */
    public int getMinSupport() {
        return this.minSupport;
    }

    public void setMinSupport(int minSupport) {
        this.minSupport = minSupport;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getReleasePicture() {
        return releasePicture;
    }

    public void setReleasePicture(String releasePicture) {
        this.releasePicture = releasePicture;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }
}
