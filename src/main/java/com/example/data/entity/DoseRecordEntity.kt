/*
 * Maps one row of dose_records, a single dose event tied to a profile and a medicine and
 * optionally to a schedule. Deleting the profile or medicine also deletes its records, while
 * deleting a schedule only sets scheduleId to null, so the history stays; each foreign key column
 * is indexed.
 */
package com.example.data.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 服药记录 Entity（记录实际服药事件）
 */
@Entity(
    tableName = "dose_records",
    foreignKeys = [
        ForeignKey(onDelete = ForeignKey.CASCADE, entity = ProfileEntity::class, parentColumns = ["id"], childColumns = ["profileId"]),
        ForeignKey(onDelete = ForeignKey.CASCADE, entity = MedicineEntity::class, parentColumns = ["id"], childColumns = ["medicineId"]),
        ForeignKey(onDelete = ForeignKey.SET_NULL, entity = MedicineScheduleEntity::class, parentColumns = ["id"], childColumns = ["scheduleId"])
    ],
    indices = [Index("profileId"), Index("medicineId"), Index("scheduleId")]
)
/**
 * An id of 0 lets Room assign one on insert, and recordedAt takes the clock time when this object
 * is built, not when it is stored.
 */
data class DoseRecordEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val profileId: Long,
    val medicineId: Long,
    val scheduleId: Long? = null,
    val scheduledDate: String, // 计划服药日期
    val scheduledTime: String = "", // 计划服药时间
    val periodName: String = "", // 时段名称
    val actualTakenTimestamp: Long? = null, // 实际服药时间戳
    val quantityTaken: Double, // 实际服药数量
    val status: String, // 服药状态
    val skipReason: String? = null, // 跳过原因
    val isAsNeeded: Boolean = false, // 补充（按需/临时加药）
    val isAdjusted: Boolean = false, // 是否由于计划调整入账
    val adjustmentNote: String? = null, // 调整说明
    val recordedAt: Long = System.currentTimeMillis() // 记录生成时间
)
