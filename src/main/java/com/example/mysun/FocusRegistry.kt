package com.example.mysun

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import kotlinx.coroutines.delay

/**
 * Minimal registry for sequential focus movement.
 *
 * Focus targets are collected during composition; the pending target is focused after a
 * short delay and then cleared.
 */
class FocusRegistry {
    private val requesters = HashMap<String, FocusRequester>()
    var pending by mutableStateOf<String?>(null)

    /**
     * getOrPut returns one requester per key, so the modifier and a later focus request share it.
     */
    fun requester(key: String): FocusRequester = requesters.getOrPut(key) { FocusRequester() }
    fun modifier(key: String): Modifier = Modifier.focusRequester(requester(key))
    fun has(key: String): Boolean = requesters.containsKey(key)

    suspend fun focusPending() {
        val key = pending ?: return
        // The wait gives composition time to attach the requester to its node first.
        delay(250)
        // requestFocus throws if the requester is unattached; the failure is swallowed and pending
        // is still cleared.
        runCatching { requesters[key]?.requestFocus() }
        pending = null
    }
}
