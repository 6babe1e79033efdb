/*
 * Maps ProfileEntity objects to and from rows of the profiles table through Room's SQLite
 * connection API, in the same way as the other DAO implementations: writes run as suspending calls
 * inside a read-write transaction, one-shot reads use performSuspending, and getAllProfiles is a
 * Flow built on createFlow that queries again whenever Room reports a change to profiles.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.example.data.entity.ProfileEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements ProfileDao against the profiles table, whose columns are id, name, photoUri,
 * dateOfBirth, notes, isDefault and createdAt.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ProfileDao_Impl(
  __db: RoomDatabase,
) : ProfileDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfProfileEntity: EntityInsertAdapter<ProfileEntity>

  private val __deleteAdapterOfProfileEntity: EntityDeleteOrUpdateAdapter<ProfileEntity>

  private val __updateAdapterOfProfileEntity: EntityDeleteOrUpdateAdapter<ProfileEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfProfileEntity = object : EntityInsertAdapter<ProfileEntity>() {
      // nullif(?, 0) lets SQLite assign a fresh id to an entity whose id is 0.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `profiles` (`id`,`name`,`photoUri`,`dateOfBirth`,`notes`,`isDefault`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ProfileEntity) {
        bindProfile(statement, entity)
      }
    }
    this.__deleteAdapterOfProfileEntity = object : EntityDeleteOrUpdateAdapter<ProfileEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `profiles` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ProfileEntity) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfProfileEntity = object : EntityDeleteOrUpdateAdapter<ProfileEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `profiles` SET `id` = ?,`name` = ?,`photoUri` = ?,`dateOfBirth` = ?,`notes` = ?,`isDefault` = ?,`createdAt` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ProfileEntity) {
        bindProfile(statement, entity)
        // The eighth parameter feeds WHERE `id` = ?.
        statement.bindLong(8, entity.id)
      }
    }
  }

  /**
   * Binds the seven columns in the order of the insert and update column lists; nullable text is
   * bound as SQL NULL and the Boolean as 1 or 0.
   */
  private fun bindProfile(statement: SQLiteStatement, entity: ProfileEntity) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.name)
    val _tmpPhotoUri: String? = entity.photoUri
    if (_tmpPhotoUri == null) statement.bindNull(3) else statement.bindText(3, _tmpPhotoUri)
    val _tmpDateOfBirth: String? = entity.dateOfBirth
    if (_tmpDateOfBirth == null) statement.bindNull(4) else statement.bindText(4, _tmpDateOfBirth)
    val _tmpNotes: String? = entity.notes
    if (_tmpNotes == null) statement.bindNull(5) else statement.bindText(5, _tmpNotes)
    statement.bindLong(6, if (entity.isDefault) 1L else 0L)
    statement.bindLong(7, entity.createdAt)
  }

  /**
   * Reads every row of a prepared SELECT * FROM profiles statement, turning stored NULLs and 0/1
   * integers back into Kotlin nulls and Booleans.
   */
  private fun readProfiles(_stmt: SQLiteStatement): List<ProfileEntity> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
    val _columnIndexOfDateOfBirth: Int = getColumnIndexOrThrow(_stmt, "dateOfBirth")
    val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
    val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
    val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
    val _result: MutableList<ProfileEntity> = mutableListOf()
    while (_stmt.step()) {
      _result.add(
        ProfileEntity(
          _stmt.getLong(_columnIndexOfId),
          _stmt.getText(_columnIndexOfName),
          if (_stmt.isNull(_columnIndexOfPhotoUri)) null else _stmt.getText(_columnIndexOfPhotoUri),
          if (_stmt.isNull(_columnIndexOfDateOfBirth)) null else _stmt.getText(_columnIndexOfDateOfBirth),
          if (_stmt.isNull(_columnIndexOfNotes)) null else _stmt.getText(_columnIndexOfNotes),
          _stmt.getLong(_columnIndexOfIsDefault).toInt() != 0,
          _stmt.getLong(_columnIndexOfCreatedAt)
        )
      )
    }
    return _result
  }

  /** Prepares the SQL, binds the Long arguments in order and returns the mapped rows. */
  private fun query(_connection: SQLiteConnection, _sql: String, vararg args: Long): List<ProfileEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      args.forEachIndexed { i, arg -> _stmt.bindLong(i + 1, arg) }
      return readProfiles(_stmt)
    } finally {
      _stmt.close()
    }
  }

  /** Runs a statement that returns no rows, binding the Long arguments in order. */
  private fun execute(_connection: SQLiteConnection, _sql: String, vararg args: Long) {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      args.forEachIndexed { i, arg -> _stmt.bindLong(i + 1, arg) }
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun insertProfile(profile: ProfileEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProfileEntity.insertAndReturnId(_connection, profile)
  }

  public override suspend fun updateProfile(profile: ProfileEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfProfileEntity.handle(_connection, profile)
  }

  public override suspend fun deleteProfile(profile: ProfileEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfProfileEntity.handle(_connection, profile)
  }

  /** Default profiles first, then by name; emits again on any write to profiles. */
  public override fun getAllProfiles(): Flow<List<ProfileEntity>> {
    val _sql: String = "SELECT * FROM profiles ORDER BY isDefault DESC, name ASC"
    return createFlow(__db, false, arrayOf("profiles")) { _connection ->
      query(_connection, _sql)
    }
  }

  public override suspend fun getProfileById(id: Long): ProfileEntity? {
    val _sql: String = "SELECT * FROM profiles WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      query(_connection, _sql, id).firstOrNull()
    }
  }

  public override suspend fun getDefaultProfile(): ProfileEntity? {
    val _sql: String = "SELECT * FROM profiles WHERE isDefault = 1 LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      query(_connection, _sql).firstOrNull()
    }
  }

  public override suspend fun getAllProfilesSync(): List<ProfileEntity> {
    val _sql: String = "SELECT * FROM profiles"
    return performSuspending(__db, true, false) { _connection ->
      query(_connection, _sql)
    }
  }

  public override suspend fun deleteAllProfiles() {
    val _sql: String = "DELETE FROM profiles"
    return performSuspending(__db, false, true) { _connection ->
      execute(_connection, _sql)
    }
  }

  /** Sets isDefault to 1 on the given profile and 0 on every other row, in one statement. */
  public override suspend fun setDefaultProfile(profileId: Long) {
    val _sql: String = "UPDATE profiles SET isDefault = CASE WHEN id = ? THEN 1 ELSE 0 END"
    return performSuspending(__db, false, true) { _connection ->
      execute(_connection, _sql, profileId)
    }
  }

  public companion object {
    /** Every column maps to a type SQLite stores natively, so no type converters are needed. */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
