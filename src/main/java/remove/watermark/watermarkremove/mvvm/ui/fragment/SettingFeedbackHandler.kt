/*
 * Adapts one delegate object to several interfaces: a Retrofit callback that resumes a coroutine
 * continuation, a response converter that wraps results in Optional, and two methods of other
 * interfaces. Each method casts the delegate when it is called, so only the methods that match the
 * delegate's real type can run without a ClassCastException.
 */
package remove.watermark.watermarkremove.mvvm.ui.fragment

import android.content.Context
import android.graphics.RectF
import java.util.Optional
import kotlinx.coroutines.CancellableContinuation
import okhttp3.ResponseBody
import app.core.c_2
import app.core.h_2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response

// One class for several callbacks; each method reads the delegate as the type it needs.
class SettingFeedbackHandler(val delegate: Any) : Callback<Any?>, Converter<ResponseBody, Optional<Any>>, q2.k_2, x6.a_2 {
    /** The settings fragment this handler was made for (its delegate). */
    val fragment: Any get() = delegate

    override fun a(input: c_2): c_2 {
        if (input is h_2) {
            return input
        }
        // Input that is already an h_2 is returned unchanged. Otherwise the value input.a gives
        // for the delegate rectangle is divided by that rectangle's height, so 50 over a height of
        // 200 gives 0.25.
        return h_2(
            input.a(delegate as RectF) / (delegate).height()
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun convert(value: ResponseBody): Optional<Any> {
        // A null result from the delegate converter becomes an empty Optional instead of null.
        return Optional.ofNullable((delegate as Converter<ResponseBody, Any>).convert(value))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        (delegate as CancellableContinuation<Any?>).resumeWith(Result.failure(t))
    }

    override fun get(): Any {
        // Reads a Context from the delegate and returns its package name.
        return (delegate as x6.a_2).get().let {
            return@let it as Context
        }.packageName.let {
            // A null package name throws here instead of being returned.
            return@let it ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val continuation = delegate as CancellableContinuation<Any?>
        // Each branch resumes the continuation once. Responses that are not successful fail it
        // with an HttpException that carries the response.
        if (response.isSuccessful) {
            val body = response.body()
            if (body == null) {
                // The request's Invocation tag names the service method for the error message. The
                // !! assumes Retrofit attached that tag to the request.
                val invocation = call.request().tag(Invocation::class.java)!!
                val method = invocation.method()
                val e = KotlinNullPointerException(
                    "Response from " +
                            method.declaringClass.name +
                            '.' +
                            method.name +
                            " was null but response body type was declared as non-null"
                )
                continuation.resumeWith(Result.failure(e))
            } else {
                continuation.resumeWith(Result.success(body))
            }
        } else {
            continuation.resumeWith(Result.failure(HttpException(response)))
        }
    }
}
