/*
 * Builds the multipart form for a clothes-swap request. The person image is a file path, and the
 * clothes image is either a file path or an http URL. Each local image is decoded, re-encoded to
 * JPEG and passed to Bucket.uploadFile. A non-empty returned string is signed as a URL parameter;
 * an empty one causes the JPEG bytes to be attached as a file part instead. Three branches cover
 * clothes URL with person uploaded, clothes URL with person inline, and local clothes. Every
 * branch ends with decrypt, sign and configJson under "content".
 */
package com.sysalor.aiservice.repository.multipart.energy

import android.graphics.Bitmap

import com.sysalor.aiservice.AIServiceLib
import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bucket.Bucket
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.BitmapUtil

import java.io.ByteArrayOutputStream

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

internal class ChangeClothesMultipartImpl(
    private val clothesFilePathOrUrl: String,
    private val personFilePath: String,
    private val configJson: String,
    private val check: Int = 0,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?
) : Multipart {

    override fun aiFunType(): AiFunAction = AiFunAction.CHANGE_CLOTHES

    override suspend fun getMultipartBodyParts(): MutableList<MultipartBody.Part> {
        val functionType =
            if (aiServiceConfig.isVip!!) "99" else "50"
        val multipartBodies = mutableListOf<MultipartBody.Part>()
        val fun_tag = aiFunType().functionTag()
        // Any value starting with "http", including "https", counts as a URL. Such a value is
        // never decoded or uploaded; it is only signed as ref_image.
        val clothesIsUrl = clothesFilePathOrUrl.startsWith("http")
        // 上传人物图片
        val personOutputStream = ByteArrayOutputStream()
        // The person image is decoded, compressed and uploaded on every path. personOutputStream
        // keeps the JPEG bytes so they can still be attached inline if the returned URL is empty.
        val personUrl = Bucket.uploadFile(
            fun_tag,
            personOutputStream.apply {
                BitmapUtil.decodeFile(
                    AIServiceLib.context,
                    personFilePath
                ).compress(
                    Bitmap.CompressFormat.JPEG,
                    100,
                    this
                )
            }.toByteArray(),
            ".jpg",
            ssAnalysisMap,
            options
        )
        // 衣服不是url时上传衣服图片
        val clothesOutputStream = ByteArrayOutputStream()
        // This stays empty when the clothes are a URL. For a local path, it holds whatever
        // uploadFile returns, and an empty result later selects the inline ref_image part.
        var clothesUrl: String = ""
        if (!clothesIsUrl) {
            clothesUrl = Bucket.uploadFile(
                fun_tag,
                clothesOutputStream.apply {
                    BitmapUtil.decodeFile(
                        AIServiceLib.context,
                        clothesFilePathOrUrl
                    ).compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        this
                    )
                }.toByteArray(),
                ".jpg",
                ssAnalysisMap,
                options
            )
        }

        // sign is a val that is assigned exactly once, on whichever of the three return paths
        // runs.
        val sign: Pair<String, String>
        if (clothesIsUrl) {
            // The clothes are given by URL, but the person upload returned no URL. The person JPEG
            // goes inline as the "image" file part, and only ref_image, check, pointId and
            // consumeType are signed.
            if (personUrl.isEmpty()) {
                val fileName1 = "${AIServiceLib.appId}_ai_person.jpg"
                multipartBodies.add(MultipartBody.Part.createFormData("imageFileName", fileName1))
                multipartBodies.add(
                    MultipartBody.Part.createFormData(
                        "image", fileName1,
                        personOutputStream.toByteArray()
                            .toRequestBody("app/octet-stream".toMediaTypeOrNull())
                    )
                )
                sign = ServiceConfigs.getDecryptAndSign(
                    functionType,
                    aiFunType(),
                    *arrayOf(
                        Pair("ref_image", clothesFilePathOrUrl),
                        Pair("check", check.toString()),
                        Pair("pointId", aiServiceConfig.pointId),
                        Pair("consumeType", aiServiceConfig.consumeType)
                    )
                )
                multipartBodies.add(MultipartBody.Part.createFormData("decrypt", sign.first))
                multipartBodies.add(
                    MultipartBody.Part.createFormData(
                        "sign",
                        sign.second
                    )
                )
                multipartBodies.add(MultipartBody.Part.createFormData("content", configJson))
                return multipartBodies
            }
            // Both images are referenced by URL, so no file part is added, and the signed
            // parameters include image as well as ref_image.
            sign = ServiceConfigs.getDecryptAndSign(
                functionType,
                aiFunType(),
                *arrayOf(
                    Pair("image", personUrl),
                    Pair("ref_image", clothesFilePathOrUrl),
                    Pair("check", check.toString()),
                    Pair("pointId", aiServiceConfig.pointId),
                    Pair("consumeType", aiServiceConfig.consumeType)
                )
            )
            multipartBodies.add(MultipartBody.Part.createFormData("decrypt", sign.first))
            multipartBodies.add(
                MultipartBody.Part.createFormData(
                    "sign",
                    sign.second
                )
            )
            multipartBodies.add(MultipartBody.Part.createFormData("content", configJson))
            return multipartBodies
        }

        // For a local clothes path, start from the parameters every variant signs, then add image
        // or ref_image only for an image that got a URL. Example: if the person upload returns a
        // URL but the clothes upload returns empty, params become check, pointId, consumeType,
        // image, and an inline ref_image part is added.
        val params =
            arrayListOf(
                Pair("check", check.toString()),
                Pair("pointId", aiServiceConfig.pointId),
                Pair("consumeType", aiServiceConfig.consumeType)
            )
        if (personUrl.isEmpty()) {
            val fileName1 = "${AIServiceLib.appId}_ai_person.jpg"
            multipartBodies.add(MultipartBody.Part.createFormData("imageFileName", fileName1))
            multipartBodies.add(
                MultipartBody.Part.createFormData(
                    "image", fileName1,
                    personOutputStream.toByteArray()
                        .toRequestBody("app/octet-stream".toMediaTypeOrNull())
                )
            )
        } else {
            params.add(Pair("image", personUrl))
        }

        if (clothesUrl.isEmpty()) {
            val fileName2 = "${AIServiceLib.appId}_ai_clothes.jpg"
            // When both images go inline, imageFileName appears twice, once for each file name,
            // and each one comes just before its file part.
            multipartBodies.add(MultipartBody.Part.createFormData("imageFileName", fileName2))
            multipartBodies.add(
                MultipartBody.Part.createFormData(
                    "ref_image", fileName2,
                    clothesOutputStream.toByteArray()
                        .toRequestBody("app/octet-stream".toMediaTypeOrNull())
                )
            )
        } else {
            params.add(Pair("ref_image", clothesUrl))
        }
        // Signing runs after both checks, so params already contains every URL that was added
        // above.
        sign = ServiceConfigs.getDecryptAndSign(functionType, aiFunType(), *params.toTypedArray())
        multipartBodies.add(MultipartBody.Part.createFormData("decrypt", sign.first))
        multipartBodies.add(
            MultipartBody.Part.createFormData(
                "sign",
                sign.second
            )
        )

        // configJson is sent as-is and is never passed to the signing call.
        multipartBodies.add(MultipartBody.Part.createFormData("content", configJson))
        return multipartBodies
    }
}
