package com.prirolix.bis.chat.utils

import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaRecorder
import com.prirolix.bis.chat.model.message.FileMessage
import com.prirolix.lib.base.BaseApp
import java.io.File

/** Records voice clips into the cache folder. */
object AudioRecorder {
    private var recorder: MediaRecorder? = null
    private var path = ""

    fun start() {
        path = File(BaseApp.baseApp.cacheDir, "voice_${System.currentTimeMillis()}.m4a").path
        recorder = runCatching {
            @Suppress("DEPRECATION")
            MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(path)
                prepare()
                start()
            }
        }.getOrNull()
    }

    /** Ends the recording; its file's path. */
    fun stop(): String {
        recorder?.let { runCatching { it.stop() }; it.release() }
        recorder = null
        return path
    }

    /** A recording's length (a voice clip's or a video's) in milliseconds; 0 when it can't be read. */
    fun getAudioDuration(path: String): Int = runCatching {
        MediaMetadataRetriever().run { setDataSource(path); extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).also { release() } }
    }.getOrNull()?.toIntOrNull() ?: 0
}

/** Plays one voice clip at a time. */
object AudioPlayer {
    private var player: MediaPlayer? = null

    fun play(path: String, onEnd: () -> Unit) {
        stop()
        player = runCatching {
            MediaPlayer().apply {
                setDataSource(path)
                setOnCompletionListener { stop(); onEnd() }
                prepare()
                start()
            }
        }.getOrNull()
        if (player == null) onEnd()
    }

    fun stop() {
        player?.release()
        player = null
    }
}

object ChatFileUtil {
    /** Where the file of [message] lies on this device; null when it isn't here. */
    fun getFilePath(message: FileMessage): String? = message.path.takeIf { File(it).isFile }
}
