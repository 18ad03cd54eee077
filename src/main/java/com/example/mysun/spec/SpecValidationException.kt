/*
 * Exception subclass that carries only a message, with no cause attached.
 */
package com.example.mysun.spec

class SpecValidationException(message: String) : Exception(message)
