/*
 * Pairs an optional profile with a string so both can travel as one value; a null profile passes
 * through unchanged.
 */
package com.example.viewmodel

import com.example.data.entity.ProfileEntity

internal class ProfileDateTuple :
    suspend (ProfileEntity?, String) -> Pair<ProfileEntity?, String> {
    override suspend fun invoke(
        profile: ProfileEntity?,
        date: String
    ): Pair<ProfileEntity?, String> {
        return Pair(profile, date)
    }
}
