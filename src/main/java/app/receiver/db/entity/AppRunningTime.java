/*
 * Plain row holder for app_running_time; each field mirrors its same-named column.
 */
package app.receiver.db.entity;

public final class AppRunningTime {
	public String userId;
	public String packageName;
	public long ranTime;
	public long targetTime;
	public String reportId;
	public long taskId;
	public long adId;
	public long stepId;
	public int step;
}
