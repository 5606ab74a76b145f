/*
 * Builds a signed multipart upload of a task step's images. The task id and step are put in a map
 * under "adid" and "step", RequestSigner turns that map into a signature, and each file becomes a
 * "file" form part. The signature and the parts go to the shared ApiClient, which enqueues the
 * call with the callback.
 */
package app.task.upload.model;

import app.api.ApiClient;
import app.api.RequestSigner;
import app.api.ResultCallback;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class ImageUploadModelImpl implements app.task.upload.model.ImageUploadModel {

    @Override
    public void upload(final long taskId, final int step, List<? extends File> files, ResultCallback<Object> callback) {
        if (files == null) {
            Intrinsics.checkParameterIsNotNull(files, "imageFiles");
            throw null;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        String value = String.valueOf(taskId);
        params.put("adid", value);
        String value2 = String.valueOf(step);
        params.put("step", value2);
        ApiClient apiClient = ApiClient.instance;
        // The shared client must exist before any upload; if it is null, an exception is thrown
        // before any request is built.
        if (apiClient == null) {
            throw null;
        }
        // The signature covers only adid and step, not the file contents.
        String sign = RequestSigner.signParams(params, callback);
        int length = files.size();
        MultipartBody.Part[] fileParts = new MultipartBody.Part[length];
        int i = 0;
        int count = files.size();
        // Each image is sent as its own multipart "file" part.
        for (; i < count; ++i) {
            MediaType mediaType = MediaType.parse("multipart/form-data");
            File file = files.get(i);
            // A null entry throws before anything is sent, even if earlier parts were already
            // built.
            if (file == null) {
                throw new NullPointerException("file == null");
            }
            RequestBody body = RequestBody.create(mediaType, file);
            // Each part's filename is the File's own name, without its directory.
            fileParts[i] = MultipartBody.Part.createFormData("file", files.get(i).getName(), body);
        }
        apiClient.enqueue(apiClient.apiService.uploadTaskImage(sign, Arrays.copyOf(fileParts, fileParts.length)), callback);
    }

    public ImageUploadModelImpl() {
        super();
    }
}
