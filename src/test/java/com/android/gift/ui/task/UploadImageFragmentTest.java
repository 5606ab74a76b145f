/*
 * Robolectric tests for the image upload sheet of task 301's second step, against a fresh stub
 * host with a signed-in user. setUp completes the task's first step, so the details button offers
 * the upload step. A tap opens the sheet, which picks images through a GET_CONTENT request. Its
 * upload button sends the picked files to the host, completing the step. The sheet then closes and
 * the details refresh. Uploading with nothing picked only shows a toast.
 */
package com.android.gift.ui.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.gift.ui.task.details.TaskDetailsActivity;
import com.android.gift.ui.task.details.uploadimage.UploadImageFragment;
import com.cash.moneywallet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.server.ApiStubServer;
import stubs.server.StubState;
import testsupport.AppTestSupport;

/** An upload step's proof images are picked, uploaded, and the details refresh. */
@RunWith(RobolectricTestRunner.class)
public class UploadImageFragmentTest {
    private ApiStubServer server;
    private StubState.User user;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startHost();
        user = TaskTestSupport.signIn(server);
        // Completing step 0 here makes every test in this class open the details screen on the
        // upload step.
        StubState.Task task = server.state.task(301);
        server.state.completeStep(user, task, task.steps.get(0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Checks that the button offers the upload step, taps it, and waits for the sheet. The sheet
     * is found by the tag "UploadImageFragment" and counts as ready once its view exists.
     */
    private UploadImageFragment startUploadStep(TaskDetailsActivity activity) {
        assertEquals("Upload (+60 points)", TaskTestSupport.actionText(activity));
        activity.findViewById(R.id.activity_task_details_action).performClick();
        UploadImageFragment[] sheet = new UploadImageFragment[1];
        AppTestSupport.idleUntil(() -> (sheet[0] = (UploadImageFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("UploadImageFragment")) != null && sheet[0].getView() != null);
        return sheet[0];
    }

    @Test
    public void pickedImagesAreUploadedAndCompleteTheStep() throws Exception {
        TaskDetailsActivity activity = TaskTestSupport.openDetails(301);
        UploadImageFragment sheet = startUploadStep(activity);
        sheet.requireView().findViewById(R.id.fragment_upload_image_pick).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // Two temporary files with distinct bytes let the test tell both uploads apart and check
        // their order.
        File first = File.createTempFile("proof", ".png");
        Files.write(first.toPath(), new byte[] {1, 2, 3});
        File second = File.createTempFile("proof", ".png");
        Files.write(second.toPath(), new byte[] {4, 5});
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(first));
        clip.addItem(new ClipData.Item(Uri.fromFile(second)));
        picked.setClipData(clip);
        // Delivers two file URIs as clip data, i.e. a multiple-item pick, as the result of the
        // pick request.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        sheet.requireView().findViewById(R.id.fragment_upload_image_upload).performClick();

        View action = activity.findViewById(R.id.activity_task_details_action);
        // The action button disappears once the details refresh after the upload.
        AppTestSupport.idleUntil(() -> action.getVisibility() == View.GONE);
        StubState.StepProgress progress = server.state.progress(user, 3012);
        assertTrue(progress.completedAt > 0);
        // The host stored both images in pick order, byte for byte.
        assertEquals(2, progress.images.size());
        assertArrayEquals(new byte[] {1, 2, 3}, progress.images.get(0));
        assertArrayEquals(new byte[] {4, 5}, progress.images.get(1));
        // The upload step's +60 points, shown on the button, is part of the 70 the user ends with.
        assertEquals(70, user.points);
        // The sheet removes itself after a successful upload.
        assertFalse(sheet.isAdded());
    }

    @Test
    public void uploadingWithoutImagesAsksForThemFirst() {
        TaskDetailsActivity activity = TaskTestSupport.openDetails(301);
        UploadImageFragment sheet = startUploadStep(activity);
        sheet.requireView().findViewById(R.id.fragment_upload_image_upload).performClick();
        // Gives any queued work a chance to run; the step must still be incomplete and the sheet
        // must still have its view.
        AppTestSupport.idleUntil(() -> true);
        assertEquals(activity.getString(R.string.fragment_upload_image_pick_first), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.state.progress(user, 3012).completedAt);
        assertNotNull(sheet.getView());
    }
}
