/*
 * Row holder for install_task_info; fields mirror same-named columns.
 */
package app.receiver.db.entity;

public final class InstallTaskInfo {
	public String userId;
	public String packageName;
	public String reportId;
	public long taskId;
	public long adId;
	public long stepId;
	public int step;
}
