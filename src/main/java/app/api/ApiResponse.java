/*
 * Gson maps each server reply into a numeric code and typed payload.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

public final class ApiResponse<DataType> {
	@SerializedName("code")
	public int code;
	@SerializedName("data")
	public DataType data;
}
