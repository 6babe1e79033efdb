/*
 * Resolves the current profile from a profile list and an optional selected id, matching the id
 * when one is given and otherwise the default profile.
 */
package com.example.viewmodel

import com.example.data.entity.ProfileEntity

internal class CurrentProfileSelector :
    suspend (List<ProfileEntity>, Long?) -> ProfileEntity? {
    override suspend fun invoke(p1: List<ProfileEntity>, p2: Long?): ProfileEntity? {
        return if (p1.isEmpty()) {
            null
        } else {
            val targetId = p2
            val found = if (targetId != null) {
                p1.find { it.id == targetId }
            } else {
                p1.find { it.isDefault }
            }
            // An id with no match, or a list with no default, falls back to the first profile;
            // only an empty list yields null.
            found ?: p1.firstOrNull()
        }
    }
}
