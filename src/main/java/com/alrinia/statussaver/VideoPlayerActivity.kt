/*
 * Shows one saved status file, either as a still image or as a video in a full-screen-capable
 * player, and offers set, share, save and delete actions on it. onCreate reads the path from the
 * launching intent into videoPath and fileUri, which every later action reuses. It wires the
 * buttons, then picks image or video display from the isImage extra. Saving copies the file
 * through channels into FileUtil's directory and asks FileUtil to scan it, while deleting goes
 * through FileUtil and closes the screen. onPause and onResume pause and restart the player.
 */
package com.alrinia.statussaver

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import com.github.rtoshiro.view.video.FullscreenVideoLayout
import com.google.android.gms.ads.AdView
import com.alrinia.statussaver.utils.AdUtil
import com.alrinia.statussaver.utils.FileUtil

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel

class VideoPlayerActivity : AppCompatActivity() {
    var videoPath : String ? = null
    var fileUri: Uri? = null
    private var player :FullscreenVideoLayout ? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        // Throws if the launching intent has no extras at all; a missing "path" key falls back to
        // the default instead.
        videoPath = intent.extras!!.getString("path", "")
        // The file: Uri of the path drives the image view, the player and the WhatsApp share.
        fileUri = Uri.fromFile(File(videoPath))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val adView :AdView = findViewById(R.id.adView)
        AdUtil.loadBannerAd(this,adView)
        AdUtil.showInterstitialAd()
        player= findViewById(R.id.player)
        val isImage = intent.getBooleanExtra("isImage", false)

        // Buttons are wired before the image or video branch, so all four actions are available in
        // both modes.
        setControlsActions(fileUri!!)
        if(isImage){
            val imageView : ImageView = findViewById(R.id.imageView)
            imageView.visibility = View.VISIBLE
            player!!.visibility = View.GONE
            imageView.setImageURI(fileUri)
        }else {
            player!!.setActivity(this)
            try {
                player!!.setVideoURI(fileUri)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Playback starts and the controls are hidden 100 ms after this point, through a
            // Handler on the main thread.
            Handler().postDelayed({ player!!.start()
                player!!.hideControls()
            }, 100)
        }
    }

    private fun setControlsActions(imageUri :Uri){
        val btnSet : Button  = findViewById(R.id.btnSet)
        val btnShare : Button  = findViewById(R.id.btnShare)
        val btnSave : Button  = findViewById(R.id.btnsSav)
        val btnDelete : Button  = findViewById(R.id.btnDelete)
        btnSet.setOnClickListener { shareImageOnWhatsApp(imageUri) }
        btnShare.setOnClickListener { shareImageOrVideo(imageUri) }
        btnSave.setOnClickListener { copyFileOrDirectory() }
        btnDelete.setOnClickListener { showDeleteDialog() }

    }

    /**
     * Copies the file into FileUtil.getMyDirectory() under the same name. Any exception is printed
     * and the user is told that nothing was saved.
     */
    private fun copyFileOrDirectory() {
        try {
            val fromFile = File(videoPath)
            val destinationDirectory = FileUtil.getMyDirectory()

            val destDirectory = destinationDirectory.absolutePath
            val fileName : String = fromFile.getName()
            val toLocation = File(destDirectory, fileName)
            // An IOException from copyFile lands in the catch below and shows the error toast.
            copyFile(fromFile, toLocation)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Error! Not saved.", Toast.LENGTH_SHORT).show()
        }
    }

    @Throws(IOException::class)
    private fun copyFile(sourceFile: File, destFile: File) {
        // Creates any missing parent directories first; parentFile is non-null here because
        // copyFileOrDirectory always builds destFile from a directory path.
        if (!destFile.parentFile.exists())
            destFile.parentFile.mkdirs()

        if (!destFile.exists()) {
            destFile.createNewFile()
        }

        var source: FileChannel? = null
        var destination: FileChannel? = null

        try {
            source = FileInputStream(sourceFile).getChannel()
            destination = FileOutputStream(destFile).getChannel()
            // Copies source.size() bytes starting at position 0; FileOutputStream truncates an
            // existing file of the same name, so saving twice overwrites the earlier copy.
            destination.transferFrom(source, 0, source.size())

            // Scanning and the success toast happen only after transferFrom returns without
            // throwing.
            FileUtil.scanFile(destFile.absolutePath,this)
            Toast.makeText(this, "Saved Successfully :)", Toast.LENGTH_SHORT).show()

        } finally {
            // Both channels are closed even when opening or copying fails; a channel that was
            // never opened stays null and is skipped.
            source?.close()
            destination?.close()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("You really wants to delete this permanently ?")
                .setPositiveButton("Ok") { dialog, id ->
                    FileUtil.deleteMyFile(videoPath!!,this)
                    finish()

                }
                .setNegativeButton("Cancel") { dialog, id -> dialog.dismiss() }
        val alert = builder.create()
        alert.show()
    }
    private fun shareImageOnWhatsApp(imageUri :Uri) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
        shareIntent.type = if (intent.getBooleanExtra("isImage", false)) "image/*" else "video/*"
        shareIntent.setPackage("com.whatsapp")
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(shareIntent)
        } catch (exception: ActivityNotFoundException) {
            Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT)
                    .show()
        }

    }
    private fun shareImageOrVideo(imageUri :Uri){
        val i = Intent(Intent.ACTION_SEND)
        // Rebuilds the stream Uri from videoPath instead of using imageUri; both come from the
        // same path, so the same file is shared.
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(videoPath)))
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        i.type = if (intent.getBooleanExtra("isImage", false)) "image/*" else "video/*"

        startActivity(Intent.createChooser(i, "Share via :"))

    }

    override fun onPause() {
        super.onPause()
        // Pauses playback while the activity is in the background; onResume below restarts it.
        player?.pause()
    }
    override fun onResume() {
        super.onResume()
        if(player !=null)
            player?.start()
    }

}
