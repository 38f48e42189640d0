/*
 * Copies an object graph by serializing it into an in-memory byte array and reading it back, so
 * the copy and the source share no objects.
 */
package com.zallavia.main.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object DeepCopyUtil {
    fun <T> deepCopy(src: T): T? {
        var dest: T? = null
        try {
            val outputStream = ByteArrayOutputStream()
            val obOut = ObjectOutputStream(outputStream)
            obOut.writeObject(src)

            val inputStream = ByteArrayInputStream(outputStream.toByteArray())
            val obIn = ObjectInputStream(inputStream)
            dest = obIn.readObject() as T
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        return dest
    }
}
