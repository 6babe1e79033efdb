/*
 * Job 1: the app starts on MainActivity with the top bar, the default profile's badge and the five
 * tabs, over the seeded database; system back pops a pushed screen.
 */
package com.example

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Checks the first screen of MainActivity. The test waits for the start coroutine's seven alarms
 * and then for the default profile's name to appear. It then checks the title, the five tab tags,
 * and the seeded profiles and medicines read straight from the DAOs. Finally it opens settings
 * from the top-bar icon and sends a back press, expecting the today tab again. The reset rule has
 * order 0, so it wraps the Compose rule and closes the database only after the activity has been
 * torn down.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule(order = 0)
    val reset = ResetDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsTopBarBadgeAndTabsOverSeededData() {
        awaitStart()
        // The badge text arrives from the database after the first frame, so it is polled for up
        // to ten seconds instead of being asserted at once.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Myself (Sarah)").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("My Medicine").assertIsDisplayed()
        listOf("today", "schedule", "cabinet", "stock", "history").forEach { compose.onNodeWithTag("tab_$it").assertIsDisplayed() }
        // The comparison is by list order, so the DAO must return Sarah's profile before
        // Eleanor's.
        assertEquals(listOf("Myself (Sarah)", "Mom (Eleanor)"), db { repository.profileDao.getAllProfilesSync().map { it.name } })
        assertEquals(5, db { repository.medicineDao.getAllMedicinesSync().size })

        compose.onNodeWithContentDescription("Settings & Snooze Configuration").performClick()
        compose.onNodeWithText("Backup & Restore").assertIsDisplayed()
        // Back is sent through the activity's dispatcher, so it reaches the same back handling a
        // system back would.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithTag("tab_today").assertIsDisplayed()
    }
}
