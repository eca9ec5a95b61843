/*
 * Adapts a list of ContentDto video entries to rows that show a thumbnail and a play icon, with
 * multi-selection provided through MultiChoiceAdapter. On each bind a thumbnail frame is extracted
 * from the video file at the entry's path. Both the play icon and the whole row open
 * VideoPlayerActivity for that path. No isImage extra is passed, so the activity takes its default
 * and plays the file as video. setActive toggles the selectedImage overlay for selected rows.
 */
package com.alrinia.statussaver.adpter

import android.content.Context
import android.content.Intent
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView

import com.belritro.photoframe.dto.ContentDto
import com.davidecirillo.multichoicerecyclerview.MultiChoiceAdapter
import com.alrinia.statussaver.R
import com.alrinia.statussaver.VideoPlayerActivity

class VideoListAdapter (private val itemsData: MutableList<ContentDto>?, private val context: Context) : MultiChoiceAdapter<RecyclerView.ViewHolder>()
{
    companion object {
        /**
         * Returned by getItemViewType for every position, so the video branch in onBindViewHolder
         * always runs.
         */
        private val Content_List_ITEM_VIEW_TYPE = 0
        private val Content_Review_List_ITEM_VIEW_TYPE = 1
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemLayoutView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.video_row_content, viewGroup, false)
            return ContentsViewHolder(itemLayoutView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        val itemViewType = getItemViewType(position)
        val data = itemsData!![position]
        if (itemViewType == Content_List_ITEM_VIEW_TYPE) {
            val holder = viewHolder as ContentsViewHolder
            if(itemsData.isEmpty())
                showEmptyDialog()
            // Extracts a MINI_KIND frame from the file on every bind; when no frame can be made it
            // returns null, and setImageBitmap then clears the thumbnail.
            val image = ThumbnailUtils.createVideoThumbnail(data.path, MediaStore.Video.Thumbnails.MINI_KIND)
            holder.thumbnail.setImageBitmap(image)
            // Unlike the image adapter, these listeners are set on every bind regardless of how
            // many rows are selected.
            holder.videoPlayIcon.setOnClickListener {
                context.startActivity(
                        Intent(
                                context,
                                VideoPlayerActivity::class.java
                        ).putExtra("path",data.path)
                )
            }
            holder.itemView.setOnClickListener {
                context.startActivity(
                        Intent(
                                context,
                                VideoPlayerActivity::class.java
                        ).putExtra("path",data.path)
                )
            }
        }
    }
    private fun showEmptyDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setMessage("List is empty please view recent whatsapp status on whastapp application.")
                .setPositiveButton("Ok") { dialog, id ->
                    dialog.dismiss()

                }

        val alert = builder.create()
        alert.show()
    }
    override fun getItemCount(): Int {
        return itemsData?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return Content_List_ITEM_VIEW_TYPE
    }

    private inner class ContentsViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        /**
         * Each lookup is forced with !!, so a layout missing one of these ids fails when the
         * holder is created.
         */
        val videoView: VideoView = itemLayoutView.findViewById<VideoView>(R.id.videoView)!!
        val videoPlayIcon: ImageView = itemLayoutView.findViewById(R.id.playIcon)!!
        val thumbnail: ImageView = itemLayoutView.findViewById(R.id.thumbnail)!!
    }
    override fun setActive(rootView: View, state: Boolean) {
        if (state) {
            val myImageView = rootView.findViewById<ImageView>(R.id.selectedImage)
            myImageView.visibility = View.VISIBLE

        } else {
            val myImageView = rootView.findViewById<ImageView>(R.id.selectedImage)
            myImageView.visibility = View.GONE
        }

    }

    /**
     * Scales by the screen's horizontal dpi over DENSITY_DEFAULT (160) and rounds; for example, 10
     * dp on a 320 dpi screen gives 10 × 2 = 20 px.
     */
    fun dpToPx(dp: Int): Int {
        val r = context.getResources()
        return Math.round(dp * (r.getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT.toFloat()))
    }

}
