/*
 * Contract for sending a task step's image files, with the outcome reported through the given
 * callback.
 */
package app.task.upload.model;

import app.api.ResultCallback;

import java.io.File;
import java.util.List;

public interface ImageUploadModel {

    void upload(long taskId, int step, List<? extends File> imageFiles, ResultCallback<Object> callback);
}
