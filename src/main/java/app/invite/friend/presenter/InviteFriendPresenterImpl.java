/*
 * Both requests follow one path: take the shared ApiClient, skip the request when isTokenNull
 * returns true, sign with no parameter map and queue the call. Anything thrown inside the try is
 * passed to callback.onError.
 */
package app.invite.friend.presenter;

import app.api.ApiClient;
import app.api.RequestSigner;
import app.api.ResultCallback;

public final class InviteFriendPresenterImpl implements InviteFriendPresenter {

    @Override
    public void loadInviteFriendCount(ResultCallback<Object> callback) {
        ApiClient client = ApiClient.instance;
        // This sits outside the try, so a missing client propagates to the caller.
        if (client == null) throw new NullPointerException();
        try {
            if (!client.isTokenNull("getInviteFriendCount: token is null", callback)) {
                String params = RequestSigner.signParams(null, callback);
                client.enqueue(client.apiService.getInvitationStatistics(params), callback);
            }
        } catch (Throwable throwable) {
            // The message may be null; the throwable itself is passed along as well.
            callback.onError(throwable.getMessage(), throwable);
        }
    }

    @Override
    public void loadInviteFriendContent(ResultCallback<Object> callback) {
        ApiClient client = ApiClient.instance;
        if (client == null) throw new NullPointerException();
        try {
            if (!client.isTokenNull("getInviteFriendContent: token is null", callback)) {
                String params = RequestSigner.signParams(null, callback);
                client.enqueue(client.apiService.getShareInfo(params), callback);
            }
        } catch (Throwable throwable) {
            callback.onError(throwable.getMessage(), throwable);
        }
    }

}
