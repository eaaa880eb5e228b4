/*
 * Declares a javax.inject scope annotation, kept at runtime through RUNTIME retention.
 */
package com.miletro.common.scope

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class UserScope
