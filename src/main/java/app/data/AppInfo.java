/*
 * Plain mutable holder for app identity, screen dimensions, flags and last-update time.
 */
package app.data;

public final class AppInfo {
	public String appId;
	public String appSecret;
	public String appChannel;
	public int height;
	public int width;
	public boolean enabled;
	public long lastUpdated;
	public boolean debugMode;
}
