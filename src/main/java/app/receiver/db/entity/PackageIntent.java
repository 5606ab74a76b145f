/*
 * Plain data row; besides the intent, it ties the package to the task's report id, task, ad and
 * step.
 */
package app.receiver.db.entity;

/**
 * One row of package_intent: the app to open once it is installed; userId and packageName form
 * the key.
 */
public final class PackageIntent {
	public String userId;
	public String packageName;
	public String intent;
	public String reportId;
	public long taskId;
	public long adId;
	public long stepId;
	public int step;
}
