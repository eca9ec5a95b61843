/*
 * Shows the image files (jpg, jpeg, png, gif) from one of two folders in a two-column grid and
 * lets the user multi-select them to save or delete. newInstance stores a boolean argument, and
 * onCreate uses it to pick the folder and fills contentList once, newest first. onCreateView hands
 * that same list to the adapter and wires a selection toolbar to the host activity's menu. Both
 * menu actions read the adapter's selected positions as indexes into contentList, so the list and
 * the adapter must stay in step. Saving copies files into FileUtil.getMyDirectory(), and deleting
 * removes files and list entries after a confirmation dialog.
 */
package com.alrinia.statussaver.fragment

import android.os.Bundle
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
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
import com.alrinia.statussaver.adpter.RecyclerViewAdapter
import com.alrinia.statussaver.utils.AppConstant
import com.alrinia.statussaver.utils.FileUtil

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.Arrays

class ContentImageFragment : Fragment() {
    /**
     * Set from the argument: true lists FileUtil.getMyDirectory() instead of the status folder,
     * and the save action is then hidden.
     */
    var isSavedData: Boolean = false
    private lateinit var mParam2: String
    /**
     * Assigned in onCreate from the argument; it must be set before fetchImageLocationAndName
     * builds the folder path from it.
     */
    private lateinit var imageRoot: File
    var mAdapter: RecyclerViewAdapter? = null
    var file: File? = null
    var listFile: Array<File>? = null
    var filepath: String? = null
    var fileNames: String? = null
    /**
     * The adapter holds this same list, so removing entries here changes what the grid shows once
     * it is notified.
     */
    private var contentList = arrayListOf<ContentDto>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        if (arguments != null) {
            isSavedData = arguments!!.getBoolean(ARG_PARAM1)
            if (!isSavedData) {
                imageRoot = File(Environment.getExternalStorageDirectory(), AppConstant.statusEndPath)
            } else {

                imageRoot = FileUtil.getMyDirectory()
            }
        }
        // Runs once per instance and before onCreateView, so the list is already filled when the
        // adapter is created.
        fetchImageLocationAndName()

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        var view = inflater.inflate(R.layout.fragment_content, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.setHasFixedSize(true)
        // The casts mean the fragment only works when its host is DataActivity with a view whose
        // id is toolbar.
        val multiChoiceToolbar = MultiChoiceToolbar.Builder(context as DataActivity, (context as DataActivity).findViewById<Toolbar>(R.id.toolbar)!!)
            .setDefaultIcon(R.drawable.ic_arrow_back_black_24dp, View.OnClickListener {
                (context as DataActivity).onBackPressed()

            }
            )
            .setTitles(getString(R.string.app_name), "item selected")
            .build()
        multiChoiceToolbar
            .toolbar!!.elevation = 0F


        mAdapter = RecyclerViewAdapter(contentList, context!!)

        recyclerView.adapter = mAdapter

        mAdapter!!
            .setMultiChoiceToolbar(multiChoiceToolbar)

        mAdapter!!.setMultiChoiceSelectionListener(object : MultiChoiceAdapter.Listener {

            override fun OnItemSelected(
                selectedPosition: Int,
                itemSelectedCount: Int,
                allItemCount: Int
            ) {
                // Shows the action menu when the first item is selected; in the saved view the
                // save item is hidden, since those files already sit in the target folder.
                if (itemSelectedCount >= 1) {

                    (context as DataActivity).showMenu()
                    if (isSavedData) {
                        multiChoiceToolbar.toolbar.menu.findItem(R.id.action_save).isVisible = false
                    }
                }
            }

            override fun OnItemDeselected(
                deselectedPosition: Int,
                itemSelectedCount: Int,
                allItemCount: Int
            ) {
                Log.d("multiChoiceToolbar", "OnItemDeselected")
                // Hides the menu only once the last selected item is cleared.
                if (itemSelectedCount < 1)
                    (context as DataActivity).hideMenu()
            }

            override fun OnSelectAll(itemSelectedCount: Int, allItemCount: Int) {
                Log.d("multiChoiceToolbar", "OnSelectAll")
            }

            override fun OnDeselectAll(itemSelectedCount: Int, allItemCount: Int) {
                Log.d("multiChoiceToolbar", "OnDeselectAll")
                (context as DataActivity).hideMenu()
            }

        })



        return view
    }


    companion object {
        private const val ARG_PARAM1 = "List"

        @JvmStatic
        fun newInstance(isSaveData: Boolean) =
            ContentImageFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_PARAM1, isSaveData)
                }
            }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        Log.d("onOptionsItemSelected", "Fragment.onOptionsItemSelected")
        when (item!!.itemId) {
            R.id.action_delete -> {
                showDeleteDialog()
            }
            R.id.action_save -> {
                var saved = true
                // The copy is called before the && so every selected file is still tried after a
                // failure; for example, if the second of three fails, saved becomes false but the
                // third is still copied.
                for (position in mAdapter!!.selectedItemList) {
                    saved = copyFileOrDirectory(
                        contentList[position].path!!
                    ) && saved
                }
                Toast.makeText(context, if (saved) "Saved Successfully :)" else "Error! Not saved.", Toast.LENGTH_SHORT).show()
                // Clears the selection and redraws so the checked marks and the menu state match
                // an empty selection.
                mAdapter!!.deselectAll()
                mAdapter!!.notifyDataSetChanged()

            }
            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    /**
     * Any exception from the copy becomes false instead of reaching the menu handler; the copy
     * keeps the source's name, so a file with the same name in the target folder is replaced.
     */
    private fun copyFileOrDirectory(path: String): Boolean {
        try {
            val f = File(path)
            copyFile(f, File(FileUtil.getMyDirectory().absolutePath, f.name))
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    @Throws(IOException::class)
    private fun copyFile(sourceFile: File, destFile: File) {
        // Creates the target folder on first use and an empty target file before the channel copy
        // writes into it.
        if (!destFile.parentFile.exists()) {
            destFile.parentFile.mkdirs()
        }

        if (!destFile.exists()) {
            destFile.createNewFile()
        }
        var source: FileChannel? = null
        var destination: FileChannel? = null
        try {
            source = FileInputStream(sourceFile).channel
            destination = FileOutputStream(destFile).channel
            // Copies source.size() bytes starting at position 0 of the destination, which
            // FileOutputStream has just emptied.
            destination.transferFrom(source, 0, source.size())

            // Registers the new file with the media scanner so other apps can see it.
            FileUtil.scanFile(destFile.absolutePath, context)
        } finally {
            // Both channels are closed even when the transfer throws, and the exception still goes
            // up to copyFileOrDirectory.
            source?.close()
            destination?.close()
        }
    }

    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage("You really wants to delete all selected item?")
            .setPositiveButton(
                "Ok"
            ) { _, _ ->
                // Highest positions first, so removals do not shift the ones still to come
                for (i in mAdapter!!.selectedItemList.sortedDescending()) {
                    // Deletes the file on disk, then removes its entry at the same index so the
                    // list matches the folder.
                    FileUtil.deleteMyFile(contentList[i].path, context)
                    contentList.removeAt(i)

                }
                mAdapter!!.deselectAll()
                mAdapter!!.notifyDataSetChanged()
            }
            .setNegativeButton(
                "Cancel"
            ) { dialog, _ ->
                dialog.dismiss()

            }
        val dialog = builder.create()
        dialog.show()
    }


    /**
     * Lists only when external storage is mounted; otherwise file stays null, only the toast
     * appears, and contentList stays empty. listFile also stays null when the path is not a
     * directory or cannot be read.
     */
    private fun fetchImageLocationAndName() {

        when {
            Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED -> {
                file = File("$imageRoot/")
                Log.e("file location", file.toString())


            }
            else -> Toast.makeText(activity, "Error! No SDCARD Found!", Toast.LENGTH_SHORT).show()
        }
        if (file?.isDirectory == true) {
            listFile = file!!.listFiles()
        }
        if (listFile != null) {
            // Sort by last modified time, newest first.
            Arrays.sort(listFile!!, Comparator<File> { f1, f2 -> (f1.lastModified()).compareTo(f2.lastModified()) })
            listFile!!.reverse()
        }

        if (listFile != null) {

            for (i in listFile!!.indices) {

                filepath = listFile!![i].absolutePath
                fileNames = listFile!![i].name
                when {
                    // The match is case-sensitive, so a name such as IMG.JPG is skipped, as is
                    // every other file type.
                    fileNames!!.endsWith(".jpg") || fileNames!!.endsWith(".jpeg") || fileNames!!.endsWith(".png") || fileNames!!.endsWith(
                        ".gif"
                    ) -> {
                        contentList.add(ContentDto(fileNames, filepath, false))
                    }

                }
            }


        }
    }

    /**
     * Only redraws the current list; files added to the folder after onCreate do not appear,
     * because contentList is not reloaded here.
     */
    override fun onResume() {
        super.onResume()
        if (mAdapter != null)
            mAdapter!!.notifyDataSetChanged()
    }


}
