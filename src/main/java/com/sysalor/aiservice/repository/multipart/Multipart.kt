package com.sysalor.aiservice.repository.multipart

import com.sysalor.aiservice.api.AiFunAction
import okhttp3.MultipartBody

/**
 * One AI feature's request body: the feature it belongs to and the form parts (files, "decrypt",
 * "sign", …) that go after the public parameters.
 */
interface Multipart {
    fun aiFunType(): AiFunAction

    /**
     * This is a suspend call, so building the parts, for example reading files, happens inside the
     * caller's coroutine.
     */
    suspend fun getMultipartBodyParts(): List<MultipartBody.Part>
}
