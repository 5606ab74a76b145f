/*
 * Runs one upload step as a bottom sheet. newInstance packs the task and step into arguments, and
 * onViewCreated reads them and wires the picker and the upload button. Picked images are copied
 * into cache files, and their paths feed the preview. upload hands a copy of that list to the
 * presenter, which answers through the UploadImageListener methods: success tells the host and
 * dismisses, failure re-enables the button. The host listener sits in a plain field, so a
 * recreated fragment has none until it is set again.
 */
package com.android.gift.ui.task.details.uploadimage

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import app.mission.detail.TaskImageListAdapter
import app.task.upload.UploadImageListener
import app.task.upload.presenter.UploadImagePresenter
import app.task.upload.presenter.UploadImagePresenterImpl
import app.util.ToastUtils
import com.cash.moneywallet.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File

/**
 * The proof of an upload step: the user picks images, which are copied into the cache and sent
 * to the server for the step. The host hears when the sheet shows, hides and how the upload went.
 */
class UploadImageFragment : BottomSheetDialogFragment(), UploadImageListener {

    interface OnUploadImageFragmentListener {
        fun onFragmentShown()

        fun onFragmentHidden()

        fun onUploadImageSuccess()

        fun onUploadImageFailed()
    }

    private var listener: OnUploadImageFragmentListener? = null
    private var presenter: UploadImagePresenter? = null
    private var imageAdapter: TaskImageListAdapter? = null
    private var btnUpload: Button? = null
    /**
     * Holds the cached copies in pick order; a file is added only once its copy has finished.
     */
    private val images = ArrayList<File>()

    /**
     * Registered in a property initializer, which runs before the fragment is created, as the
     * activity result API requires; a cancelled pick delivers an empty list.
     */
    private val pickImages = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        addImages(uris)
    }

    fun setOnUploadImageFragmentListener(listener: OnUploadImageFragmentListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_upload_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        presenter = UploadImagePresenterImpl(this)
        view.findViewById<TextView>(R.id.fragment_upload_image_title).text = args.getString(ARG_STEP_TITLE)
        view.findViewById<TextView>(R.id.fragment_upload_image_rewards).text =
            getString(R.string.list_item_task_rewards, args.getInt(ARG_STEP_POINTS))
        view.findViewById<TextView>(R.id.fragment_upload_image_description).text = args.getString(ARG_STEP_DESCRIPTION)
        imageAdapter = TaskImageListAdapter(requireContext(), 1)
        view.findViewById<RecyclerView>(R.id.fragment_upload_image_images).adapter = imageAdapter
        view.findViewById<View>(R.id.fragment_upload_image_pick).setOnClickListener { pickImages.launch("image/*") }
        btnUpload = view.findViewById(R.id.fragment_upload_image_upload)
        btnUpload?.text = args.getString(ARG_STEP_ACTION_NAME)
        btnUpload?.setOnClickListener { upload() }
        listener?.onFragmentShown()
    }

    /** Copies the picked images into the cache, where they stay readable for the upload. */
    private fun addImages(uris: List<Uri>) {
        // A detached fragment has no context, so the picked URIs are dropped.
        val context = context ?: return
        for (uri in uris) {
            // Time plus the current count keeps names apart within one batch: two picks in the
            // same millisecond T become upload_T_0.jpg and upload_T_1.jpg.
            val file = File(context.cacheDir, "upload_${System.currentTimeMillis()}_${images.size}.jpg")
            try {
                // A null stream skips the URI without a message. An exception while opening or
                // copying shows the unreadable toast, and the loop moves on to the next URI.
                context.contentResolver.openInputStream(uri)?.use { input ->
                    file.outputStream().use { input.copyTo(it) }
                    images.add(file)
                }
            } catch (e: Exception) {
                ToastUtils.showShortToast(context, R.string.fragment_upload_image_unreadable)
            }
        }
        // map builds a new list each time, so the preview adapter always gets a new list to diff.
        imageAdapter?.submitList(images.map { it.absolutePath })
    }

    private fun upload() {
        if (images.isEmpty()) {
            ToastUtils.showShortToast(requireContext(), R.string.fragment_upload_image_pick_first)
            return
        }
        // Stays disabled while the request runs; only the failure path turns it back on, since
        // success dismisses the sheet.
        btnUpload?.isEnabled = false
        val args = requireArguments()
        // The copy keeps images picked later out of the list the presenter holds; a missing task
        // id reads as 0.
        presenter?.upload(args.getLong(ARG_TASK_ID), args.getInt(ARG_STEP_INDEX), ArrayList(images))
    }

    override fun uploadImagesSuccess() {
        context?.let { ToastUtils.showShortToast(it, R.string.fragment_upload_image_success) }
        listener?.onUploadImageSuccess()
        // The reply may arrive after the sheet has left its host or after state was saved, hence
        // the isAdded check and the dismiss that allows state loss.
        if (isAdded) dismissAllowingStateLoss()
    }

    override fun uploadImagesError(status: Int) {
        onUploadFailed()
    }

    override fun uploadImagesException(msg: String?, e: Throwable?) {
        onUploadFailed()
    }

    private fun onUploadFailed() {
        btnUpload?.isEnabled = true
        context?.let { ToastUtils.showShortToast(it, R.string.common_network_error) }
        listener?.onUploadImageFailed()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, so after a success the host hears onUploadImageSuccess and then
        // onFragmentHidden.
        listener?.onFragmentHidden()
    }

    companion object {
        private const val ARG_TASK_ID = "task_id"
        private const val ARG_STEP_INDEX = "step_index"
        private const val ARG_STEP_TITLE = "step_title"
        private const val ARG_STEP_POINTS = "step_points"
        private const val ARG_STEP_DESCRIPTION = "step_description"
        private const val ARG_STEP_ACTION_NAME = "step_action_name"

        /**
         * Arguments, unlike the listener, survive the fragment's recreation.
         */
        @JvmStatic
        fun newInstance(taskId: Long, stepIndex: Int, stepTitle: String?, stepPoints: Int,
                        stepDescription: String?, stepActionName: String?): UploadImageFragment {
            val fragment = UploadImageFragment()
            fragment.arguments = Bundle().apply {
                putLong(ARG_TASK_ID, taskId)
                putInt(ARG_STEP_INDEX, stepIndex)
                putString(ARG_STEP_TITLE, stepTitle)
                putInt(ARG_STEP_POINTS, stepPoints)
                putString(ARG_STEP_DESCRIPTION, stepDescription)
                putString(ARG_STEP_ACTION_NAME, stepActionName)
            }
            return fragment
        }
    }
}
