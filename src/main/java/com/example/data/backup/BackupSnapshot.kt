package com.example.data.backup

/**
 * Kullanıcının otomatik veya manuel tuttuğu "Yedekleme Noktalarını"
 * yönetmek için kullanılan model sınıfı.
 */
data class BackupSnapshot(
    val id: String,
    val timestamp: Long,
    val dateFormatted: String,
    val info: String,
    val jsonContent: String
)
