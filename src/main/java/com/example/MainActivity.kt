/*
 * Builds the app's whole Compose interface inside a single activity. One MedicineViewModel is
 * created here and handed to every screen. Navigation is a hand-kept back stack of Screen values,
 * and its top entry alone decides what is drawn. Screen.Main shows a scaffold whose bottom bar
 * swaps between tab screens. The selected tab lives outside the stack, so pushing and popping
 * full-screen pages leaves the chosen tab intact. On first composition under Android 13 and later,
 * the notification permission is requested, and all alarms are rescheduled once it is granted.
 */
package com.example

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.reminder.AlarmScheduler
import com.example.ui.cabinet.AddEditMedicineScreen
import com.example.ui.cabinet.MedicineCabinetScreen
import com.example.ui.cabinet.MedicineDetailScreen
import com.example.ui.dashboard.DashboardScreen
import com.example.ui.history.HistoryScreen
import com.example.ui.navigation.MainTab
import com.example.ui.navigation.Screen
import com.example.ui.profile.ProfileManagementScreen
import com.example.ui.schedule.ScheduleScreen
import com.example.ui.settings.SettingsScreen
import com.example.ui.stock.StockScreen
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.theme.navyContainer
import com.example.ui.theme.navyPrimary
import com.example.ui.theme.pureWhite
import com.example.ui.theme.tealAccent
import com.example.ui.theme.tealContainer
import com.example.ui.theme.textSecondary
import com.example.viewmodel.MedicineViewModel
import com.example.viewmodel.MedicineViewModelFactory

/**
 * Entry activity; it holds the shared view model, and everything else lives in the composition set
 * up in onCreate.
 */
class MainActivity : ComponentActivity() {
    /**
     * Created lazily on first access through the factory, so the repository comes from the
     * application object; the cast requires the manifest's application class to be
     * MyMedicineApplication, otherwise first access throws ClassCastException.
     */
    private val viewModel: MedicineViewModel by viewModels {
        val app = application as MyMedicineApplication
        MedicineViewModelFactory(app, app.repository)
    }

    /**
     * TopAppBar is an experimental Material 3 API; the opt-in covers both top bars composed below.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is drawn behind the system bars, which is why each Scaffold's innerPadding is
        // passed on to its content.
        enableEdgeToEdge()
        setContent {
            MyApplicationTheme {
                // Request notification permission via activity result launcher
                val notificationPermissionLauncher = rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.RequestPermission(),
                    onResult = { isGranted ->
                        if (isGranted) {
                            // Permission granted, reschedule all alarms
                            AlarmScheduler.rescheduleAllAlarms(this@MainActivity)
                        }
                    }
                )

                // Keyed on Unit, so it runs once each time this composition is created, including
                // after the activity is recreated; the dialog is only launched while the
                // permission is still missing.
                LaunchedEffect(Unit) {
                    // Below API 33 POST_NOTIFICATIONS is not a runtime permission, so nothing is
                    // requested there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Checked first so a user who already granted the permission is not
                        // prompted again on every launch.
                        if (ContextCompat.checkSelfPermission(
                                this@MainActivity,
                                Manifest.permission.POST_NOTIFICATIONS
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            // The answer arrives in the launcher's onResult above; on denial
                            // nothing happens and alarms are left as they are.
                            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    }
                }

                // Active main tab selection
                var currentTab by remember { mutableStateOf(MainTab.TODAY) }

                // Navigation state wrapper
                // Using Compose state for manual lightweight navigation backstack
                val navigationStack = remember { mutableStateListOf<Screen>(Screen.Main) }
                // navigateBack never removes the last entry, so with the shown code the stack
                // always holds at least one screen and the elvis fallback is not reached.
                val currentScreen = navigationStack.lastOrNull() ?: Screen.Main

                // Active profile shown in the top bar
                val activeProfile by viewModel.currentProfile.collectAsStateWithLifecycle()

                // Helper functions
                fun navigateTo(screen: Screen) {
                    // Pushes without checking the current top, so two quick taps on the same
                    // button stack the screen twice and need two back presses to clear.
                    navigationStack.add(screen)
                }

                // Pops the top screen; used by every screen's back callback and by the system back
                // gesture.
                fun navigateBack() {
                    // Keeps the root entry: with only Screen.Main left the call does nothing, so
                    // the stack can never become empty.
                    if (navigationStack.size > 1) {
                        navigationStack.removeAt(navigationStack.lastIndex)
                    }
                }

                // Intercept system/gesture back button events
                BackHandler(enabled = navigationStack.size > 1) {
                    // The handler is only enabled while something sits above the root; at size 1
                    // it is disabled, so system back falls through to the activity and leaves the
                    // app.
                    navigateBack()
                }

                // The stack and the tab are held with remember, not saved state, so when the
                // activity is recreated the app starts again at Screen.Main on the TODAY tab.
                when (val target = currentScreen) {
                    is Screen.AddEditMedicine -> {
                        // The same screen adds and edits; the id taken from the stack entry
                        // selects which, and the cabinet's add action pushes the no-argument form.
                        AddEditMedicineScreen(
                            viewModel = viewModel,
                            editMedicineId = target.medicineId,
                            onNavigateBack = { navigateBack() }
                        )
                    }
                    is Screen.MedicineDetail -> {
                        // onEdit pushes the editor above the detail page, so backing out of the
                        // editor returns here rather than to the tabs.
                        MedicineDetailScreen(
                            viewModel = viewModel,
                            medicineId = target.medicineId,
                            onNavigateBack = { navigateBack() },
                            onEdit = { id -> navigateTo(Screen.AddEditMedicine(id)) }
                        )
                    }
                    // ProfileManagement, Settings and Main are matched by equality without is, as
                    // single instances.
                    Screen.ProfileManagement -> {
                        ProfileManagementScreen(
                            viewModel = viewModel,
                            onNavigateBack = { navigateBack() }
                        )
                    }
                    // Unlike the other pages, Settings gets its own Scaffold here whose only
                    // action is a navigation icon that pops the stack.
                    Screen.Settings -> {
                        Scaffold(
                            topBar = {
                                TopAppBar(
                                    title = { },
                                    navigationIcon = {
                                        IconButton(onClick = { navigateBack() }) {
                                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                                        }
                                    },
                                    colors = TopAppBarDefaults.topAppBarColors(containerColor = pureWhite)
                                )
                            }
                        ) { innerPadding ->
                            SettingsScreen(
                                viewModel = viewModel,
                                modifier = Modifier.padding(innerPadding)
                            )
                        }
                    }
                    // The root screen: a top bar with the profile badge and shortcuts, a bottom
                    // tab bar, and the selected tab's content.
                    Screen.Main -> {
                        Scaffold(
                            modifier = Modifier.fillMaxSize(),
                            topBar = {
                                TopAppBar(
                                    title = {
                                        Row(
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Text(
                                                text = "My Medicine",
                                                color = navyPrimary,
                                                fontWeight = FontWeight.Bold,
                                                style = MaterialTheme.typography.titleLarge
                                            )
                                            // A delegated property cannot be smart-cast, so after
                                            // this null check the name below is read with !!,
                                            // within the same composition pass.
                                            if (activeProfile != null) {
                                                // The gap and the badge are only composed when a
                                                // profile is active; otherwise the title stands
                                                // alone.
                                                Spacer(modifier = Modifier.width(8.dp))
                                                Surface(
                                                    shape = RoundedCornerShape(12.dp),
                                                    color = tealContainer
                                                ) {
                                                    Text(
                                                        text = activeProfile!!.name,
                                                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                                                        color = tealAccent,
                                                        fontSize = 11.sp,
                                                        fontWeight = FontWeight.SemiBold
                                                    )
                                                }
                                            }
                                        }
                                    },
                                    actions = {
                                        IconButton(
                                            onClick = { navigateTo(Screen.ProfileManagement) },
                                            modifier = Modifier.testTag("top_bar_profiles_btn")
                                        ) {
                                            // The content description doubles as the accessibility
                                            // label; the testTag on the button is what UI tests
                                            // locate.
                                            Icon(
                                                imageVector = Icons.Default.Person,
                                                contentDescription = "Manage Patient Profiles",
                                                tint = navyPrimary
                                            )
                                        }
                                        IconButton(
                                            onClick = { navigateTo(Screen.Settings) },
                                            modifier = Modifier.testTag("top_bar_settings_btn")
                                        ) {
                                            // Opens the Settings page by pushing it onto the
                                            // stack, the same way the profile button does.
                                            Icon(
                                                imageVector = Icons.Default.Settings,
                                                contentDescription = "Settings & Snooze Configuration",
                                                tint = navyPrimary
                                            )
                                        }
                                    },
                                    colors = TopAppBarDefaults.topAppBarColors(
                                        containerColor = pureWhite,
                                        titleContentColor = navyPrimary
                                    )
                                )
                            },
                            bottomBar = {
                                NavigationBar(
                                    modifier = Modifier.testTag("main_bottom_nav"),
                                    containerColor = pureWhite,
                                    tonalElevation = 6.dp
                                ) {
                                    // One bar item per MainTab constant in declaration order; a
                                    // new constant adds an item automatically but also needs its
                                    // own branch in the when below.
                                    MainTab.values().forEach { tab ->
                                        val isSelected = currentTab == tab
                                        // The test tag comes from the enum name, so TODAY gets
                                        // "tab_today"; renaming a constant changes its tag.
                                        NavigationBarItem(
                                            selected = isSelected,
                                            onClick = { currentTab = tab },
                                            icon = { Icon(tab.icon, tab.title) },
                                            modifier = Modifier.testTag("tab_${tab.name.lowercase()}"),
                                            label = { Text(tab.title, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal) },
                                            colors = NavigationBarItemDefaults.colors(
                                                selectedIconColor = navyPrimary,
                                                selectedTextColor = navyPrimary,
                                                indicatorColor = navyContainer,
                                                unselectedIconColor = textSecondary,
                                                unselectedTextColor = textSecondary
                                            )
                                        )
                                    }
                                }
                            }
                        ) { innerPadding ->
                            // Main content swap based on selected bottom nav tab
                            Crossfade(
                                targetState = currentTab,
                                modifier = Modifier.padding(innerPadding),
                                label = "tab_crossfade"
                            ) { tab ->
                                when (tab) {
                                    // onNavigateToStock switches the tab instead of pushing a
                                    // screen, so back does not return to TODAY from the stock tab.
                                    MainTab.TODAY -> {
                                        // The dashboard's detail and profile callbacks push onto
                                        // the stack, while its stock shortcut only changes
                                        // currentTab.
                                        DashboardScreen(
                                            viewModel = viewModel,
                                            onNavigateToDetail = { id -> navigateTo(Screen.MedicineDetail(id)) },
                                            onNavigateToStock = { currentTab = MainTab.STOCK },
                                            onNavigateToProfiles = { navigateTo(Screen.ProfileManagement) }
                                        )
                                    }
                                    // Like the other tabs, the schedule reaches detail pages and
                                    // profiles by pushing onto the shared stack.
                                    MainTab.SCHEDULE -> {
                                        ScheduleScreen(
                                            viewModel = viewModel,
                                            onNavigateToDetail = { id -> navigateTo(Screen.MedicineDetail(id)) },
                                            onNavigateToProfiles = { navigateTo(Screen.ProfileManagement) }
                                        )
                                    }
                                    // The only tab that can start adding a medicine; the add
                                    // action pushes the editor with no id.
                                    MainTab.CABINET -> {
                                        MedicineCabinetScreen(
                                            viewModel = viewModel,
                                            onNavigateToDetail = { id -> navigateTo(Screen.MedicineDetail(id)) },
                                            onNavigateToAddNew = { navigateTo(Screen.AddEditMedicine()) },
                                            onNavigateToProfiles = { navigateTo(Screen.ProfileManagement) }
                                        )
                                    }
                                    // Stock gets the same detail and profile callbacks as the
                                    // schedule tab.
                                    MainTab.STOCK -> {
                                        StockScreen(
                                            viewModel = viewModel,
                                            onNavigateToDetail = { id -> navigateTo(Screen.MedicineDetail(id)) },
                                            onNavigateToProfiles = { navigateTo(Screen.ProfileManagement) }
                                        )
                                    }
                                    // History receives only the profile callback, so it cannot
                                    // open a medicine's detail page from here.
                                    MainTab.HISTORY -> {
                                        HistoryScreen(
                                            viewModel = viewModel,
                                            onManageProfiles = { navigateTo(Screen.ProfileManagement) }
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
