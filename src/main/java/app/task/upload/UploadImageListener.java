/*
 * Callbacks that report an image upload: success, an error status code, or an exception with its
 * message.
 */
package app.task.upload;

public interface UploadImageListener {

    void uploadImagesSuccess();

    void uploadImagesError(int status);

    void uploadImagesException(String msg, Throwable e);
}
