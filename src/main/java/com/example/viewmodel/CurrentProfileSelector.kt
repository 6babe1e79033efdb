/*
 * Resolves the current profile from a profile list and an optional selected id, matching the id
 * when one is given and otherwise the default profile.
 */
package com.example.viewmodel

import com.example.data.entity.ProfileEntity

internal class CurrentProfileSelector :
    suspend (List<ProfileEntity>, Long?) -> ProfileEntity? {
    override suspend fun invoke(profiles: List<ProfileEntity>, selectedId: Long?): ProfileEntity? {
        return if (profiles.isEmpty()) {
            null
        } else {
            val found = if (selectedId != null) {
                profiles.find { it.id == selectedId }
            } else {
                profiles.find { it.isDefault }
            }
            // An id with no match, or a list with no default, falls back to the first profile;
            // only an empty list yields null.
            found ?: profiles.firstOrNull()
        }
    }
}
