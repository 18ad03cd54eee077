package com.example.mysun.spec

/**
 * A limit that is either a value, affirmatively "no documented limit", or unknown.
 * Unknown and no-limit are kept apart; only a limit with a value or an explicit
 * no-limit marker counts as known.
 */
class McLimit private constructor(
    val value: Exact?,
    /** Marked explicitly as having no documented limit. */
    val noDocumentedLimit: Boolean,
) {
    val isKnown: Boolean get() = noDocumentedLimit || value != null

    companion object {
        fun of(value: Exact) = McLimit(value, false)
        /**
         * Value is null here too, so only noDocumentedLimit separates this from unknown.
         */
        fun noLimit() = McLimit(null, true)
        /**
         * The only state where isKnown is false.
         */
        fun unknown() = McLimit(null, false)
    }
}
