/*
 * Holds fixed Compose content blocks for the daily screen as lambdas stored in object properties,
 * so each block is one shared instance that captures no values. The LazyItemScope blocks are list
 * items: a header card, several titled section dividers and a spacer. The plain and RowScope
 * blocks are icon, label and button content for moving between days and sharing. headerItem draws
 * its card body through headerCardContent, which fills in its date lines from IslamicDateFormatter
 * each time it composes. Colors are fixed literals except in the back-to-today label, which takes
 * its color from MaterialTheme.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.R
import com.example.util.IslamicDateFormatter

// DailyScreen içinde kullanılan, hiçbir değer yakalamayan sabit composable içerikler
internal object ComposableSingletonsDailyScreen {
    /**
     * The card reads headerCardContent only when this lambda runs, after the object has finished
     * initializing, so the two properties can be declared in either order. Clip and border use the
     * same 18dp rounded shape, so the border follows the clipped corners.
     */
    internal val headerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(2.dp))

        // Altın çerçeveli başlık kartı
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .border(
                    width = 1.dp,
                    color = Color(0xFFD4AF37).copy(0.5f),
                    shape = RoundedCornerShape(18.dp)
                ),
            colors = CardDefaults.cardColors(containerColor = Color(0xFF04201A)),
            elevation = CardDefaults.cardElevation(defaultElevation = 3.dp),
            content = headerCardContent
        )
    }

    /**
     * The gradient starts and ends at the card's own container color, so only the middle brightens
     * and the edges blend into the card. The background comes before padding in the modifier
     * chain, so the gradient also fills the 14dp and 12dp padding area.
     */
    internal val headerCardContent: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xFF04201A),
                            Color(0xFF0A3C33),
                            Color(0xFF04201A)
                        )
                    )
                )
                .padding(horizontal = 14.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The date lines get their text from IslamicDateFormatter calls made during
            // composition rather than from a parameter, since these blocks capture no values.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Logo Avatar Girisi
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clip(CircleShape)
                        .border(
                            width = 1.5.dp,
                            color = Color(0xFFD4AF37),
                            shape = CircleShape
                        )
                        .background(Color(0xFF01140D)),
                    contentAlignment = Alignment.Center
                ) {
                    // At 54dp inside the 56dp circle, the image leaves (56 - 54) / 2 = 1dp on each
                    // side within the bordered ring.
                    Image(
                        painter = painterResource(id = R.drawable.img_app_emblem),
                        contentDescription = "Hadis ve Sünnet Atlası 26",
                        modifier = Modifier
                            .size(54.dp)
                            .clip(CircleShape),
                        contentScale = ContentScale.Fit
                    )
                }

                // With the 56dp avatar and this 14dp gap fixed, the column below is weighted 1f
                // and takes all the remaining row width.
                Spacer(modifier = Modifier.width(14.dp))

                // Takvim Bilgileri Kolonu
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Hicri Takvim Satırı
                    Text(
                        text = "🌙 " + IslamicDateFormatter.getHijriDate(),
                        color = Color(0xFFFFE082),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 0.3.sp
                    )

                    // The text above is the emoji prefix joined to whatever getHijriDate returns
                    // at composition time, and the next line is built the same way from
                    // getMiladiDate.
                    Spacer(modifier = Modifier.height(2.dp))

                    // Miladi Takvim Satırı
                    Text(
                        text = "📅 " + IslamicDateFormatter.getMiladiDate(),
                        color = Color(0xFFF5F5F0),
                        fontSize = 12.5.sp,
                        fontWeight = FontWeight.Medium
                    )

                    // This 3dp gap is wider than the 2dp gap between the two dates, which sets the
                    // subtitle slightly apart from the date pair.
                    Spacer(modifier = Modifier.height(3.dp))

                    // The subtitle uses the border color at 0.9 alpha, against 0.5 on the card
                    // border.
                    Text(
                        text = "Hadis ve Sünnet Atlası 26 • Günlük Rehber",
                        color = Color(0xFFD4AF37).copy(0.9f),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }

    /**
     * Each divider block passes only a fixed section title to IslamicOrnamentDivider, so changing
     * a title means editing its string here.
     */
    internal val duaDivider: @Composable LazyItemScope.() -> Unit = {
        IslamicOrnamentDivider("Duâ-yı Şerif")

    }

    internal val ayetDivider: @Composable LazyItemScope.() -> Unit = {
        IslamicOrnamentDivider("Kelâm-ı Kadîm")

    }

    /**
     * Adds 16dp of empty height as its own list item.
     */
    internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))

    }

    internal val hadithsDivider: @Composable LazyItemScope.() -> Unit = {
        IslamicOrnamentDivider("Kütüb-i Sitte • Sahîh Hadisler")

    }

    internal val wisdomDivider: @Composable LazyItemScope.() -> Unit = {
        IslamicOrnamentDivider("Hikmet & Tefekkür")

    }

    internal val dhikrDivider: @Composable LazyItemScope.() -> Unit = {
        IslamicOrnamentDivider("Vird & Tesbihat")

    }

    /**
     * AutoMirrored icons flip in right-to-left layouts, so the back and forward arrows keep their
     * meaning. The content description gives the control its spoken label.
     */
    internal val previousDayIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Önceki Gün"
        )

    }

    /**
     * This is the only block here that reads the theme, so its text color follows the current
     * MaterialTheme's onPrimaryContainer color.
     */
    internal val backToTodayLabel: @Composable () -> Unit = {
        Text(
            text = "Bugüne Dön",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold
        )

    }

    internal val nextDayIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = "Sonraki Gün"
        )

    }

    /**
     * The icon has no description because the Paylaş text beside it already labels the button for
     * accessibility services. The 4dp spacer separates the two inside the caller's row.
     */
    internal val shareButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Share,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = "Paylaş", fontSize = 12.sp)

    }
}
