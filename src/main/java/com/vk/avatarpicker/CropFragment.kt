/*
 * Runs an image-cropping screen. onCreate reads the image Uri from the arguments, and
 * onViewCreated loads the bitmap into a CropImageView. The done button crops the current selection
 * and writes it to a new JPEG file on a computation thread, then hands the file Uri to
 * SaveResultConsumer on the main thread. Load and save errors both go to one shared logger. The
 * host becomes the listener only if it implements CropFragmentHost.
 */
package com.vk.avatarpicker

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.analytics.eventtracking.VkTracker
import com.vk.core.c.VkExecutors
import com.vk.core.extensions.isActive
import com.vk.core.files.FileUtils
import com.vk.crop.CropAspectRatio
import com.vk.crop.CropImageView
import com.vk.crop.GeometryState
import com.vk.extensions.onClick
import com.vk.imageloader.VKImageLoader
import com.dalsaza.lite.R
import com.dalsaza.lite.utils.L
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Callable

class CropFragment : Fragment() {
    private var listener: CropFragmentHost? = null
    private lateinit var cropImageView: CropImageView
    private lateinit var doneButton: View
    private lateinit var toolbar: Toolbar
    private lateinit var imageUri: Uri
    private var disposable: Disposable? = null
    private var loadDisposable: Disposable? = null

    companion object {
        /**
         * The Uri is stored under "arg_image_uri", the same key onCreate reads with a non-null
         * assertion, so a fragment built without this factory crashes in onCreate.
         */
        fun newInstance(uri: Uri): CropFragment =
                CropFragment().apply {
                    setArguments(Bundle().apply {
                        putParcelable("arg_image_uri", uri)
                    })
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crop, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // When the host does not implement CropFragmentHost, listener stays null.
        if (context is CropFragmentHost) {
            listener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cropImageView = view.findViewById<CropImageView>(R.id.crop_image_view)
        doneButton = view.findViewById<View>(R.id.done_button)
        toolbar = view.findViewById<Toolbar>(R.id.toolbar)

        doneButton.onClick {
            cropImageView.finishCrop()
            // A new save starts only when the previous save subscription is not active, so
            // repeated taps during a save do not launch parallel saves.
            if (!disposable.isActive()) {
                // Both cropping and file writing run on the computation scheduler, and only
                // delivery of the resulting Uri switches to the main thread.
                disposable = Observable.fromCallable(Callable {
                    saveBitmapToFile(cropCurrentBitmap())
                }).subscribeOn(VkExecutors.computationScheduler)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SaveResultConsumer(this@CropFragment), ErrorLogger.instance)
            }
        }
        toolbar.setNavigationOnClickListener(ToolbarNavigationListener(this))

        loadDisposable = VKImageLoader.loadBitmap(imageUri).subscribe(Consumer { bitmap ->
            val geometryState = GeometryState(bitmap.width, bitmap.height)
            cropImageView.setImageBitmap(bitmap, geometryState, CropAspectRatio.DEFAULT, resetCropOverlayView = true, animate = true)
        }, ErrorLogger.instance)
    }

    /**
     * This is one shared error consumer for both the load and save subscriptions. It only logs, so
     * a failure leaves the screen unchanged.
     */
    private class ErrorLogger private constructor() : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            L.error(t)
        }

        companion object {
            val instance = ErrorLogger()
        }
    }

    private fun cropCurrentBitmap(): Bitmap {
        // The overlay's float crop width is truncated to Int, so 719.8 becomes 719.
        return cropImageView.cropBitmap(cropImageView.overlayView().cropWidth.toInt())
    }

    /**
     * This method creates a new file, writes the bitmap as JPEG at quality 100 and returns a file
     * Uri. It is called off the main thread from the done handler.
     */
    private fun saveBitmapToFile(bitmap: Bitmap): Uri = FileUtils.createFile().let { file ->
        FileOutputStream(file).let { stream ->
            try {
                // If compression fails, the exception is logged, the stream is still closed, and the
                // exception is rethrown.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                    throw IOException("JPEG compression failed")
                }
            } catch (ex: Exception) {
                VkTracker.logException(ex)
                throw ex
            } finally {
                FileUtils.Streams.close(stream)
            }
            // This line is reached only after successful compression, since every failure path
            // rethrows.
            Uri.fromFile(file)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        imageUri = arguments?.getParcelable("arg_image_uri")!!
    }


    override fun onDestroyView() {
        // The load subscription is disposed with the view because its callback writes into
        // cropImageView, which belongs to that view.
        loadDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The save subscription is disposed only here, so it outlives the view between
        // onDestroyView and onDestroy.
        disposable?.dispose()
    }
}
