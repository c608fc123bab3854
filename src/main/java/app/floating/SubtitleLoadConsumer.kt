/*
 * Receives the outcome of a subtitle search for SubtitleManager. With kind 0, the value is taken
 * as the found MovieInfo list, which is shown in a pickable dialog before the loading dialogs are
 * closed. With any other kind, the value is taken as a Throwable: the loading dialog is closed and
 * owner.logout() runs.
 */
package app.floating

import android.app.Dialog
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.functions.Consumer
import com.github.wtekiela.opensub4j.response.MovieInfo
import com.obsavel.ijkplayer_ui.adapter.SubtitleLoadAdapter
import com.obsavel.ijkplayer_ui.utils.ColorDividerItemDecoration
import com.obsavel.ijkplayer_ui.view.CustomIjkDialog
import kotlin.jvm.internal.Ref
import remove.picture.video.watermark.watermarkremove.R

class SubtitleLoadConsumer(
    @JvmField val owner: SubtitleManager,
    @JvmField val state: com.google.firebase.messaging.s_2,
    @JvmField val kind: Int
) :
    Consumer<Any?> {

    override fun accept(t: Any?) {
        if (kind == 0) {
            // 查询字幕成功
            @Suppress("UNCHECKED_CAST")
            val resultList = t as MutableList<MovieInfo>
            resultList.toString()
            // 检索字幕列表 resultList
            @Suppress("UNCHECKED_CAST")
            val outSearchResult = state.a as Ref.ObjectRef<String?>
            // A null or blank search text is written back into the shared holder as an empty
            // string, so the !! on the next line cannot fail.
            if (outSearchResult.element.isNullOrBlank()) {
                outSearchResult.element = ""
            }
            val keyword = outSearchResult.element!!
            val context = state.c as Context?
            if (context != null) {
                // An empty list or a null context opens no list dialog, but the loading dialogs
                // are still dismissed below.
                if (resultList.isNotEmpty()) {
                    val dialog = CustomIjkDialog(context, R.layout.dialog_subtitle_load_movie_list)
                    val adapter = SubtitleLoadAdapter(R.layout.item_dialog_subtitle_load_list, resultList)
                    dialog.findViewById<RecyclerView>(R.id.rvDialogSubtitleLoadMovieList)
                        .setLayoutManager(LinearLayoutManager(context))
                    dialog.findViewById<RecyclerView>(R.id.rvDialogSubtitleLoadMovieList).setItemAnimator(DefaultItemAnimator())
                    val color = ContextCompat.getColor(context, R.color.color_26FFFFFF)
                    // Both divider sizes are converted to whole pixels by truncation.
                    val divRight = context.resources.getDimension(R.dimen.dp_1).toInt()
                    val divLeft = context.resources.getDimension(R.dimen.dp_20).toInt()
                    dialog.findViewById<RecyclerView>(R.id.rvDialogSubtitleLoadMovieList)
                        .addItemDecoration(ColorDividerItemDecoration(divRight, color, divLeft))
                    dialog.findViewById<RecyclerView>(R.id.rvDialogSubtitleLoadMovieList).setAdapter(adapter)
                    // This empty holder goes to the choose handler together with the keyword, the
                    // full result list and this dialog.
                    val subDialog = Ref.ObjectRef<Dialog?>()
                    adapter.setOnItemClickListener(SubtitleChooseHandler(subDialog, context, keyword, resultList, state.b_3 as String, dialog))
                    // The list dialog is shown before the loading dialogs are dismissed.
                    dialog.show()
                }
            }
            //关闭对话框对调loading对话框
            SubtitleDialogs.dismissSafely(context, (state.d as Ref.ObjectRef<*>).element as Dialog?)
            SubtitleDialogs.dismissSafely(context, state.e as CustomIjkDialog?)
        } else {
            // 查询失败
            val throwable = t as Throwable
            // Only the loading dialog from the shared holder is dismissed here, and owner.logout()
            // runs after that.
            val loadingDialog = (state.d as Ref.ObjectRef<*>).element as Dialog?
            SubtitleDialogs.dismissSafely(state.c as Context?, loadingDialog)
            owner.logout()
        }
    }
}
