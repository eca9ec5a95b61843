/*
 * Lists video files, newest first, in a multi-select RecyclerView, taken either from the status
 * folder on external storage or from FileUtil.getMyDirectory(). onCreate reads the boolean
 * argument set by newInstance to pick the root folder and fills contentList through fetchVideoName
 * before any view exists. onCreateView then hands that same list to VideoListAdapter and wires a
 * MultiChoiceToolbar so that selecting items shows the activity menu. The menu actions read the
 * adapter's selected positions as indices into contentList: save copies each file into the app
 * directory, and delete removes both the file and its entry after the user confirms. The hosting
 * context is cast to DataActivity in several places, so it must be one.
 */
package com.alrinia.statussaver.fragment

import android.os.Bundle
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.belritro.photoframe.dto.ContentDto
import com.davidecirillo.multichoicerecyclerview.MultiChoiceAdapter
import com.davidecirillo.multichoicerecyclerview.MultiChoiceToolbar
import com.alrinia.statussaver.DataActivity
import com.alrinia.statussaver.R
import com.alrinia.statussaver.adpter.VideoListAdapter
import com.alrinia.statussaver.utils.AppConstant
import com.alrinia.statussaver.utils.FileUtil

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.Arrays

class ContentFragment : Fragment() {
    /**
     * True when the fragment shows the app's saved directory; in that mode the save action is
     * hidden, because the files already live there.
     */
    var isSavedData: Boolean = false
    private var mParam2: String? = null
    /**
     * Default root, used when no arguments are set; onCreate replaces it according to the
     * argument.
     */
    var imageRoot = File(Environment.getExternalStorageDirectory(), AppConstant.statusEndPath)
    var file: File? = null
    private var listFile: Array<File>? = null

    var mAdapter: VideoListAdapter? = null
    /**
     * The adapter receives this same list, and its selected positions index into it, so any change
     * here must be followed by notifyDataSetChanged.
     */
    private var contentList = ArrayList<ContentDto>()
    private var fileNames: String? = null
    var filepath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        if (arguments != null) {
            isSavedData = arguments!!.getBoolean(ARG_PARAM1)
            if (!isSavedData)
                imageRoot = File(Environment.getExternalStorageDirectory(), AppConstant.statusEndPath)
            else
                imageRoot = FileUtil.getMyDirectory()

        }
        // Runs before onCreateView, so the adapter and the empty check there see the filled list.
        fetchVideoName()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_content, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(getContext())
        recyclerView.setHasFixedSize(true)
        // Throws ClassCastException unless the host is a DataActivity; the toolbar listeners below
        // cast it again.
        val activity = getContext() as DataActivity
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // Build Multi Choice Toolbar
        val multiChoiceToolbar = MultiChoiceToolbar.Builder(activity, toolbar!!)
                .setDefaultIcon(R.drawable.ic_arrow_back_black_24dp, View.OnClickListener { (getContext() as DataActivity).onBackPressed() })
                .setTitles(getString(R.string.app_name), "item selected")
                .build()

        multiChoiceToolbar.toolbar.elevation = 0f

        run {
            mAdapter = VideoListAdapter(contentList, context!!)
            recyclerView.adapter = mAdapter
            mAdapter!!.setMultiChoiceToolbar(multiChoiceToolbar)
            mAdapter!!.setMultiChoiceSelectionListener(object : MultiChoiceAdapter.Listener {
                override fun OnItemSelected(selectedPosition: Int, itemSelectedCount: Int, allItemCount: Int) {
                    // Runs on every selection, so in saved mode the save item is hidden again each
                    // time showMenu makes the menu visible.
                    if (itemSelectedCount >= 1) {
                        (getContext() as DataActivity).showMenu()
                        if (isSavedData)
                            multiChoiceToolbar.toolbar.menu.findItem(R.id.action_save).isVisible =
                                    false
                    }
                }

                override fun OnItemDeselected(deselectedPosition: Int, itemSelectedCount: Int, allItemCount: Int) {
                    Log.d("multiChoiceToolbar", "OnItemDeselected")
                    // The menu is hidden only when the last selected item is deselected.
                    if (itemSelectedCount < 1)
                        (getContext() as DataActivity).hideMenu()
                }

                override fun OnSelectAll(itemSelectedCount: Int, allItemCount: Int) {
                    Log.d("multiChoiceToolbar", "OnSelectAll")
                }

                override fun OnDeselectAll(itemSelectedCount: Int, allItemCount: Int) {
                    Log.d("multiChoiceToolbar", "OnDeselectAll")
                    (getContext() as DataActivity).hideMenu()
                }
            })

        }

        // Checked once per view creation, after fetchVideoName has already run in onCreate.
        if (contentList.isEmpty()) showEmptyDialog()
        return view
    }


    /**
     * Collects the video files of [imageRoot], newest first, into the content list.
     */
    private fun fetchVideoName() {

        // When storage is not mounted, file is not assigned here, so the isDirectory check below
        // skips listing unless file was set earlier.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // Locate the image folder in your SD Card
            file = File(imageRoot.toString() + "/")
            Log.e("file location", file.toString())
        } else
            Toast.makeText(activity, "Error! No SDCARD Found!", Toast.LENGTH_SHORT).show()

        if (file?.isDirectory == true) {
            // all the list of files from the image path is stored in an array
            listFile = file!!.listFiles()
            if (listFile != null) {
                Log.e("file length", listFile!!.size.toString())
                // The comparator sorts by lastModified ascending and the reverse gives newest
                // first; for example, times 100, 300 and 200 sort to 100, 200, 300 and reverse to
                // 300, 200, 100.
                Arrays.sort(listFile!!) { o1, o2 ->
                    val date1 = o1.lastModified()
                    val date2 = o2.lastModified()
                    if (date1 < date2) {
                        -1
                    } else if (date1 == date2) {
                        0
                    } else
                        1
                }
                listFile!!.reverse()
                for (i in listFile!!.indices) {
                    filepath = listFile!![i].absolutePath
                    fileNames = listFile!![i].name
                    // Suffix matching is case-sensitive, so a name such as CLIP.MP4 is skipped, as
                    // is every file without one of these extensions.
                    if (fileNames!!.endsWith(".mp4") || fileNames!!.endsWith(".m4a") || fileNames!!.endsWith(".3gp") || fileNames!!.endsWith(".mkv") || fileNames!!.endsWith(".mov") || fileNames!!.endsWith(".avi")) {
                        val mContentDto = ContentDto(fileNames, filepath, false)
                        contentList.add(mContentDto)
                    }
                }
            }
        }
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        Log.d("onOptionsItemSelected", "Fragment.onOptionsItemSelected")

        when (item!!.itemId) {
            R.id.action_save -> {
                // Holds adapter positions, which are used directly as indices into contentList.
                val selectedItem = mAdapter!!.selectedItemList
                var saved = true
                for (key in selectedItem) {
                    var path = contentList[key].path
                    // The copy is evaluated before the && so that every selected file is attempted
                    // even after a failure; with three items where the second fails, saved goes
                    // true, false, false, and the error toast appears.
                    saved = copyFileOrDirectory(path!!) && saved
                }
                Toast.makeText(getContext(), if (saved) "Saved Successfully :)" else "Error! Not saved.", Toast.LENGTH_SHORT).show()
                // Clearing the selection after saving also lets the listener hide the menu through
                // OnDeselectAll.
                mAdapter!!.deselectAll()
                mAdapter!!.notifyDataSetChanged()

                return true
            }
            R.id.action_delete -> {
                showDeleteDialog()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Copies a single file into FileUtil.getMyDirectory() under the same name, overwriting any
     * file with that name; any exception is logged and reported as false.
     */
    private fun copyFileOrDirectory(filePath: String): Boolean {
        try {


            val sourceFile = File(filePath)
            val destFile = File(FileUtil.getMyDirectory().getAbsolutePath(), sourceFile.name)

            copyFile(sourceFile, destFile)


        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    @Throws(IOException::class)
    private fun copyFile(sourceFile: File, destFile: File) {
        // Creates missing parent folders so that opening the output stream does not fail on a
        // fresh install.
        if (!destFile.parentFile.exists())
            destFile.parentFile.mkdirs()

        if (!destFile.exists()) {
            destFile.createNewFile()
        }

        var source: FileChannel? = null
        var destination: FileChannel? = null

        try {
            source = FileInputStream(sourceFile).channel
            destination = FileOutputStream(destFile).channel
            // Requests the whole source, from position 0 up to its current size, into the
            // destination channel.
            destination.transferFrom(source, 0, source.size())
            // Scanning the copied file makes it visible to the media store.
            FileUtil.scanFile(destFile.absolutePath, context)
        } finally {
            if (source != null) {
                source.close()
            }
            if (destination != null) {
                destination.close()
            }
        }
    }


    private fun showDeleteDialog() {
        val builder = android.support.v7.app.AlertDialog.Builder(context!!)
        builder.setMessage("You really wants to delete all selected item?")
                .setPositiveButton("Ok") { dialog, which ->
                    val selectedItem = mAdapter!!.selectedItemList
                    // Highest positions first so removals don't shift the remaining ones
                    for (key in selectedItem.sortedDescending()) {
                        // The file is deleted before its entry is dropped, while contentList[key]
                        // still refers to it.
                        FileUtil.deleteMyFile(contentList[key].path, context)
                        contentList.removeAt(key)
                    }
                    // Cleared only after all removals, because the selected positions are read
                    // from the adapter inside the loop.
                    mAdapter!!.deselectAll()
                    mAdapter!!.notifyDataSetChanged()
                }.setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Shown from onCreateView whenever the folder yielded no matching files.
     */
    private fun showEmptyDialog() {
        val builder = android.support.v7.app.AlertDialog.Builder(context!!)
        builder.setMessage("List is empty please view recent whatsapp status on whastapp application.")
                .setPositiveButton("Ok") { dialog, _ ->
                    dialog.dismiss()
                }

        val dialog = builder.create()
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Redraws rows from contentList on return; the folder is not listed again here.
        mAdapter?.notifyDataSetChanged()
    }

    companion object {

        /**
         * Bundle key for the saved-mode flag, written by newInstance and read in onCreate.
         */
        private val ARG_PARAM1 = "List"

        /**
         * Creates a ContentFragment that lists saved files when [isSaveData] is true,
         * otherwise the status folder.
         */
        @JvmStatic
        fun newInstance(isSaveData: Boolean): ContentFragment {
            // Passing the flag through arguments lets onCreate read it when the fragment is
            // created again.
            val fragment = ContentFragment()
            val args = Bundle()
            args.putBoolean(ARG_PARAM1, isSaveData)
            fragment.arguments = args
            return fragment
        }
    }


}
