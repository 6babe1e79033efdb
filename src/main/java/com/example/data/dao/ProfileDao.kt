/*
 * Room data-access interface for the profiles table, where an isDefault flag marks the preferred
 * profile. Lists put default profiles first and then sort by display name.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.entity.ProfileEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ProfileDao {
    /**
     * isDefault DESC puts rows with 1 ahead of rows with 0, so the default profile heads the list
     * even when several rows are flagged.
     */
    @Query("SELECT * FROM profiles ORDER BY isDefault DESC, displayName ASC")
    fun getAllProfiles(): Flow<List<ProfileEntity>>

    @Query("SELECT * FROM profiles WHERE id = :id")
    suspend fun getProfileById(id: Long): ProfileEntity?

    @Query("SELECT * FROM profiles WHERE isDefault = 1 LIMIT 1")
    suspend fun getDefaultProfile(): ProfileEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProfile(profile: ProfileEntity): Long

    @Update
    suspend fun updateProfile(profile: ProfileEntity)

    @Delete
    suspend fun deleteProfile(profile: ProfileEntity)

    @Query("DELETE FROM profiles")
    suspend fun deleteAllProfiles()

    // Marks only the given profile as default and clears the flag on all others
    @Query("UPDATE profiles SET isDefault = CASE WHEN id = :profileId THEN 1 ELSE 0 END")
    suspend fun setDefaultProfile(profileId: Long)

    /**
     * Returns a one-shot snapshot of all rows in no stated order, for callers that don't collect a
     * Flow.
     */
    @Query("SELECT * FROM profiles")
    suspend fun getAllProfilesSync(): List<ProfileEntity>
}
