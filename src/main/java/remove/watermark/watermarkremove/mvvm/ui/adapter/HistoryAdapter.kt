/*
 * Fills a RecyclerView with saved records. Each row shows a thumbnail, a date, a duration for
 * video or audio, and controls that switch between share and more buttons and a selection
 * checkbox. With an empty list the adapter reports one row of type 10000, which onCreateViewHolder
 * inflates as the empty layout and onBindViewHolder fills with a no-video or no-photo message
 * chosen by mediaType. Otherwise each position maps to records by index and binds a record layout.
 * Callers toggle selectMode and edit selectedPositions, then must notify the adapter so bound rows
 * redraw with the new checkbox and cover state.
 */
package remove.watermark.watermarkremove.mvvm.ui.adapter

import android.annotation.SuppressLint
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions

import app.listeners.MultiClickListener
import l8.ItemClickListener
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.util.PackageKeyTransform
import remove.watermark.watermarkremove.databinding.ItemDownloadEmptyBinding
import remove.watermark.watermarkremove.databinding.ItemDownloadRecordBinding
import remove.watermark.watermarkremove.mvvm.model.bean.RecordBean
import remove.watermark.watermarkremove.util.MyViewHolder
import app.dispatch.RecordItemListener

class HistoryAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var records: ArrayList<RecordBean>
    /**
     * When true, rows show the checkbox and cover instead of the share and more buttons; it is
     * read on each bind, so a change shows only after a rebind.
     */
    var selectMode: Boolean = false
    lateinit var listener: RecordItemListener
    /**
     * 1 picks the no-video empty message; any other value picks the no-photo one.
     */
    var mediaType = 0
    /**
     * Adapter positions marked as chosen; while selectMode is on, a position in the set gets a
     * checked box and a visible cover. Positions are stored, not records, so removing records
     * shifts which rows they mean.
     */
    lateinit var selectedPositions: HashSet<Int>

    /** The list shown (kept, not copied) and its media type; no position is selected at first. */
    constructor(records: ArrayList<RecordBean>, mediaType: Int) : this() {
        this.records = records
        this.mediaType = mediaType
        this.selectedPositions = HashSet()
    }


    /**
     * An empty list still yields one row, the placeholder: 0 records give a count of 1, and 5
     * records give 5.
     */
    override fun getItemCount(): Int {
        return if (records.size == 0) {
            1
        } else {
            records.size
        }
    }

    /**
     * The type depends only on whether the list is empty, never on position: 10000 marks the
     * placeholder, 10001 a record row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (records.size == 0) {
            10000
        } else {
            10001
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders come from onCreateViewHolder as MyViewHolder; the binding type checks below keep
        // each branch on the layout it expects.
        holder as MyViewHolder
        val viewType = getItemViewType(position)
        val binding1 = holder.binding
        if (viewType == 10000 && binding1 is ItemDownloadEmptyBinding) {
            if (mediaType == 1) {
                binding1.emptyText.setText(R.string.str_workspace_no_video)
            } else {
                binding1.emptyText.setText(R.string.str_workspace_no_photo)
            }
        } else {
            val item = records[position]
            val mBean = item.videoFileData
            if (binding1 is ItemDownloadRecordBinding) {
                // Holders are reused, so the ad area is hidden and the content shown on every
                // bind.
                binding1.rlItemDownloadRecordAds.visibility = View.GONE
                binding1.cvItemDownloadRecordContent.visibility = View.VISIBLE

                val uploadTime = mBean.date
                binding1.tvItemTime.text = uploadTime
                val fileType = mBean.type
                if (fileType != null) {
                    // A URI wins over the path when both exist.
                    val videoUrl = mBean.uri?.toString() ?: mBean.path

                    when {
                        // The type is matched by substring, so any MIME type naming video or audio
                        // gets a frame thumbnail and a duration label.
                        fileType.contains("video") || fileType.contains("audio") -> {
                            val mContext = holder.itemView.context
                            // On devices whose brand is exactly google, the frame is taken at
                            // 1,000,000 microseconds (one second in), with frame option 3 and a
                            // PackageKeyTransform added; other devices use Glide's default frame.
                            if (Build.BRAND == "google") {
                                val imageRequest = RequestOptions().set(VideoDecoder.TARGET_FRAME, 1000000L)
                                imageRequest.set(VideoDecoder.FRAME_OPTION, 3)
                                imageRequest.transform(PackageKeyTransform(mContext))
                                // No disk caching, so the frame is decoded from the source on each
                                // load; RGB_565 stores two bytes per pixel instead of four.
                                Glide.with(mContext)
                                    .load(videoUrl)
                                    .centerCrop()
                                    .placeholder(R.drawable.icon_videos_default)
                                    .apply(imageRequest)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .error(R.drawable.icon_videos_default)
                                    .into(binding1.ivItemHistory)
                            } else {
                                Glide.with(mContext)
                                    .load(videoUrl)
                                    .centerCrop()
                                    .placeholder(R.drawable.icon_videos_default)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .error(R.drawable.icon_videos_default)
                                    .into(binding1.ivItemHistory)

                            }

                            // A duration of zero or less hides the label.
                            if (mBean.duration > 0) {
                                binding1.llItemDuration.visibility = View.VISIBLE
                                val durationInMillis = mBean.duration
                                // The duration is in milliseconds. For example, 3,725,000 ms gives
                                // 3725 s, that is 1 hour, 2 minutes and 5 seconds, shown as
                                // 01:02:05; 65,000 ms shows as 01:05 with no hour part.
                                val durationInSeconds = durationInMillis / 1000

                                val hours: Long = durationInSeconds / 3600
                                var videoDuration: String =
                                    "" + when {
                                        // Ten hours or more print unpadded, as in 12:00:00; one to
                                        // nine hours get a leading zero.
                                        hours >= 10 -> {
                                            "$hours:"
                                        }
                                        hours > 0 -> {
                                            "0$hours:"
                                        }
                                        else -> {
                                            ""
                                        }
                                    }
                                // Minutes left after whole hours, always shown with two digits.
                                val minutes = durationInSeconds % 3600 / 60

                                videoDuration = videoDuration + (if (minutes >= 10) {
                                    minutes.toString()
                                } else {
                                    "0$minutes"
                                }) + ":"

                                // Second's
                                val seconds = durationInSeconds % 60
                                videoDuration += if (seconds >= 10) {
                                    seconds.toString()
                                } else {
                                    "0$seconds"
                                }
                                binding1.tvItemDuration.text = videoDuration
                            } else {
                                binding1.llItemDuration.visibility = View.GONE
                            }

                        }

                        // Images get a photo placeholder and no duration. A null type, or one
                        // naming none of these kinds, loads nothing and leaves the duration label
                        // as the reused view had it.
                        fileType.contains("image") -> {
                            val mContext = holder.itemView.context
                            Glide.with(mContext)
                                .load(videoUrl)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .error(R.drawable.icon_photo_default)
                                .placeholder(R.drawable.icon_photo_default)
                                .into(binding1.ivItemHistory)

                            binding1.llItemDuration.visibility = View.GONE
                        }
                    }
                }

                // In select mode the cover marks chosen rows; outside it the checkbox is hidden
                // but its checked state is left as it was.
                if (selectMode) {
                    binding1.cbChoose.visibility = View.VISIBLE
                    binding1.llItemMore.setVisibility(View.GONE)
                    binding1.llItemShare.setVisibility(View.GONE)
                    binding1.rlItemCover.setVisibility(if (selectedPositions.contains(position)) View.VISIBLE else View.GONE);
                    binding1.cbChoose.isChecked = selectedPositions.contains(position)
                } else {
                    binding1.cbChoose.visibility = View.GONE
                    binding1.llItemShare.setVisibility(View.VISIBLE)
                    binding1.llItemMore.setVisibility(View.VISIBLE)
                    binding1.rlItemCover.setVisibility(View.GONE)
                }

                // Listeners are rebuilt on each bind and capture the position at that time. The
                // last argument tells which control was tapped: 0 for rename, 1 for share, 2 for
                // more and 3 for the image.
                binding1.llItemReName.setOnClickListener(ItemClickListener(this, position, item, 0))

                binding1.llItemShare.setOnClickListener(ItemClickListener(this, position, item, 1))
                binding1.llItemMore.setOnClickListener(ItemClickListener(this, position, item, 2))
                binding1.rlItemHistoryImage.setOnClickListener(
                    ItemClickListener(
                        this,
                        position,
                        item,
                        3
                    )
                )
                // The checkbox listener also receives this row's binding along with the position.
                binding1.cbChoose.setOnClickListener(MultiClickListener(this, position, binding1, 2))

            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 10000 inflates the record layout; each holder wraps its view
        // binding.
        if (viewType != 10000) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_download_record, parent, false)
            val binding = ItemDownloadRecordBinding.bind(view)
            return MyViewHolder(binding)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_download_empty, parent, false)
            val binding = ItemDownloadEmptyBinding.bind(view)
            return MyViewHolder(binding)
        }
    }
}
