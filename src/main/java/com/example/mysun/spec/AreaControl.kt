/*
 * Enum with two cases, Unlimited and Limited, and no data or behaviour.
 */
package com.example.mysun.spec

enum class AreaControl { Unlimited, Limited }
