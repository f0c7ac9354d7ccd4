/*
 * Implements a tap counter screen where the user picks one of the ZIKIR_PRESETS phrases, taps a
 * large circle to count, and sees progress toward that preset's target. ZikirmatikScreen keeps all
 * state in remembered locals: the selected preset, the running count, a session total, the
 * vibration switch and two dialog flags. Each tap increments both counters, calls triggerVibration
 * with a flag marking the exact tap that meets the target, and on that tap opens the completion
 * dialog. Choosing a chip, the reset button or the dialog's restart action zeroes only the running
 * count. triggerVibration picks the vibrator API by SDK level and swallows any exception it
 * raises.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.TouchApp
import androidx.compose.material.icons.filled.Vibration
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The chips appear in this list's order, and the first entry is the initial selection. Selection
 * is highlighted by comparing id, so two entries with the same id would both show as selected. The
 * screen treats a target of zero as a free count: it shows no progress bar, no "/ n" line, no
 * "Hedef" badge and no completion dialog. The last entry is the only one with zero here.
 */
val ZIKIR_PRESETS = listOf(
    ZikirPreset(
        "subhanallah",
        "Sübhânallâh",
        "\u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e \u0627\u0644\u0644\u0647\u0650",
        "Allah noksan sıfatlardan münezzehtir.",
        33,
        "Namaz sonrası sünnet tesbihatı; kulun günahlarını deniz köpüğü kadar olsa dahi affettirir. (Müslim)"
    ),
    ZikirPreset(
        "elhamdulillah",
        "Elhamdülillâh",
        "\u0627\u064e\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f \u0644\u0650\u0644\u0651\u0670\u0647\u0650",
        "Bütün hamd ve şükürler yalnızca Allah'a mahsustur.",
        33,
        "Mizanı dolduran en faziletli şükür ve zikir lafzıdır. (Tirmizî)"
    ),
    ZikirPreset(
        "allahuekber",
        "Allâhü Ekber",
        "\u0627\u064e\u0644\u0644\u0651\u0670\u0647\u064f \u0623\u064e\u0643\u0652\u0628\u064e\u0631\u064f",
        "Allah her şeyden en büyüktür, en yücedir.",
        33,
        "Yer ile gök arasını dolduracak sevaba vesiledir. (Müslim)"
    ),
    ZikirPreset(
        "kelimei_tevhid",
        "Lâ ilâhe illallâh",
        "\u0644\u064e\u0627 \u0625\u0650\u0644\u0670\u0647\u064e \u0625\u0650\u0644\u064e\u0651\u0627 \u0627\u0644\u0644\u0647\u064f",
        "Allah'tan başka ilah yoktur.",
        100,
        "Zikirlerin en faziletlisidir, cennetin anahtarıdır. (Tirmizî)"
    ),
    ZikirPreset(
        "salavat",
        "Salavât-ı Şerîfe",
        "\u0627\u064e\u0644\u0644\u0651\u0670\u0647\u064f\u0645\u064e\u0651 \u0635\u064e\u0644\u0650\u0651 \u0639\u064e\u0644\u0670\u0649 \u0633\u064e\u064a\u0650\u0651\u062f\u0650\u0646\u064e\u0627 \u0645\u064f\u062d\u064e\u0645\u064e\u0651\u062f\u064d",
        "Allah'ım! Efendimiz Muhammed'e salat ve selam eyle.",
        100,
        "Bana bir defa salavat getirene Allah on rahmet eder, on günahını siler. (Müslim)"
    ),
    ZikirPreset(
        "istigfar",
        "Estağfirullâh",
        "\u0623\u064e\u0633\u0652\u062a\u064e\u063a\u0652\u0641\u0650\u0631\u064f \u0627\u0644\u0644\u0647\u064e \u0627\u0644\u0652\u0639\u064e\u0638\u0650\u064a\u0645\u064e",
        "Azim olan Allah'tan mağfiret dilerim.",
        100,
        "Resûlullah (s.a.v.) günde yüz defa istiğfar ederdi. (Buhârî)"
    ),
    ZikirPreset(
        "havkale",
        "Lâ havle velâ kuvvete...",
        "\u0644\u064e\u0627 \u062d\u064e\u0648\u0652\u0644\u064e \u0648\u064e\u0644\u064e\u0627 \u0642\u064f\u0648\u064e\u0651\u0629\u064e \u0625\u0650\u0644\u064e\u0651\u0627 \u0628\u0650\u0627\u0644\u0644\u0647\u0650",
        "Güç ve kuvvet ancak Allah'ın yardımıyladır.",
        33,
        "Cennet hazinelerinden paha biçilmez bir hazinedir. (Buhârî)"
    ),
    ZikirPreset(
        "serbest",
        "Serbest Zikir",
        "\u0630\u0650\u0643\u0652\u0631\u064f \u0627\u0644\u0644\u0647\u0650",
        "Gönlünüzce dilediğiniz sayıda zikir.",
        0,
        "Kalpler ancak Allah'ı anmakla huzur bulur. (Rad Sûresi, 28)"
    )
)

/**
 * Reads and writes its state only through the remembered values below, and these are reset when
 * the composable leaves the composition. Plain remember does not keep them across a configuration
 * change such as rotation, so counts restart from zero when the activity is recreated.
 */
@Composable
fun ZikirmatikScreen(modifier: Modifier = Modifier) {
    // Captured during composition because a CompositionLocal cannot be read inside the onClick
    // lambda; the tap handler passes this context to triggerVibration.
    val context = LocalContext.current
    // Holds a ZikirPreset object from ZIKIR_PRESETS. Every label, dialog text and target check on
    // this screen reads from it, so changing it recomposes them all at once.
    var selectedPreset by remember { mutableStateOf(ZIKIR_PRESETS[0]) }
    // The count for the current run. It is zeroed by selecting a chip, by the reset button and by
    // "Yeni Zikir". It can grow past the target because taps are never blocked.
    var currentCount by remember { mutableIntStateOf(0) }
    // Only ever incremented, once per tap. No handler in this screen resets it, so it keeps
    // accumulating across preset changes and resets.
    var totalSessionCount by remember { mutableIntStateOf(0) }
    // Read by the tap handler on every tap and passed to triggerVibration, which returns
    // immediately when this is false.
    var vibrationEnabled by remember { mutableStateOf(true) }
    // Set by the "?" button in the header card and cleared by the dialog's dismiss or confirm.
    var showVirtueDialog by remember { mutableStateOf(false) }
    // Set only on the tap where currentCount first equals a positive target, so it cannot open for
    // the free-count preset.
    var showTargetReachedDialog by remember { mutableStateOf(false) }

    // Progress animation percentage
    val targetProgress = if (selectedPreset.target > 0) {
        (currentCount.toFloat() / selectedPreset.target.toFloat()).coerceIn(0f, 1f)
    } else {
        // A zero target would divide by zero (0/0 is NaN), so progress is pinned to 0. Otherwise,
        // for example, 10 taps of 33 gives about 0.303, and 40 taps of 33 is clamped to 1.
        0f
    }
    // Smoothly animates toward each new targetProgress. A reset or a preset change therefore
    // slides the bar back to 0 instead of jumping.
    val animatedProgress by animateFloatAsState(
        targetValue = targetProgress,
        label = "zikir_progress"
    )

    // Virtue Dialog
    if (showVirtueDialog) {
        // Shows the selected preset's Arabic text, meaning and virtue text. Tapping outside,
        // pressing back or pressing "Tamam" all close it, and none of them changes the count.
        AlertDialog(
            onDismissRequest = { showVirtueDialog = false },
            title = {
                Text(
                    text = "${selectedPreset.titleTr} Fazileti",
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF0D463B)
                )
            },
            text = {
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    // Takes the full dialog width so that the centre alignment has room to take
                    // effect inside the start-aligned column.
                    Text(
                        text = selectedPreset.arabic,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFF0D463B),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth()
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = "Anlamı: \"${selectedPreset.meaning}\"",
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Italic
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // The "\n" puts the preset's virtue text on its own line under the heading.
                    Text(
                        text = "Sünnet Kaynağı & Fazileti:\n${selectedPreset.virtue}",
                        fontSize = 13.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            },
            confirmButton = {
                Button(
                    onClick = { showVirtueDialog = false },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF0D463B))
                ) {
                    Text("Tamam")
                }
            }
        )
    }

    // Target Reached Alert
    if (showTargetReachedDialog) {
        // "Tamam" only closes the dialog and keeps the count, so further taps continue past the
        // target without reopening it, because the trigger tests equality. "Yeni Zikir" zeroes the
        // count but keeps the same preset selected.
        AlertDialog(
            onDismissRequest = { showTargetReachedDialog = false },
            title = {
                Text(text = "Tebrikler", fontWeight = FontWeight.Bold)
            },
            text = {
                Text(
                    text = "${selectedPreset.titleTr} zikrini ${selectedPreset.target} defa tamamladınız. Rabbimiz kabul eylesin.",
                    fontSize = 14.sp
                )
            },
            confirmButton = {
                Button(
                    onClick = { showTargetReachedDialog = false },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF0D463B))
                ) {
                    Text("Tamam")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    currentCount = 0
                    showTargetReachedDialog = false
                }) {
                    Text("Yeni Zikir")
                }
            }
        )
    }

    // The padding is applied after verticalScroll, so it sits inside the scrolling content and
    // scrolls with it rather than staying fixed around the viewport.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // --- Zikir Selection Chips (Horizontal Scroll Row) ---
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each chip replaces the selected preset and zeroes currentCount, even when the
            // already selected chip is tapped again. The label appends the target in parentheses
            // when it is positive, for example "Sübhânallâh (33)", and shows the bare title for
            // the free preset.
            ZIKIR_PRESETS.forEach { preset ->
                val isSelected = selectedPreset.id == preset.id
                // FilterChip only reflects isSelected. The single-selection behaviour comes from
                // the onClick handler replacing selectedPreset.
                FilterChip(
                    selected = isSelected,
                    onClick = {
                        selectedPreset = preset
                        currentCount = 0
                    },
                    label = {
                        Text(
                            text = if (preset.target > 0) "${preset.titleTr} (${preset.target})" else preset.titleTr,
                            fontSize = 12.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                        )
                    },
                    colors = FilterChipDefaults.filterChipColors(
                        selectedContainerColor = Color(0xFF0D463B),
                        selectedLabelColor = Color(0xFFFFD54F)
                    )
                )
            }
        }

        Spacer(modifier = Modifier.height(14.dp))

        // --- Header Info Card with Virtue ---
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .border(1.dp, Color(0xFFD4AF37).copy(alpha = 0.4f), RoundedCornerShape(16.dp)),
            colors = CardDefaults.cardColors(containerColor = Color(0xFF04201A)),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // Content of the dark header card: a row with the target badge and the help button,
            // then the phrase, title, meaning and an optional progress bar.
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = Color(0xFFD4AF37).copy(alpha = 0.2f)
                    ) {
                        // The badge reads "Hedef: 100" for a 100 target, and falls back to
                        // "Serbest Zikir" when the target is zero.
                        Text(
                            text = if (selectedPreset.target > 0) "Hedef: ${selectedPreset.target}" else "Serbest Zikir",
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                            color = Color(0xFFFFD54F),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // The only way to open the virtue dialog; it uses a text "?" in place of an
                    // icon.
                    IconButton(
                        onClick = { showVirtueDialog = true },
                        modifier = Modifier.size(32.dp)
                    ) {
                        Text("?")
                    }
                }
                Spacer(modifier = Modifier.height(6.dp))
                // Same Arabic text as the dialog, drawn larger in a light gold that contrasts with
                // the dark card.
                Text(
                    text = selectedPreset.arabic,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFFFFE082),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = selectedPreset.titleTr,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White
                )
                Spacer(modifier = Modifier.height(2.dp))
                // Limited to two lines so a long meaning does not push the counter circle further
                // down the scroll.
                Text(
                    text = selectedPreset.meaning,
                    fontSize = 12.5.sp,
                    color = Color(0xFFE0E0E0),
                    textAlign = TextAlign.Center,
                    maxLines = 2
                )

                // Shown only for positive targets, matching the zero-progress branch above. The
                // free preset therefore never shows an empty bar.
                if (selectedPreset.target > 0) {
                    Spacer(modifier = Modifier.height(12.dp))
                    // Progress is passed as a lambda returning the animated value, so the bar
                    // follows the animation frame by frame.
                    LinearProgressIndicator(
                        progress = { animatedProgress },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(6.dp)
                            .clip(RoundedCornerShape(3.dp)),
                        color = Color(0xFFD4AF37),
                        trackColor = Color(0xFF0D362C)
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // --- Large Main Tappable Circle with Golden Border ---
        Box(
            modifier = Modifier
                .size(240.dp)
                .clip(CircleShape)
                .background(
                    Brush.radialGradient(
                        listOf(
                            Color(0xFF0D463B),
                            Color(0xFF062B22),
                            Color(0xFF031914)
                        )
                    )
                )
                .border(
                    width = 4.dp,
                    brush = Brush.linearGradient(
                        listOf(
                            Color(0xFFD4AF37),
                            Color(0xFFFFE082),
                            Color(0xFF8C6D1F)
                        )
                    ),
                    shape = CircleShape
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        currentCount++
                        totalSessionCount++

                        val isTargetHit = selectedPreset.target > 0 && currentCount == selectedPreset.target
                        triggerVibration(context, vibrationEnabled, isTargetHit)

                        if (isTargetHit) {
                            // Runs after both counters were incremented and the vibration was
                            // triggered. With a 33 target, the 33rd tap opens the dialog and plays
                            // the longer pattern, while the 34th tap does neither. The ripple is
                            // disabled (indication = null), so vibration is the only tap feedback.
                            showTargetReachedDialog = true
                        }
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Content stacked inside the 240 dp circle: the padded count, the optional "/ target"
            // line and the "Dokun" hint.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // %04d pads the count to at least four digits, so 7 shows as "0007". Counts of
                // 10000 or more show every digit and widen the text.
                Text(
                    text = String.format("%04d", currentCount),
                    fontSize = 54.sp,
                    fontWeight = FontWeight.ExtraBold,
                    color = Color(0xFFFFE082),
                    letterSpacing = 2.sp
                )
                // Shown only for positive targets, for example "/ 33" under "0012". The free
                // preset shows the count alone.
                if (selectedPreset.target > 0) {
                    Text(
                        text = "/ ${selectedPreset.target}",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = Color(0xFFD4AF37).copy(alpha = 0.8f)
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                // A decorative hint row. The icon has no content description, so accessibility
                // services read only the "Dokun" text.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Default.TouchApp,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color(0xFFFFD54F).copy(alpha = 0.7f)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = "Dokun",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = Color(0xFFFFD54F).copy(alpha = 0.7f)
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // --- Actions ---
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Reset Button
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // Zeroes only the running count. It keeps the preset, the session total and the
                // vibration setting, and it gives no vibration.
                IconButton(
                    onClick = {
                        currentCount = 0
                    },
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.surfaceVariant)
                ) {
                    Icon(Icons.Default.Refresh, contentDescription = null)
                }
                Spacer(modifier = Modifier.height(4.dp))
                Text(text = "Sıfırla", fontSize = 11.sp, color = MaterialTheme.colorScheme.outline)
            }

            // Vibration Toggle Button
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // Flipping this takes effect on the next tap, because the tap handler reads
                // vibrationEnabled at click time.
                IconButton(
                    onClick = { vibrationEnabled = !vibrationEnabled },
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape)
                        .background(if (vibrationEnabled) Color(0xFF0D463B).copy(alpha = 0.2f) else MaterialTheme.colorScheme.surfaceVariant)
                ) {
                    // The tint and background both follow the toggle, and the label below switches
                    // between "Titreşim Açık" and "Kapalı".
                    Icon(
                        imageVector = Icons.Default.Vibration,
                        contentDescription = "Titreşim",
                        tint = if (vibrationEnabled) Color(0xFF0D463B) else MaterialTheme.colorScheme.outline
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                Text(text = if (vibrationEnabled) "Titreşim Açık" else "Kapalı", fontSize = 11.sp, color = MaterialTheme.colorScheme.outline)
            }

            // Session total count display
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // The height is fixed at 48 dp to line up with the two 48 dp icon buttons beside
                // it, while the width grows with the number of digits.
                Surface(
                    modifier = Modifier.height(48.dp),
                    color = MaterialTheme.colorScheme.surfaceVariant,
                    shape = RoundedCornerShape(12.dp)
                ) {
                    Box(
                        modifier = Modifier.padding(horizontal = 14.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = totalSessionCount.toString(),
                            fontWeight = FontWeight.Bold,
                            fontSize = 18.sp,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }
                Spacer(modifier = Modifier.height(4.dp))
                Text(text = "Oturum Toplamı", fontSize = 11.sp, color = MaterialTheme.colorScheme.outline)
            }
        }
    }
}

/**
 * Returns at once when disabled. Otherwise it obtains the device vibrator and plays a 35 ms tick
 * for a normal tap, or a two-pulse waveform when isTarget is true. Nothing is returned, and any
 * failure leaves the count update in the caller unaffected.
 */
private fun triggerVibration(context: Context, enabled: Boolean, isTarget: Boolean = false) {
    if (!enabled) return
    // Any exception from the service lookup or the vibrate calls, such as a SecurityException
    // raised when the app lacks the vibrate permission, is caught so that a tap never crashes the
    // screen.
    try {
        // On API 31 (S) and above the vibrator comes from VibratorManager.defaultVibrator, and
        // older versions use the deprecated VIBRATOR_SERVICE. The as? casts yield null instead of
        // throwing if the service is missing or of another type.
        val vibrator = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            val vm = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? android.os.VibratorManager
            vm?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as? android.os.Vibrator
        }

        // A null vibrator or a device without vibration hardware skips all vibration silently.
        if (vibrator != null && vibrator.hasVibrator()) {
            if (isTarget) {
                // Special pattern for reaching complete target count
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // Waveform timings alternate between off and on, starting with off: 0 ms wait,
                    // 100 ms on, 80 ms pause, 150 ms on, 330 ms in total. The repeat index -1
                    // plays the pattern once.
                    val longPattern = longArrayOf(0, 100, 80, 150)
                    vibrator.vibrate(android.os.VibrationEffect.createWaveform(longPattern, -1))
                } else {
                    // Before API 26 there is no VibrationEffect, so the target tap falls back to
                    // one continuous 250 ms pulse.
                    @Suppress("DEPRECATION")
                    vibrator.vibrate(250)
                }
            } else {
                // Normal quick tactile click
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // A 35 ms single pulse at the device's default amplitude, which is short
                    // enough to repeat on rapid taps.
                    val effect = android.os.VibrationEffect.createOneShot(35, android.os.VibrationEffect.DEFAULT_AMPLITUDE)
                    vibrator.vibrate(effect)
                } else {
                    // The pre-API 26 equivalent of the 35 ms tick, using the deprecated duration
                    // overload.
                    @Suppress("DEPRECATION")
                    vibrator.vibrate(35)
                }
            }
        }
    } catch (_: Exception) {
        // Silently fail if vibration fails
    }
}
