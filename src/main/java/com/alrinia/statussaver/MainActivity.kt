/*
 * Shows the start screen and routes each of its three buttons: both status buttons open
 * DataActivity with the boolean extra isSavedData, false for recent and true for saved, and the
 * third opens HowToUseActivity.
 */
package com.alrinia.statussaver

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.widget.Button

/**
 * The launcher: recent statuses, saved statuses, or how to use. The status folder needs the
 * storage permissions, so they are asked for here when missing.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Only read access is checked, but when it is missing, read and write are requested
        // together under request code 1. The buttons are wired straight after, without waiting for
        // the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }
        findViewById<Button>(R.id.btnRecent)!!.setOnClickListener {
            startActivity(Intent(this, DataActivity::class.java).putExtra("isSavedData", false))
        }
        findViewById<Button>(R.id.btnSaved)!!.setOnClickListener {
            startActivity(Intent(this, DataActivity::class.java).putExtra("isSavedData", true))
        }
        findViewById<Button>(R.id.btnHowToUse)!!.setOnClickListener {
            startActivity(Intent(this, HowToUseActivity::class.java))
        }
    }
}
