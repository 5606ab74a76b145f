package app.task.upload.presenter;

import java.io.File;
import java.util.List;

public interface UploadImagePresenter {

    /**
     * Uploads the images for one task step and reports the outcome through the listener.
     */
    void upload(long taskId, int stepIndex, List<? extends File> imageFiles);
}
