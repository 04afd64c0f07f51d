/*
 * Keeps one shared SpeechRecognizer: init replaces any earlier one and attaches a listener that
 * forwards the first recognized text to onText, start begins listening for zh-CN free-form speech,
 * and stop ends the session. Before init, start and stop do nothing.
 */
package com.neusoft.niox.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer

/**
 * 语音识别：用系统的 SpeechRecognizer，识别出的文字交给 init 传入的 onText
 */
object RecognizeVoiceUtil {
    private var recognizer: SpeechRecognizer? = null

    fun init(activity: Activity, onText: (String) -> Unit) {
        // The old recognizer is destroyed before a new one is made, so calling init again does not
        // leave two alive.
        recognizer?.destroy()
        recognizer = SpeechRecognizer.createSpeechRecognizer(activity).apply {
            setRecognitionListener(object : RecognitionListener {
                override fun onResults(results: Bundle?) {
                    // A null bundle or an empty result list sends nothing to onText.
                    results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()?.let(onText)
                }

                // Errors are only logged, so onText simply never fires for that attempt.
                override fun onError(error: Int) = logE("RecognizeVoiceUtil", "error:$error")
                override fun onReadyForSpeech(params: Bundle?) {}
                override fun onBeginningOfSpeech() {}
                override fun onRmsChanged(rmsdB: Float) {}
                override fun onBufferReceived(buffer: ByteArray?) {}
                override fun onEndOfSpeech() {}
                override fun onPartialResults(partialResults: Bundle?) {}
                override fun onEvent(eventType: Int, params: Bundle?) {}
            })
        }
    }

    fun start() {
        recognizer?.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN")
        )
    }

    fun stop() {
        recognizer?.stopListening()
    }
}
