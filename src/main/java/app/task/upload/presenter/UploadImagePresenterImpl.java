/*
 * Presenter that passes upload requests to an ImageUploadModel and maps the model's three result
 * callbacks onto UploadImageListener: success, error status or exception. A new inner callback is
 * made for each upload and reads the outer listener when the result arrives.
 */
package app.task.upload.presenter;

import kotlin.jvm.internal.Intrinsics;

import app.api.ResultCallback;
import app.task.upload.UploadImageListener;
import app.task.upload.model.ImageUploadModel;
import app.task.upload.model.ImageUploadModelImpl;

import java.io.File;
import java.util.List;

public final class UploadImagePresenterImpl implements UploadImagePresenter {

    public final UploadImageListener callback;

    /**
     * The model is public and mutable, so another one can be assigned; if it is null, uploads are
     * skipped without notice.
     */
    public ImageUploadModel model;

    public UploadImagePresenterImpl(UploadImageListener callback) {
        super();
        this.callback = callback;
        this.model = new ImageUploadModelImpl();
    }

    @Override
    public void upload(long taskId, int stepIndex, List<? extends File> files) {
        if (files == null) {
            Intrinsics.checkParameterIsNotNull(files, "imageFiles");
            throw null;
        }
        ImageUploadModel currentModel = this.model;
        if (currentModel != null) {
            // As a non-static inner class, each callback keeps this presenter and its listener
            // reachable until the result arrives.
            ResultCallback<Object> callback = new PresenterCallback();
            currentModel.upload(taskId, stepIndex, files, callback);
        }
    }

    public final class PresenterCallback implements ResultCallback<Object> {

        @Override
        public void onSuccess(int status, Object data) {
            UploadImageListener listener = UploadImagePresenterImpl.this.callback;
            if (listener != null) {
                listener.uploadImagesSuccess();
            }
        }

        @Override
        public void onError(String msg, Throwable e) {
            // The throwable must be non-null; a null one throws here before the listener is
            // called.
            if (e == null) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                throw null;
            }
            UploadImageListener listener = UploadImagePresenterImpl.this.callback;
            if (listener != null) {
                listener.uploadImagesException(msg, e);
            }
        }

        @Override
        public void onStatus(int status) {
            // The status code reaches uploadImagesError unchanged.
            UploadImageListener listener = UploadImagePresenterImpl.this.callback;
            if (listener != null) {
                listener.uploadImagesError(status);
            }
        }
    }
}
