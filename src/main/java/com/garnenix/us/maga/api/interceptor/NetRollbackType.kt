/*
 * Lint-only IntDef that limits rollback types to NONE and SSL_ERROR; source retention leaves
 * nothing at runtime.
 */
package com.garnenix.us.maga.api.interceptor

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@IntDef(NONE, SSL_ERROR)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.LOCAL_VARIABLE, AnnotationTarget.TYPE)
annotation class NetRollbackType
