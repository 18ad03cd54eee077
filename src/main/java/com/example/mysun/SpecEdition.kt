package com.example.mysun

/** Edição fixa, definida em tempo de compilação. */
object SpecEdition {
    /**
     * Const values are inlined where used, so callers must be recompiled.
     */
    const val Name: String = "S plus"
    const val HasCustomComponents: Boolean = true
    const val HasLowestCost: Boolean = true
}
