/*
 * One shared Moshi that reads Kotlin classes by reflection, plus an anonymous-subclass base for
 * capturing generic types.
 */
package com.prirolix.lib.http.kt.lib.json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object MoshiUtil {
    /**
     * KotlinJsonAdapterFactory honours constructor defaults and nullability.
     */
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /** Subclassed anonymously to keep [T] as the superclass's type argument. */
    abstract class MoshiTypeReference<T>
}
