/*
 * Adapts a list of ContentDto entries to rows of image thumbnails, with multi-selection provided
 * through MultiChoiceAdapter. Each row loads its image from the entry's file path. Tapping a row
 * opens VideoPlayerActivity in image mode for that path. setActive shows or hides the
 * selectedImage overlay as rows are marked on or off.
 */
package com.alrinia.statussaver.adpter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.belritro.photoframe.dto.ContentDto
import com.davidecirillo.multichoicerecyclerview.MultiChoiceAdapter
import com.alrinia.statussaver.R
import com.alrinia.statussaver.VideoPlayerActivity

import java.io.File

class RecyclerViewAdapter (private val itemsData: MutableList<ContentDto>?, private val context: Context) : MultiChoiceAdapter<RecyclerView.ViewHolder>()
{
    companion object {
        /**
         * getItemViewType returns this value for every position, so onBindViewHolder always takes
         * its image branch.
         */
        private val Content_List_ITEM_VIEW_TYPE = 0
        private val Content_Review_List_ITEM_VIEW_TYPE = 1
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemLayoutView = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.list_row_content, viewGroup, false)
        return ContentsViewHolder(itemLayoutView)

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        val itemViewType = getItemViewType(position)
        // itemsData may be null, but getItemCount then reports 0, so no bind is requested and the
        // !! is not reached.
        val data = itemsData!![position]
        if (itemViewType == Content_List_ITEM_VIEW_TYPE) {
            val holder = viewHolder as ContentsViewHolder
            if(itemsData.isEmpty())
                showEmptyDialog()
            // The image is decoded from a file: Uri built from the entry's path on each bind.
            holder.imageIcon.setImageURI(Uri.fromFile(File(data.path)))
            // The open-on-tap listener is attached only when no rows are selected at bind time, so
            // a row bound while a selection is active gets no new open listener.
            if(selectedItemCount == 0 ) {
                holder.itemView.setOnClickListener {
                    context.startActivity(
                            Intent(
                                    context,
                                    VideoPlayerActivity::class.java
                            ).putExtra("path",data.path).putExtra("isImage",true)
                    )
                }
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

        val imageIcon: ImageView = itemLayoutView.findViewById<ImageView>(R.id.imageView)!!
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

}
