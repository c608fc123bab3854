package com.sysalor.aiservice.repository.multipart.energy

import okhttp3.MultipartBody

/**
 * Adds the encrypted request data of requestSignResult (its first) to formData as the part named
 * by this string ("decrypt"), and returns the sign (its second) for the "sign" part.
 */
internal fun String.signParam(
    formData: MutableList<MultipartBody.Part>,
    requestSignResult: Pair<String, String>
): String {
    // The encrypted-data part is appended here, before the caller adds the "sign" part with the
    // returned value.
    formData.add(MultipartBody.Part.createFormData(this, requestSignResult.first))
    return requestSignResult.second
}
