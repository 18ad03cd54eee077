package com.example.mysun.spec

import java.util.ArrayList

/** Mutable list of operations for a single page being built. Not thread-safe. */
class PdfPageOps {
    /**
     * Exposed directly; callers append, and ArrayList keeps operations in insertion order.
     */
    val ops = ArrayList<PdfOp>()
}
