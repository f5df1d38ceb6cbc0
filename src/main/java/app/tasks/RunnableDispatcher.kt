/*
 * Runs one of fourteen actions picked by kind. Branches 0 through 12 each cast owner and payload
 * to the types that branch needs, and any other kind takes the last branch, so a mismatched pair
 * fails with ClassCastException only when run is called. Several branches check whether a source
 * future's a field holds an AbstractFuture.b_2 before cancelling a result future. Two branches run
 * a Runnable with a follow-up call in finally. Branch 12 turns a barcode scan result into an
 * Intent, optionally saving the scanned frame as a JPEG, and sets it as the activity's result.
 */
package app.tasks

import tracker.ConstraintTracker

import foreground.ForegroundUpdater

import fonts.FontLoader

import android.app.Activity
import android.app.job.JobParameters
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.YuvImage
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatDelegate
import androidx.work.i_2
import androidx.work.impl.model.j_2
import androidx.work.impl.n_2
import androidx.work.impl.utils.futures.AbstractFuture
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.impl.z_2

import atd.c.getSDKEphemeralPublicKey

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.util.concurrent.ListenableFuture
import com.google.zxing.ResultMetadataType
import com.journeyapps.barcodescanner.f_2

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList

/**
 * A [Runnable] that performs one of several fixed actions, selected by [kind],
 * on [owner] and [payload].
 */
class RunnableDispatcher(
    val kind: Int,
    val owner: Any,
    val payload: Any
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val scheduler = owner as DelayedTaskScheduler
                val token = payload as n_2
                // Passes the token and the value 3 to a on the scheduler's callback, the same
                // value DelayedTaskScheduler.schedule gives to stopWork.
                scheduler.callback.a(token, 3)
            }
            1 -> {
                val listeners = owner as List<androidx.work.impl.constraints.a_2<*>>
                val dependencyInfo = payload as ConstraintTracker
                @Suppress("UNCHECKED_CAST")
                val typedListeners = listeners as List<androidx.work.impl.constraints.a_2<Any?>>
                // currentState is read again for each listener, in list order; an empty list makes
                // this branch do nothing.
                for (i in typedListeners.indices) {
                    typedListeners[i].a(dependencyInfo.currentState)
                }
            }
            2 -> {
                val executor = owner as ForegroundUpdater
                @Suppress("UNCHECKED_CAST")
                val result = payload as androidx.work.impl.utils.futures.a_2<Any?>
                val sourceFuture = executor.future
                // When the source future's a field holds an AbstractFuture.b_2, result is
                // cancelled with mayInterruptIfRunning true. In any other state, worker.a() is
                // called and its value is passed to k on result.
                if (sourceFuture.a is AbstractFuture.b_2) {
                    result.cancel(true)
                } else {
                    result.k(executor.worker.a())
                }
            }
            3 -> {
                val worker = owner as ConstraintTrackingWorker
                @Suppress("UNCHECKED_CAST")
                val innerFuture = payload as ListenableFuture<i_2.a_2>
                // Locking worker.f makes reading g and writing to h one step with respect to other
                // code that locks f. A set g makes h receive a new i_2.a_2.b_2() through i;
                // otherwise innerFuture is passed to h through k.
                synchronized(worker.f) {
                    if (worker.g) {
                        worker.h.i(i_2.a_2.b_2())
                    } else {
                        worker.h.k(innerFuture)
                    }
                    Unit
                }
            }
            4 -> {
                val callback = owner as FontLoader.TypefaceCallback
                val typeface = payload as Typeface
                FontLoader.TypefaceCallback.onTypefaceReady(callback, typeface)
            }
            5 -> {
                val layout = owner as androidx.constraintlayout.motion.widget.v_2
                val viewList = payload as Array<out View>
                // A p or q of -1 skips that loop. Otherwise every view is first tagged under id p
                // with the current System.nanoTime(), and then its tag under id q is set to null.
                if (layout.p != -1) {
                    for (view in viewList) {
                        view.setTag(layout.p, System.nanoTime())
                    }
                }
                if (layout.q != -1) {
                    for (view in viewList) {
                        view.setTag(layout.q, null)
                    }
                }
            }
            6 -> {
                val executor = owner as androidx.lifecycle.i_2
                val runnable = payload as Runnable
                // If offer returns false, IllegalStateException is thrown before a() is reached,
                // so a() runs only after runnable was accepted into d.
                if (!executor.d.offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                executor.a()
            }
            7 -> {
                val runnable = owner as Runnable
                val state = payload as androidx.room.r_2
                // finally makes state.a() run even when runnable throws; the exception still
                // leaves run afterwards.
                try {
                    runnable.run()
                } finally {
                    state.a()
                }
            }
            8 -> {
                val workManager = owner as androidx.work.impl.i_2
                val removedInfo = payload as j_2
                // Each element of j, in order, receives removedInfo and false through b while k is
                // held.
                synchronized(workManager.k) {
                    @Suppress("UNCHECKED_CAST")
                    (workManager.j as ArrayList<androidx.work.impl.d_2>).forEach { listener -> listener.b(removedInfo, false) }
                }
            }
            9 -> {
                val builder = owner as z_2
                val result = payload as androidx.work.impl.utils.futures.a_2<*>
                val sourceFuture = builder.H
                // Only this case is forwarded; in any other state of H, result is left as it is.
                if (sourceFuture.a is AbstractFuture.b_2) {
                    result.cancel(true)
                }
            }
            10 -> {
                val imageView = owner as ImageView
                val bitmap = payload as Bitmap
                getSDKEphemeralPublicKey.b(imageView, bitmap)
                Unit
            }
            11 -> {
                val service = owner as JobInfoSchedulerService
                val params = payload as JobParameters
                JobInfoSchedulerService.a(service, params)
            }
            12 -> {
                // `this$0` is the enclosing f_2 instance of the f_2.a inner class. Its d flag
                // decides whether the frame is saved, and its a field is the activity that
                // receives the result.
                val outer = (owner as f_2.a).`this$0`
                val saveImage = outer.d
                val result = payload as com.journeyapps.barcodescanner.a_2
                val activity = outer.a
                var barcodeImagePath: String? = null
                if (saveImage) {
                    val source = result.b
                    val sourceData = source.a
                    // The rect spans the whole frame, sourceData.b wide and sourceData.c high,
                    // matching the width and height given to YuvImage, so every pixel is encoded
                    // at JPEG quality 90.
                    val rect = Rect(0, 0, sourceData.b, sourceData.c)
                    val yuv = YuvImage(sourceData.a, source.b, sourceData.b, sourceData.c, null)
                    val output = ByteArrayOutputStream()
                    yuv.compressToJpeg(rect, 90, output)
                    // inSampleSize 2 decodes at half width and half height, so a 1280x720 frame
                    // becomes a 640x360 bitmap.
                    val rawBitmap = BitmapFactory.Options().apply { inSampleSize = 2 }.let { opts ->
                        BitmapFactory.decodeByteArray(output.toByteArray(), 0, output.toByteArray().size, opts)
                    }
                    val rotation = source.c
                    var rotatedBitmap = rawBitmap
                    // A rotation of 0 keeps the decoded bitmap; any other value makes a rotated
                    // copy, e.g. 90 turns 640x360 into 360x640.
                    if (rotation != 0) {
                        rotatedBitmap = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.width, rawBitmap.height, Matrix().apply {
                            postRotate(rotation.toFloat())
                        }, false)
                    }
                    // An IOException while creating or writing the file leaves barcodeImagePath
                    // null, so the intent goes out without SCAN_RESULT_IMAGE_PATH.
                    try {
                        val imageFile = File.createTempFile("barcodeimage", ".jpg", activity.cacheDir)
                        val fos = FileOutputStream(imageFile)
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        fos.close()
                        barcodeImagePath = imageFile.absolutePath
                    } catch (e: IOException) {
                        e.toString()
                    }
                }
                val intent = Intent("com.google.zxing.client.android.SCAN")
                intent.addFlags(524288)
                intent.putExtra("SCAN_RESULT", result.a.text)
                intent.putExtra("SCAN_RESULT_FORMAT", result.a.barcodeFormat.toString())
                val bytes = result.a.rawBytes
                // An empty byte array is treated like null and left out of the intent.
                if (bytes != null && bytes.size > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", bytes)
                }
                val metadata = result.a.resultMetadata
                if (metadata != null) {
                    // Each metadata extra is added only when its key maps to a value; orientation
                    // is read as any Number and stored as an Int.
                    if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata[ResultMetadataType.UPC_EAN_EXTENSION].toString())
                    }
                    val orientation = metadata[ResultMetadataType.ORIENTATION] as Number?
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.toInt())
                    }
                    val ec = metadata[ResultMetadataType.ERROR_CORRECTION_LEVEL] as String?
                    if (ec != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ec)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val segments = metadata[ResultMetadataType.BYTE_SEGMENTS] as Iterable<ByteArray>?
                    if (segments != null) {
                        // Segments are numbered from 0 in iteration order, giving
                        // SCAN_RESULT_BYTE_SEGMENTS_0, SCAN_RESULT_BYTE_SEGMENTS_1 and so on.
                        var i = 0
                        for (seg in segments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, seg)
                            i++
                        }
                    }
                }
                if (barcodeImagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", barcodeImagePath)
                }
                // RESULT_OK is set even when the image could not be saved, and before outer.a() is
                // called.
                activity.setResult(Activity.RESULT_OK, intent)
                outer.a()
                Unit
            }
            else -> {
                // Any kind outside 0..12, negatives included, lands here: payload runs, then
                // callback.a() runs in finally even if run throws.
                val callback = owner as AppCompatDelegate.c_2
                val runnable = payload as Runnable
                try {
                    runnable.run()
                } finally {
                    callback.a()
                }
            }
        }
    }
}
