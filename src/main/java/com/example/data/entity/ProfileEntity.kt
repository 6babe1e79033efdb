/*
 * Describes a profile with optional photo, birth date and notes, stamped at creation in epoch
 * milliseconds.
 */
package com.example.data.entity

data class ProfileEntity(
    val id: Long = 0,
    val name: String,
    val photoUri: String? = null,
    val dateOfBirth: String? = null,
    val notes: String? = null,
    val isDefault: Boolean = false,
    val createdAt: Long = System.currentTimeMillis()
)
