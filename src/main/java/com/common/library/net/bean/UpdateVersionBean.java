/*
 * Serializable holder of an app update: the version number, the URL of the APK file and the update
 * notes, with getters, setters and a readable toString.
 */
package com.common.library.net.bean;

/**
 * @ Lable com.common.library.net.bean
 *         <p/>
 *         版本更新的请求实体类
 */
public class UpdateVersionBean extends BaseBean {

    /** APP 版本号 */
    private String VersionNumber;
    /** apk文件的存储地址 */
    private String ApkUrl;
    /** APK更新说明 */
    private String UpdateContent;

    public String getVersionNumber() {
        return VersionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        VersionNumber = versionNumber;
    }

    public String getApkUrl() {
        return ApkUrl;
    }

    public void setApkUrl(String apkUrl) {
        ApkUrl = apkUrl;
    }

    public String getUpdateContent() {
        return UpdateContent;
    }

    public void setUpdateContent(String updateContent) {
        UpdateContent = updateContent;
    }

    @Override
    public String toString() {
        // Each field is quoted, so an unset value prints as 'null', for example
        // VersionNumber='null'.
        return "UpdateVersionBean{" + "VersionNumber='" + VersionNumber + '\'' + ", ApkUrl='" + ApkUrl + '\'' + ", UpdateContent='" + UpdateContent + '\'' + '}';
    }
}
