/*
 * Holds, as plain public fields, the package name, version name and click id that Gson maps from
 * matching JSON keys.
 */
package app.task.model.app;

import com.google.gson.annotations.SerializedName;

/**
 * 进入应用的信息
 */
public final class AppInfo {

    @SerializedName("packageName")
    public String packageName; // 包名

    @SerializedName("versionName")
    public String versionName; // 版本号

    @SerializedName("clickId")
    public String clickId; // 上报id
}
