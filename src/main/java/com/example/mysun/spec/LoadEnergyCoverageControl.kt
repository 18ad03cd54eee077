/*
 * Enumerates two control modes, AtLeastOne and Range, with no data or behaviour.
 */
package com.example.mysun.spec

enum class LoadEnergyCoverageControl { AtLeastOne, Range }
