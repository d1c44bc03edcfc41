/*
 * Update check result: version text, download URL, description and a force flag.
 */
package cn.pelderix.meetoftuhao.bean;

public class UpdateInfo {

    private String version;
    private String downloadUrl;
    private String description;
    private boolean forceUpdate;

    public String getVersion() {
        return version;
    }

    /**
     * Returns the same version string as getVersion; no number is parsed from it.
     */
    public String getVersionCode() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * getUrl returns downloadUrl and getContent returns description.
     */
    public String getUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getContent() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * isForce and isForceUpdate both return forceUpdate.
     */
    public boolean isForce() {
        return forceUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
