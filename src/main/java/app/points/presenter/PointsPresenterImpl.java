/*
 * Queues signed requests for the user's points and for the update check on the shared ApiClient.
 * Only the points request consults isTokenNull first, and both pass failures thrown inside the try
 * to callback.onError.
 */
package app.points.presenter;

import app.api.ApiClient;
import app.api.RequestSigner;
import app.api.ResultCallback;

public final class PointsPresenterImpl implements PointsPresenter {

    @Override
    public void loadUserPoints(ResultCallback<Object> callback) {
        ApiClient client = ApiClient.instance;
        // This sits outside the try, so a null client reaches the caller rather than the callback.
        if (client == null) throw new NullPointerException();
        try {
            if (!client.isTokenNull("getUserPoints: token is null", callback)) {
                String params = RequestSigner.signParams(null, callback);
                client.enqueue(client.apiService.getPoints(params), callback);
            }
        } catch (Throwable throwable) {
            callback.onError(throwable.getMessage(), throwable);
        }
    }

    @Override
    public void checkUpdate(ResultCallback<Object> callback) {
        ApiClient client = ApiClient.instance;
        if (client == null) throw new NullPointerException();
        try {
            // There is no isTokenNull call here; the request is signed and queued directly.
            String params = RequestSigner.signParams(null, callback);
            client.enqueue(client.apiService.checkUpdate(params), callback);
        } catch (Throwable throwable) {
            callback.onError(throwable.getMessage(), throwable);
        }
    }
}
