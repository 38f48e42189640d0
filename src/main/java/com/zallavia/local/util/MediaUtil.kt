/*
 * Keeps the app active by replaying a silent audio asset through one shared MediaPlayer.
 * startKeepAlive creates the player if needed and starts playback. Each completion replays the
 * sound while openKeepAlive is true, so stopKeepAlive ends the loop after the current playback.
 * onDestroy releases and drops the player.
 */
package com.zallavia.local.util

import android.media.MediaPlayer
import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import timber.log.Timber
import java.io.IOException

object MediaUtil {

    private var mediaPlayer: MediaPlayer? = null


    private var openKeepAlive: Boolean = false

    fun init() {
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setOnCompletionListener(onCompletionListener)
    }

    val SOUND_FILE_SILENT = "silent_tts.wav"


    private val onCompletionListener = MediaPlayer.OnCompletionListener {
        Timber.tag("MediaUtil").d("KeepAlive")
        if (openKeepAlive) {
            playSound(SOUND_FILE_SILENT)
        }
    }


    fun startKeepAlive() {
        if (mediaPlayer == null) {
            init()
        }
        openKeepAlive = true
        playSound(SOUND_FILE_SILENT)
    }

    fun stopKeepAlive() {
        openKeepAlive = false
    }


    /**
     * 播放音频
     *
     * @param fileName wav资源文件名
     */
    private fun playSound(fileName: String) {
        if (TextUtils.isEmpty(fileName)) {
            return
        }
        try {
            // The player is stopped only if it is still playing. It is then reset so that a new
            // data source can be set.
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
            }
            mediaPlayer!!.reset()
            val afd = Utils.getApp().assets.openFd(fileName)
            mediaPlayer!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            afd.close()
            mediaPlayer!!.setLooping(false)
            mediaPlayer!!.setOnCompletionListener(onCompletionListener)
            mediaPlayer!!.prepare()
            mediaPlayer!!.start()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            // On an illegal player state a fresh player replaces the old one, but it gets no
            // completion listener and the sound is not replayed. Playback stays stopped until
            // playSound runs again.
            mediaPlayer = null
            mediaPlayer = MediaPlayer()
        }
    }

    fun onDestroy() {
        mediaPlayer?.stop()
        // The released player is dropped, so a later startKeepAlive creates a new one.
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
