/*
 * Declares the Retrofit endpoints for tasks, points, exchanges, invitations and user account
 * calls. Every method takes one encrypted string sent as "s" and returns an unexecuted Call whose
 * body Gson parses into ApiResponse, with the payload type set by the generic argument. Endpoints
 * typed as Object leave the payload untyped, so Gson yields generic maps, lists or primitives for
 * it.
 */
package app.api;

import app.exchange.details.entity.ExchangeDetailEntity;
import app.exchange.goods.model.ExchangeGoodsCategoryResponse;
import app.exchange.goods.model.ExchangeGoodsListResponse;
import app.invite.friend.model.InviteFriendContentData;
import app.invite.friend.model.InviteFriendCountData;
import app.model.account.UserAccount;
import app.exchange.record.model.ExchangeRecordListEntity;
import com.android.gift.ui.points.record.invitepoints.entity.InvitePointsRecordListEntity;
import com.android.gift.ui.points.record.taskpoints.entity.TaskPointsRecordListEntity;
import app.task.category.entity.TaskCategoryListEntity;
import app.task.list.entity.TaskListEntity;
import app.task.model.entity.TaskDetailsEntity;
import app.task.model.entity.TaskStepEnableTimeEntity;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {
	/**
	 * The leading slash makes Retrofit resolve each path from the host root of the base URL,
	 * dropping any path the base URL itself has.
	 */
	@GET("/v1/exchange/list")
	Call<ApiResponse<ExchangeGoodsListResponse>> getExchangeList(@Query("s") String encryptedParams);

	/**
	 * The encrypted string stays in the URL query, while any number of image parts passed as
	 * varargs form the multipart body.
	 */
	@Multipart
	@POST("/v1/mw_tasks/steps/uploadimage")
	Call<ApiResponse<Object>> uploadTaskImage(@Query("s") String encryptedParams, @Part MultipartBody.Part... parts);

	/**
	 * Unlike the other calls, the encrypted string travels as a multipart form part named "s"
	 * rather than as a query parameter.
	 */
	@Multipart
	@POST("/v1/mw_package/collect")
	Call<ApiResponse<Object>> collectPackage(@Part("s") String encryptedParams);

	@GET("/v1/mw_user/points")
	Call<ApiResponse<Object>> getPoints(@Query("s") String encryptedParams);

	@GET("/v1/mw_user/points/invitation")
	Call<ApiResponse<InvitePointsRecordListEntity>> getInvitationPoints(@Query("s") String encryptedParams);

	@GET("/v1/mw_tasks/steps/finish")
	Call<ApiResponse<Object>> finishTaskStep(@Query("s") String encryptedParams);

	@GET("/v1/mw_tasks/categories")
	Call<ApiResponse<TaskCategoryListEntity>> getTaskCategories(@Query("s") String encryptedParams);

	@GET("/v1/mw_invitation/get_share_info")
	Call<ApiResponse<InviteFriendContentData>> getShareInfo(@Query("s") String encryptedParams);

	@GET("/v1/mw_exchange/category")
	Call<ApiResponse<ExchangeGoodsCategoryResponse>> getExchangeCategories(@Query("s") String encryptedParams);

	@GET("/v1/mw_user/points/detail")
    Call<ApiResponse<TaskPointsRecordListEntity>> getPointsDetail(@Query("s") String encryptedParams);

	@GET("/v1/mw_user/verify_phone")
	Call<ApiResponse<Object>> verifyPhone(@Query("s") String encryptedParams);

	@GET("/v1/mw_tasks/action")
	Call<ApiResponse<Object>> doTaskAction(@Query("s") String encryptedParams);

	@GET("/v1/mw_tasks/list")
	Call<ApiResponse<TaskListEntity>> getTaskList(@Query("s") String encryptedParams);

	@GET("/v1/mw_tasks/steps/startable")
	Call<ApiResponse<TaskStepEnableTimeEntity>> getStartableSteps(@Query("s") String encryptedParams);

	/**
	 * This path has no /v1 prefix, unlike the other endpoints.
	 */
	@GET("/mw_check_update")
	Call<ApiResponse<Object>> checkUpdate(@Query("s") String encryptedParams);

	@GET("/v1/mw_user/sms_code")
	Call<ApiResponse<Object>> sendSmsCode(@Query("s") String encryptedParams);

	@GET("/v1/mw_tasks/detail")
	Call<ApiResponse<TaskDetailsEntity>> getTaskDetail(@Query("s") String encryptedParams);

	@GET("/v1/mw_exchange/detail")
	Call<ApiResponse<ExchangeDetailEntity>> getExchangeDetail(@Query("s") String encryptedParams);

	@GET("/v1/mw_exchange/record")
	Call<ApiResponse<ExchangeRecordListEntity>> getExchangeRecords(@Query("s") String encryptedParams);

	/**
	 * The only endpoint whose payload is a list, one UserAccount per entry.
	 */
	@GET("/v1/mw_user/ask_account")
	Call<ApiResponse<List<UserAccount>>> getAskAccount(@Query("s") String encryptedParams);

	/**
	 * Login sits under /v1/user, outside the mw_ prefixed groups.
	 */
	@GET("/v1/user/login")
	Call<ApiResponse<Object>> login(@Query("s") String encryptedParams);

	@GET("/v1/mw_exchange/apply")
	Call<ApiResponse<Object>> applyExchange(@Query("s") String encryptedParams);

	@GET("/v1/mw_invitation/statistics")
	Call<ApiResponse<InviteFriendCountData>> getInvitationStatistics(@Query("s") String encryptedParams);
}
