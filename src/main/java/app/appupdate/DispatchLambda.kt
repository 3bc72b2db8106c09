/*
 * One function object whose invoke() picks its work from the integer tag and casts target to the
 * type that branch expects. Most branches call the target as a supplier and cast the result to
 * ViewModelStoreOwner. Some return a fragment's arguments or throw, tag 13 schedules a
 * TaggedRunnable, tag 22 opens a database read-only, and tag 21 decodes an image into a
 * BitmapDrawable. That decode runs in stages: bounds, EXIF orientation, option tuning, full
 * decode, then an optional flip and rotate.
 */
package app.appupdate

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import androidx.core.graphics.applyCanvas
import androidx.core.graphics.createBitmap
import androidx.lifecycle.ViewModelStoreOwner
import app.attachments.AddAttachmentsArgumentsProvider
import app.attachments.AttachmentViewerStoreProvider
import app.bytesource.SourceStream
import app.bytesource.Sources
import app.callbacks.PagingDataEvent
import app.creation.ui.FragmentStoreProvider
import app.dimension.PixelConversions
import app.exif.ExifReader
import app.reminder.listeners.StatusFragmentSource
import app.runnables.TaggedRunnable
import app.sizing.TargetSize
import app.sourcewrap.ContentTracker
import app.storage.HandsetStatusStore
import app.sync2.DecodeResult
import app.sync2.ExifInputStreamWrapper
import app.sync2.ExifMimeTypes
import app.sync2.ExifTransform
import app.sync2.ImageDefaults
import app.sync2.NullChecks
import app.sync2.SemaphoreGuard
import app.taskdetail.ui.FragmentSource
import app.taskdetail.ui.InvitesSourceProvider
import app.taskdetail.ui.RequireActivityProvider
import app.taskdetail.ui.RequireActivityStoreSupplier
import app.taskdetail.ui.ScreenViewModelSupplier
import app.taskdetail.ui.TaskDetailSupplier
import app.taskdetail.ui.TaskTimelineProvider
import app.todolist.callbacks.ScreenAccessor
import app.todolist.callbacks.ScreenOwnerProvider
import app.todolist.callbacks.SectionSheetAccessor
import app.todolist.callbacks.SheetViewModelLambda
import app.todolist.callbacks.StatusSheetOwnerProvider
import app.util.cancel.CancelToken
import com.zoho.mail.task.features.common.view.ASStatusBottomSheetFragment
import com.zoho.mail.task.features.creation.view.CreationOptionsBottomSheet
import com.zoho.mail.task.features.taskdetail.view.BottomSheetContainerFragment
import com.zoho.mail.task.features.taskdetail.view.InvitesBottomSheetContainerFragment
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow

/**
 * A target of the wrong type for its tag fails with ClassCastException. Any tag not listed,
 * including negative ones, takes the else branch, which behaves like 28.
 */
class DispatchLambda(
    val tag: Int,
    val target: Any?,
) : () -> Any? {
    override fun invoke(): Any? = when (tag) {
        // This throws if the arguments lack the "updateData" entry.
        0 -> (target as AppUpdateDialogFragment).requireArguments().getParcelable<UpdateInfo>("updateData")!!
        // The result is an all-null array with one slot per flow, so three flows give three nulls.
        1 -> arrayOfNulls<PagingDataEvent>((target as Array<Flow<*>>).size)
        // This returns the fragment's arguments, or throws IllegalStateException when none were
        // set.
        2 -> (target as BottomSheetContainerFragment).let { fragment ->
            fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
        }
        3 -> (target as RequireActivityStoreSupplier)() as ViewModelStoreOwner
        4 -> (target as InvitesBottomSheetContainerFragment).let { fragment ->
            fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
        }
        5 -> (target as InvitesSourceProvider)() as ViewModelStoreOwner
        6 -> (target as FragmentSource)() as ViewModelStoreOwner
        7 -> (target as RequireActivityProvider)() as ViewModelStoreOwner
        8 -> (target as RequireActivityProvider)() as ViewModelStoreOwner
        9 -> (target as TaskDetailSupplier)() as ViewModelStoreOwner
        10 -> (target as ScreenViewModelSupplier)() as ViewModelStoreOwner
        11 -> (target as ScreenViewModelSupplier)() as ViewModelStoreOwner
        12 -> (target as TaskTimelineProvider)() as ViewModelStoreOwner
        // The branch returns Unit. The actual work is a TaggedRunnable tagged 14, which runs later
        // on the token's own executor.
        13 -> (target as CancelToken).let { it.executor().execute(TaggedRunnable(14, it)) }
        14 -> (target as AddAttachmentsArgumentsProvider)() as ViewModelStoreOwner
        15 -> (target as AttachmentViewerStoreProvider)() as ViewModelStoreOwner
        16 -> (target as SheetViewModelLambda)() as ViewModelStoreOwner
        17 -> (target as SectionSheetAccessor)() as ViewModelStoreOwner
        18 -> (target as ScreenAccessor)() as ViewModelStoreOwner
        19 -> (target as StatusSheetOwnerProvider)() as ViewModelStoreOwner
        20 -> (target as ScreenOwnerProvider)() as ViewModelStoreOwner
        21 -> (target as SemaphoreGuard).let { request ->
            val options = BitmapFactory.Options()
            // After each pass, the code checks tracker.exception and rethrows it, so a failing
            // source surfaces as that exception rather than as a null bitmap.
            val tracker = ContentTracker(request.holder.source())
            // Buffering lets peek() read the header for the bounds and EXIF passes without
            // consuming bytes that the final decode needs.
            val sourceSource = Sources.buffer(tracker)

            // Read only the bounds first.
            options.inJustDecodeBounds = true
            // This pass fills only outWidth, outHeight, outMimeType and outConfig, and allocates
            // no pixels.
            BitmapFactory.decodeStream(SourceStream(sourceSource.peek(), 1), null, options)
            tracker.exception?.let { throw it }
            options.inJustDecodeBounds = false

            val outMimeType = options.outMimeType
            // Ordinal 0 never reads EXIF, 1 reads it only for MIME types in
            // ExifMimeTypes.supported, and 2 always reads it.
            val shouldReadExif = when (request.limit.ordinal) {
                0 -> false
                1 -> outMimeType != null && ExifMimeTypes.supported.contains(outMimeType)
                2 -> true
                else -> throw NoWhenBranchMatchedException()
            }
            val exifTransform = if (shouldReadExif) {
                val exif = ExifReader(ExifInputStreamWrapper(SourceStream(sourceSource.peek(), 1)))
                val orientation = exif.orientation()
                // Orientations 2, 4, 5 and 7 are mirrored. Combined with the rotation table, 7
                // gives a flip plus 90 degrees, 4 a flip plus 180, and 1 or an unknown value gives
                // no change.
                val flipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                val degrees = when (exif.orientation()) {
                    3, 4 -> 180
                    5, 8 -> 270
                    6, 7 -> 90
                    else -> 0
                }
                ExifTransform(flipped, degrees)
            } else {
                ExifTransform.NONE
            }
            tracker.exception?.let { throw it }

            val isFlipped = exifTransform.isFlipped
            val rotationDegrees = exifTransform.rotationDegrees

            options.apply {
                inMutable = false

                // Configure the color space.
                val colorSpace = request.task.colorSpace
                if (colorSpace != null) inPreferredColorSpace = colorSpace

                // Premultiply only when the request asks for it.
                inPremultiplied = request.task.premultipliedAlpha

                // Transformed bitmaps need a software config.
                var bitmapConfig = request.task.config
                // The transform later draws this bitmap onto a software Canvas, which a HARDWARE
                // bitmap can't be drawn into. So a null or HARDWARE config becomes ARGB_8888
                // whenever a flip or rotation is pending.
                if ((isFlipped || rotationDegrees > 0) &&
                    (bitmapConfig == null || bitmapConfig == Bitmap.Config.HARDWARE)
                ) {
                    bitmapConfig = Bitmap.Config.ARGB_8888
                }
                // RGB_565 is chosen only for JPEG, which has no alpha channel to lose.
                if (request.task.allowRgb565 &&
                    bitmapConfig == Bitmap.Config.ARGB_8888 &&
                    outMimeType == "image/jpeg"
                ) {
                    bitmapConfig = Bitmap.Config.RGB_565
                }
                // outConfig comes from the bounds pass, so an RGBA_F16 source keeps F16 unless
                // HARDWARE was requested.
                inPreferredConfig = if (outConfig == Bitmap.Config.RGBA_F16 && bitmapConfig != Bitmap.Config.HARDWARE) {
                    Bitmap.Config.RGBA_F16
                } else {
                    bitmapConfig
                }

                val metadata = request.holder.metadata()
                val size = request.task.size

                // Calculate the sample size.
                if (metadata is NullChecks && size == TargetSize.ORIGINAL) {
                    // Scale from the density the resource was encoded with.
                    inSampleSize = 1
                    inScaled = true
                    inDensity = metadata.density
                    inTargetDensity = request.task.context.resources.displayMetrics.densityDpi
                } else if (outWidth > 0 && outHeight > 0) {
                    // Otherwise, calculate the sample size based on the destination size.
                    val isRotated = rotationDegrees == 90 || rotationDegrees == 270
                    // For 90 or 270 degrees the sides are swapped, because the target box applies
                    // after rotation.
                    val dstWidth = if (isRotated) outHeight else outWidth
                    val dstHeight = if (isRotated) outWidth else outHeight
                    val scale = request.task.scale
                    val (targetWidth, targetHeight) =
                        if (size == TargetSize.ORIGINAL) {
                            dstWidth to dstHeight
                        } else {
                            PixelConversions.toPx(size.width, scale) to PixelConversions.toPx(size.height, scale)
                        }

                    // Taking highestOneBit of the integer ratio gives a power of two. For
                    // 4000x3000 into 1000x1000 the width gives 4 and the height gives 2. Ordinal 0
                    // takes the smaller value (2), ordinal 1 the larger (4), and a ratio below 1
                    // yields 0, which coerceAtLeast raises to 1.
                    val widthInSampleSize = Integer.highestOneBit(dstWidth / targetWidth)
                    val heightInSampleSize = Integer.highestOneBit(dstHeight / targetHeight)
                    inSampleSize = when (scale.ordinal) {
                        0 -> minOf(widthInSampleSize, heightInSampleSize)
                        1 -> maxOf(widthInSampleSize, heightInSampleSize)
                        else -> throw NoWhenBranchMatchedException()
                    }.coerceAtLeast(1)

                    // Calculate the image's current scale after sampling.
                    val widthScale = targetWidth / (dstWidth / inSampleSize.toDouble())
                    val heightScale = targetHeight / (dstHeight / inSampleSize.toDouble())
                    var computedScale = when (scale.ordinal) {
                        0 -> maxOf(widthScale, heightScale)
                        1 -> minOf(widthScale, heightScale)
                        else -> throw NoWhenBranchMatchedException()
                    }

                    // Don't upscale when the request disallows it.
                    if (request.task.noUpscale && computedScale > 1) {
                        computedScale = 1.0
                    }

                    // Configure scaling using inScaled, inDensity, and inTargetDensity.
                    inScaled = computedScale != 1.0
                    // The scale is expressed as the ratio inTargetDensity / inDensity, with
                    // Int.MAX_VALUE on one side for precision. For example, 0.5 gives MAX_VALUE
                    // over about MAX_VALUE / 2.
                    if (inScaled) {
                        if (computedScale > 1) {
                            inDensity = (Int.MAX_VALUE / computedScale).roundToInt()
                            inTargetDensity = Int.MAX_VALUE
                        } else {
                            inDensity = Int.MAX_VALUE
                            inTargetDensity = (Int.MAX_VALUE * computedScale).roundToInt()
                        }
                    }
                } else {
                    // We were unable to decode the image's bounds, ignore the sampling size.
                    inSampleSize = 1
                    // Unknown bounds (0 or negative) mean a plain decode with no sampling or
                    // scaling.
                    inScaled = false
                }
            }

            // The earlier passes only peeked, so this decode reads from the start of the stream,
            // and use closes the source afterwards.
            var bitmap: Bitmap? = sourceSource.use { BitmapFactory.decodeStream(SourceStream(it, 1), null, options) }
            tracker.exception?.let { throw it }

            check(bitmap != null) {
                "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format."
            }

            // Giving the bitmap the screen density keeps the drawable's intrinsic size equal to
            // its pixel size.
            bitmap!!.setDensity(request.task.context.resources.displayMetrics.densityDpi)

            if (isFlipped || rotationDegrees > 0) {
                // Apply any transformations.
                val matrix = Matrix()
                val pivotX = bitmap!!.width / 2f
                val pivotY = bitmap!!.height / 2f

                if (isFlipped) {
                    // Flip along the X axis.
                    matrix.postScale(-1f, 1f, pivotX, pivotY)
                }
                if (rotationDegrees > 0) {
                    matrix.postRotate(rotationDegrees.toFloat(), pivotX, pivotY)
                }

                // After transforming the matrix, translate the output bitmap so it's top/left is (0, 0).
                val mappedBounds = RectF(
                    /* left = */ 0f,
                    /* top = */ 0f,
                    /* right = */ bitmap!!.width.toFloat(),
                    /* bottom = */ bitmap!!.height.toFloat(),
                ).also(matrix::mapRect)
                // For a 100x50 bitmap rotated 90 degrees about (50, 25), the mapped bounds start
                // at (25, -25). Shifting by (-25, 25) places the result inside the 50x100 output.
                if (mappedBounds.left != 0f || mappedBounds.top != 0f) {
                    matrix.postTranslate(-mappedBounds.left, -mappedBounds.top)
                }

                // Apply the matrix to the bitmap.
                bitmap = if (rotationDegrees == 90 || rotationDegrees == 270) {
                    createBitmap(
                        width = bitmap!!.height,
                        height = bitmap!!.width,
                        config = bitmap!!.config ?: Bitmap.Config.ARGB_8888,
                    ).also { result -> Canvas(result).drawBitmap(bitmap!!, matrix, ImageDefaults.paint) }
                } else {
                    createBitmap(
                        width = bitmap!!.width,
                        height = bitmap!!.height,
                        config = bitmap!!.config ?: Bitmap.Config.ARGB_8888,
                    ).applyCanvas { drawBitmap(bitmap!!, matrix, ImageDefaults.paint) }
                }.also {
                    // The decoded source bitmap is recycled once it has been drawn into the new
                    // one.
                    bitmap!!.recycle()
                }
            }

            // The second value is true when the decode was downsampled or rescaled.
            DecodeResult(
                BitmapDrawable(request.task.context.resources, bitmap),
                options.inSampleSize > 1 || options.inScaled,
            )
        }
        22 -> (target as HandsetStatusStore).let { store ->
            try {
                // Any failure, such as a missing file, returns null instead of throwing.
                store.context.getDatabasePath("crazy_db").absolutePath
                    .let { SQLiteDatabase.openDatabase(it, null, SQLiteDatabase.OPEN_READONLY) }
            } catch (_: Exception) {
                null
            }
        }
        // This branch returns the target itself, only cast.
        23 -> target as ASStatusBottomSheetFragment
        // The target is another DispatchLambda, so this branch runs that lambda's own tag.
        24 -> (target as DispatchLambda)() as ViewModelStoreOwner
        25 -> (target as StatusFragmentSource)() as ViewModelStoreOwner
        26 -> (target as StatusFragmentSource)() as ViewModelStoreOwner
        27 -> (target as CreationOptionsBottomSheet).let { fragment ->
            fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
        }
        28 -> (target as FragmentStoreProvider)() as ViewModelStoreOwner
        else -> (target as FragmentStoreProvider)() as ViewModelStoreOwner
    }
}
