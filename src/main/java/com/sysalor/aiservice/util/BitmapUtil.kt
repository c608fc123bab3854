package com.sysalor.aiservice.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import java.io.File

/**
 * Bitmap helpers of the AI service library: decoding the images a feature sends or gets back,
 * scaling and cropping them.
 */
object BitmapUtil {

    /**
     * Decodes a local image: a file path, or a content:// / file:// uri read through the context.
     * Throws IllegalArgumentException when the image cannot be decoded.
     */
    @JvmStatic
    fun decodeFile(context: Context, path: String): Bitmap {
        // A content or file uri goes through the resolver. A null stream, like a failed decode,
        // ends in the exception below.
        val bitmap = if (path.startsWith("content://") || path.startsWith("file://")) {
            context.contentResolver.openInputStream(Uri.parse(path))?.use { BitmapFactory.decodeStream(it) }
        } else {
            decodeStream(path, null)
        }
        return bitmap ?: throw IllegalArgumentException("cannot decode image: $path")
    }

    /**
     * Decodes an image file no larger than maxWidth x maxHeight: it is subsampled while decoding
     * and then scaled down to fit, keeping its aspect ratio.
     */
    @JvmStatic
    fun decodePath(path: String, maxWidth: Int, maxHeight: Int): Bitmap {
        // The first pass reads only the size: with inJustDecodeBounds nothing is decoded, only
        // outWidth and outHeight are filled.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        decodeStream(path, bounds)
        var sampleSize = 1
        // The sample size doubles while the halved image still covers both bounds, so it never
        // drops below the target. For 4000x3000 into 1000x1000, 2 passes but 4 fails (750 < 1000),
        // so the image is decoded at 2000x1500.
        while (bounds.outWidth / (sampleSize * 2) >= maxWidth && bounds.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2
        }
        val bitmap = decodeStream(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: throw IllegalArgumentException("cannot decode image: $path")
        // Subsampling alone can leave it up to twice too large; in the example, 2000x1500 is
        // scaled to 1000x750.
        return if (bitmap.width > maxWidth || bitmap.height > maxHeight) {
            scaleBitmap(bitmap, maxWidth, maxHeight)
        } else {
            bitmap
        }
    }

    /**
     * This is null when the path is not a regular file or cannot be decoded; the stream is closed
     * either way.
     */
    private fun decodeStream(path: String, options: BitmapFactory.Options?): Bitmap? =
        File(path).takeIf { it.isFile }?.inputStream()?.buffered()?.use { BitmapFactory.decodeStream(it, null, options) }

    /** Scales the bitmap to the largest size that fits width x height, keeping its aspect ratio. */
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val scale = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        // Each side is rounded and kept at least 1, so a very thin image never gives a zero size.
        // The scale can exceed 1, enlarging a small bitmap.
        val newWidth = Math.round(bitmap.width * scale).coerceAtLeast(1)
        val newHeight = Math.round(bitmap.height * scale).coerceAtLeast(1)
        // The same bitmap, not a copy, is returned when the size would not change.
        if (newWidth == bitmap.width && newHeight == bitmap.height) {
            return bitmap
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
    }

    /** Scales the bitmap by scaleX horizontally and scaleY vertically. */
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, scaleX: Float, scaleY: Float): Bitmap {
        val matrix = Matrix()
        matrix.postScale(scaleX, scaleY)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** The part of the bitmap inside rect (clipped to the bitmap), or null when nothing is left. */
    @JvmStatic
    fun cropBitmap(bitmap: Bitmap, rect: Rect): Bitmap? {
        val clipped = Rect(rect)
        // intersect clips the copy in place and returns false when there is no overlap at all.
        if (!clipped.intersect(0, 0, bitmap.width, bitmap.height) || clipped.isEmpty) {
            return null
        }
        return Bitmap.createBitmap(bitmap, clipped.left, clipped.top, clipped.width(), clipped.height())
    }
}
