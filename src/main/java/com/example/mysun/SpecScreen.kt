/*
 * Names the three spec screens: design, cost and quick.
 */
package com.example.mysun

enum class SpecScreen { DESIGN, COST, QUICK }
