/*
 * Hosts the settings screen: onCreate applies the user's locale, colors the status bar, gives the
 * layout's FrameLayout to OverViewManager as its container and pushes a SettingsModel. While the
 * activity is resumed, listener is registered with UpdateManager and passes download events to the
 * top view when it is a SettingsOverView. onProgress only stores values, and the updateView
 * runnable draws them on a 50 ms loop that start, success, failure and onPause start or stop. Back
 * presses and activity results go to the top layered view.
 */
package com.zentalix.worldmap.act.home.personal

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.widget.FrameLayout
import com.zalnefen.app.basic.OverViewManager
import com.zalnefen.app.model.ModelManager
import com.zentalix.worldmap.R
import com.zentalix.worldmap.service.DownloadListener
import com.zentalix.worldmap.utils.LocaleUtils
import com.zentalix.worldmap.utils.StatusBarUtil
import com.zentalix.worldmap.utils.UpdateManager

class SettingsActivity : Activity() {
    var configurationUtils: LocaleUtils? = null
    private var progressFormat = ""
    private val handle = Handler()
    /**
     * Last value reported by onProgress; -1 until the first report.
     */
    private var progress: Int? = -1
    /**
     * Value last drawn by updateView; starting at -1 means the first report, even 0, differs and
     * gets drawn.
     */
    private var perviewProgress: Int? = -1
    /**
     * Reposts itself every 50 ms until removed, so many reports between ticks cost one redraw.
     * Example: reports 10, 11, 12 within one tick draw only 12, and a later tick still holding 12
     * draws nothing.
     */
    val updateView: Runnable = object : Runnable {
        override fun run() {
            val overView = OverViewManager.getIntance().currentUpperLayerView

            if (overView is SettingsOverView) {
                // 每次进度变化，更新一次ui
                if (perviewProgress != progress) {
                    perviewProgress = progress
                    progress?.let {
                        overView.downloadProgressUI(progressFormat, it)
                    }
                }
            }

            // 每一个 50ms 更新一次ui
            handle.postDelayed(this,50)
        }

    }
    val listener = object : DownloadListener {
        override fun onStart() {
            val overView = OverViewManager.getIntance().currentUpperLayerView
            if (overView is SettingsOverView) {
                overView.downloadStartUI()
            }

            handle.postDelayed(updateView,50)
        }

        override fun onProgress(progress: Int) {
            this@SettingsActivity.progress = progress
            // Starts the loop only when no run is queued, so repeated reports don't stack extra
            // loops.
            if (!handle.hasCallbacks(updateView)) {
                handle.post(updateView)
            }
        }

        override fun onSuccess(filePath: String) {
            val overView = OverViewManager.getIntance().currentUpperLayerView
            if (overView is SettingsOverView) {
                overView.downloadOkUI(filePath)
            }

            // Ends the redraw loop once the download finishes.
            handle.removeCallbacks(updateView)
        }

        override fun onFailed(errorInfo: String) {
            val overView = OverViewManager.getIntance().currentUpperLayerView
            if (overView is SettingsOverView) {
                overView.downloadErrorUI()
            }

            handle.removeCallbacks(updateView)
        }

        override fun onPaused() {
            TODO("not implemented")
        }

        override fun onCanceled() {
            TODO("not implemented")
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 初始化语言环境
        configurationUtils = LocaleUtils(this)
        configurationUtils!!.changAppLanguage(configurationUtils!!.userLocale)
        StatusBarUtil.setColor(this,Color.WHITE,0)
        setContentView(R.layout.activity_settings)
        progressFormat = resources.getString(R.string.download_progress)

        OverViewManager.getIntance().setContainer(findViewById<FrameLayout>(R.id.fl_settings_model_container))

        val model = SettingsModel()
        ModelManager.getInstance().push(this,model)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The top view gets the back key first, and is popped if it doesn't consume it; either way
        // the key is consumed, so the activity closes only when no view is on top.
        if (keyCode == KeyEvent.KEYCODE_BACK && OverViewManager.getIntance().currentUpperLayerView != null) {
            if (OverViewManager.getIntance().currentUpperLayerView.onKeyDown(keyCode, event))
                return true
            else {
                OverViewManager.getIntance().pop()
                return true
            }

        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwards every result to the current top view, whatever the requestCode.
        OverViewManager.getIntance().currentUpperLayerView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        UpdateManager.getInstance(this).addDownloadListener(listener)
        Log.e("UpdateService","SettingsActivity onResume()")
    }

    override fun onPause() {
        super.onPause()
        UpdateManager.getInstance(this).removeDownloadListener(listener)
        // Stops the loop while paused; after onResume adds the listener again, the next onProgress
        // starts it again.
        handle.removeCallbacks(updateView)
        Log.e("UpdateService","SettingsActivity onPause()")
    }
}
