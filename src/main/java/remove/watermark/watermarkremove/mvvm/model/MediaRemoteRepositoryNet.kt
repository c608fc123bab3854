// MediaRemoteRepository's members for the app API, the log report, the Qiniu upload and the zips,
// moved here unchanged as extensions of the object (callers still write MediaRemoteRepository.x,
// importing these names). This file comes into the build together with MediaRemoteRepository.
package remove.watermark.watermarkremove.mvvm.model

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.obsavel.ijkplayer_ui.bean.VideoFileData

import java.io.File
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import remove.watermark.watermarkremove.ads.bean.ShuffleAdResponse
import remove.watermark.watermarkremove.db.UploadInfo
import remove.watermark.watermarkremove.mvvm.model.bean.AppsFlyerResponse
import remove.watermark.watermarkremove.mvvm.model.bean.NewUserInfoResponse
import remove.watermark.watermarkremove.mvvm.model.bean.UploadTokenResponse

/**
 * Returns false at once when context or fileData is null or path is blank; otherwise it runs the
 * three-argument zipFile on the IO dispatcher and suspends until its Boolean comes back.
 */
suspend fun MediaRemoteRepository.zipFile(
    context: Context?, fileData: VideoFileData?, path: String?
): Boolean =
    if (context == null || fileData == null || path.isNullOrBlank()) {
        false
    } else {
        withContext(Dispatchers.IO) {
            // A fresh Ref.BooleanRef is made for each call, so no flag carries over from an
            // earlier zip.
            zipFile(fileData, path, Ref.BooleanRef())
        }
    }

/**
 * Same gating for path-to-path zips: a null context or an input or output path such as "  "
 * returns false, and isNullOrBlank's contract smart-casts both paths to String in the else branch.
 */
suspend fun MediaRemoteRepository.zipFile(
    context: Context?, inputPath: String?, outputPath: String?
): Boolean =
    if (context == null || inputPath.isNullOrBlank() || outputPath.isNullOrBlank()) {
        false
    } else {
        withContext(Dispatchers.IO) {
            zipFile(inputPath, outputPath, Ref.BooleanRef())
        }
    }

/**
 * Each network wrapper returns null for a null activity without dispatching, and otherwise returns
 * the call's result from Dispatchers.IO, so a null result can mean either case.
 */
suspend fun MediaRemoteRepository.getAppsflyer(
    context: FragmentActivity?
): AppsFlyerResponse? =
    if (context == null) {
        null
    } else {
        withContext(Dispatchers.IO) {
            // The package-qualified name targets the top-level function that takes the activity as
            // an argument, not this receiver extension.
            remove.watermark.watermarkremove.mvvm.model.getAppsflyer(context)
        }
    }

suspend fun MediaRemoteRepository.getNewUserInfo(
    context: FragmentActivity?
): NewUserInfoResponse? =
    if (context == null) {
        null
    } else {
        withContext(Dispatchers.IO) {
            remove.watermark.watermarkremove.mvvm.model.getNewUserInfo(context)
        }
    }

suspend fun MediaRemoteRepository.getShuffleAdType(
    context: FragmentActivity?
): ShuffleAdResponse? =
    if (context == null) {
        null
    } else {
        withContext(Dispatchers.IO) {
            remove.watermark.watermarkremove.mvvm.model.getShuffleAdType(context)
        }
    }

suspend fun MediaRemoteRepository.getUploadToken(
    context: FragmentActivity?
): UploadTokenResponse? =
    if (context == null) {
        null
    } else {
        withContext(Dispatchers.IO) {
            remove.watermark.watermarkremove.mvvm.model.getUploadToken(context)
        }
    }

suspend fun MediaRemoteRepository.reportLogRecord(
    uploadInfo: UploadInfo?, context: FragmentActivity?
) =
    if (context == null) {
        null
    } else {
        withContext(Dispatchers.IO) {
            // uploadInfo is asserted non-null, so a null uploadInfo with a non-null context throws
            // NullPointerException inside the IO block, and that exception reaches the caller.
            remove.watermark.watermarkremove.mvvm.model.reportLogRecord(uploadInfo!!, context)
        }
    }

suspend fun MediaRemoteRepository.sendFeedBack(
    content: String?, context: FragmentActivity?
) =
    if (context == null) {
        null
    } else {
        withContext(Dispatchers.IO) {
            // A null content is passed on as an empty string, so only a null context skips
            // sending.
            remove.watermark.watermarkremove.mvvm.model.sendFeedBack(content ?: "", context)
        }
    }

suspend fun MediaRemoteRepository.upAppsflyerById(
    context: FragmentActivity?
) =
    if (context == null) {
        null
    } else {
        withContext(Dispatchers.IO) {
            remove.watermark.watermarkremove.mvvm.model.upAppsflyerById(context)
        }
    }

suspend fun MediaRemoteRepository.upImgNumberById(
    context: FragmentActivity?
) =
    if (context == null) {
        null
    } else {
        withContext(Dispatchers.IO) {
            remove.watermark.watermarkremove.mvvm.model.upImgNumberById(context)
        }
    }

suspend fun MediaRemoteRepository.upStartTimeById(
    context: FragmentActivity?
) =
    if (context == null) {
        null
    } else {
        withContext(Dispatchers.IO) {
            remove.watermark.watermarkremove.mvvm.model.upStartTimeById(context)
        }
    }

/**
 * All four checks run before dispatch, and file.exists() touches storage on the caller's thread;
 * the upload is reached only with an existing file and non-blank fileId and token.
 */
suspend fun MediaRemoteRepository.uploadFile(
    context: Context?, file: File, fileId: String?, token: String?
): Boolean =
    if (context == null || !file.exists() || token.isNullOrBlank() || fileId.isNullOrBlank()) {
        false
    } else {
        withContext(Dispatchers.IO) {
            // Example: a blank token returns false with no upload attempted; otherwise the result
            // is the Boolean from the five-argument uploadFile, run on IO with a fresh flag.
            uploadFile(context, file, fileId, token, Ref.BooleanRef())
        }
    }
