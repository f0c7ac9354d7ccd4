/*
 * Serves the app's content and settings from one place: daily verses, prayers, sunnah items and
 * six-book hadith bundles, downloadable hadith chapters, search, translation and user preferences.
 * Daily data is read from files under filesDir/data/daily. Those files are seeded from bundled
 * assets on first use, parsed by JsonParser and held in in-memory caches until
 * checkAndUpdateManifest replaces changed files and clears the caches. Hadith book indexes and
 * chapter files are fetched through NetworkClient into filesDir/data/hadith/<bookId> and read back
 * from disk on later calls, with indexes also cached per book. The manifest version and date,
 * theme choices and the user's rating are kept in the hadis_prefs SharedPreferences.
 */
package com.example.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.example.data.model.Ayet
import com.example.data.model.DailyContent
import com.example.data.model.DownloadedChapterInfo
import com.example.data.model.Dua
import com.example.data.model.Hadith
import com.example.data.model.HadithBookIndex
import com.example.data.model.HadithChapterMeta
import com.example.data.model.HadithSearchResult
import com.example.data.model.KUTUB_I_SITTE_BOOKS
import com.example.data.model.Sunnet
import com.example.data.network.NetworkClient
import com.example.data.parser.JsonParser
import com.example.data.translation.TranslationService
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Takes the Context for files, assets and preferences. The network client and translation service
 * can be passed in; otherwise default instances are built, the translation service from the same
 * Context.
 */
class HadisRepository(
    private val context: Context,
    internal val networkClient: NetworkClient = NetworkClient(),
    val translationService: TranslationService = TranslationService(context)
) {
    /**
     * One private preferences file holds the manifest version and date, the theme settings and the
     * user's rating, and every getter below supplies its own default when a key is absent.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("hadis_prefs", Context.MODE_PRIVATE)

    /** Tüm Kütüb-i Sitte'deki toplam bölüm (kitap/chapter) sayısı */
    val totalChaptersInKulliyat: Int = 336

    // In-memory caches
    private var cachedAyetler: List<Ayet>? = null
    /**
     * Each daily cache stays null until its loader first runs, and checkAndUpdateManifest resets
     * it to null so that the next call rereads the disk file.
     */
    private var cachedDualar: List<Dua>? = null
    private var cachedSunnetler: List<Sunnet>? = null
    private var cachedKutubDailyMap: Map<Int, JsonParser.DailyKutubBundle>? = null
    /**
     * Keyed by book id and filled by getBookIndex. getChapterTitle and getAllDownloadedChapters
     * read it, so they only see indexes loaded earlier by this instance.
     */
    private val cachedIndexes = mutableMapOf<String, HadithBookIndex>()

    /**
     * Creates both storage folders up front so later writeText and download calls have a parent
     * directory; mkdirs does nothing when the folders already exist.
     */
    init {
        getDailyDir().mkdirs()
        getHadithDir().mkdirs()
    }

    // Local download persistence directories
    private fun getDailyDir(): File = File(context.filesDir, "data/daily")
    /**
     * Root for every book's index.json and its books/<chapterId>.json chapter files, shared by all
     * index, chapter, delete and storage methods below.
     */
    internal fun getHadithDir(): File = File(context.filesDir, "data/hadith")

    // ================= DAILY PATTERN DATA =================

    /** Attempts to load custom downloaded daily JSON first, fallback to built-in local assets */
    suspend fun getDailyAyetler(): List<Ayet> = withContext(Dispatchers.IO) {
        // A cached list is returned without touching the disk, even an empty one left by a failed
        // parse.
        if (cachedAyetler != null) return@withContext cachedAyetler!!

        val dailyFile = File(getDailyDir(), "ayetler.json")
        // A zero-length file counts as absent, so an empty copy is replaced by the bundled asset.
        val jsonStr = if (dailyFile.exists() && dailyFile.length() > 0) {
            dailyFile.readText()
        } else {
            // Written out like the other daily files, so the manifest check can refresh it
            readAssetString("data/daily/ayetler.json").also {
                // A failed write is ignored; the asset text is still parsed and returned.
                try { dailyFile.writeText(it) } catch (e: Exception) {}
            }
        }

        // Parse errors yield an empty list, and that empty list is cached, so a bad file gives no
        // verses until a manifest update clears the caches.
        val parsed = JsonParser.parseAyetler(jsonStr).getOrElse { emptyList() }
        cachedAyetler = parsed
        parsed
    }

    suspend fun getDailyDualar(): List<Dua> = withContext(Dispatchers.IO) {
        if (cachedDualar != null) return@withContext cachedDualar!!

        val dailyFile = File(getDailyDir(), "dualar.json")
        var jsonStr: String
        if (dailyFile.exists() && dailyFile.length() > 0) {
            jsonStr = dailyFile.readText()

            // SAFETY: Yerel dosyada kesilmiş/özetlenmiş (...) ya da Arapça metni olmayan dualar varsa asset'ten güncelle
            if (jsonStr.contains("...") || jsonStr.contains("\u2026") || !jsonStr.contains("\"arapca\"")) {
                // The test runs on the raw JSON text. Any "..." or single ellipsis character
                // anywhere in it, or the absence of an "arapca" key anywhere, makes the bundled
                // asset overwrite the local copy.
                jsonStr = readAssetString("data/daily/dualar.json")
                try {
                    dailyFile.writeText(jsonStr)
                } catch (e: Exception) {
                    // Yazma hatası yutulur, okuma başarılıdır
                }
            }
        } else {
            // Writing the asset copy to disk means the file exists afterwards, which
            // checkAndUpdateManifest requires before it compares hashes and replaces a file.
            jsonStr = readAssetString("data/daily/dualar.json")
            try {
                dailyFile.writeText(jsonStr)
            } catch (e: Exception) {
                // Yazma hatası yutulur, okuma başarılıdır
            }
        }

        // An empty result on parse failure is cached here too, in the same way as for verses.
        val parsed = JsonParser.parseDualar(jsonStr).getOrElse { emptyList() }
        cachedDualar = parsed
        parsed
    }

    suspend fun getDailySunnetler(): List<Sunnet> = withContext(Dispatchers.IO) {
        if (cachedSunnetler != null) return@withContext cachedSunnetler!!

        val dailyFile = File(getDailyDir(), "sunnetler.json")
        var jsonStr: String
        if (dailyFile.exists() && dailyFile.length() > 0) {
            jsonStr = dailyFile.readText()

            // Unlike the prayers check, there is no key test here; only the two ellipsis forms
            // cause the asset to overwrite the local copy.
            if (jsonStr.contains("...") || jsonStr.contains("\u2026")) {
                jsonStr = readAssetString("data/daily/sunnetler.json")
                try {
                    dailyFile.writeText(jsonStr)
                } catch (e: Exception) {
                    // Yutulur
                }
            }
        } else {
            jsonStr = readAssetString("data/daily/sunnetler.json")
            try {
                dailyFile.writeText(jsonStr)
            } catch (e: Exception) {
                // Yutulur
            }
        }

        val parsed = JsonParser.parseSunnetler(jsonStr).getOrElse { emptyList() }
        cachedSunnetler = parsed
        parsed
    }

    suspend fun getDailyKutubMap(): Map<Int, JsonParser.DailyKutubBundle> = withContext(Dispatchers.IO) {
        if (cachedKutubDailyMap != null) return@withContext cachedKutubDailyMap!!

        val dailyFile = File(getDailyDir(), "kutub_sitte_gunluk.json")
        
        // A file of 1000 bytes or fewer is treated as missing and replaced by the asset, which is
        // a stricter test than the non-empty check used by the other daily files.
        val jsonStr = if (dailyFile.exists() && dailyFile.length() > 1000) {
            dailyFile.readText()
        } else {
            val assetStr = readAssetString("data/daily/kutub_sitte_gunluk.json")
            try { dailyFile.writeText(assetStr) } catch (e: Exception) {}
            assetStr
        }

        // Keys are day-of-year numbers, matching how getDailyContent looks bundles up by day.
        val parsed = JsonParser.parseKutubDailyMap(jsonStr).getOrElse { emptyMap() }
        cachedKutubDailyMap = parsed
        parsed
    }

    /** Generates complete daily content for specified day of year */
    suspend fun getDailyContent(dayOfYear: Int = getTodayDayOfYear()): DailyContent = withContext(Dispatchers.IO) {
        // Each loader returns its cached value after its first call, so repeated daily lookups
        // reread no files until the caches are cleared.
        val ayetler = getDailyAyetler()
        val dualar = getDailyDualar()
        val sunnetler = getDailySunnetler()
        val kutubMap = getDailyKutubMap()

        // Fallbacks for days out of bounds (prevent index out of bounds)
        val safeDay = if (dayOfYear in 1..366) dayOfYear else 1

        // Lists shorter than a year wrap by modulo. With 30 entries, day 45 picks index (45-1)%30
        // = 14, and day 31 wraps back to index 0. Days outside 1..366, such as 0 or 400, are
        // treated as day 1.
        val sunnet = if (sunnetler.isNotEmpty()) {
            sunnetler[(safeDay - 1) % sunnetler.size]
        } else null

        val dua = if (dualar.isNotEmpty()) {
            dualar[(safeDay - 1) % dualar.size]
        } else null

        val ayet = if (ayetler.isNotEmpty()) {
            ayetler[(safeDay - 1) % ayetler.size]
        } else null

        // A day with no bundle in the map, for example day 366 when only 365 keys exist, gets the
        // first bundle in the map's iteration order. An empty map leaves all six hadith fields,
        // the dhikr and the wisdom null.
        val kutubBundle = kutubMap[safeDay] ?: kutubMap.values.firstOrNull()

        DailyContent(
            dayOfYear = safeDay,
            sunnet = sunnet,
            dua = dua,
            ayet = ayet,
            bukhariHadith = kutubBundle?.bukhari,
            muslimHadith = kutubBundle?.muslim,
            tirmidhiHadith = kutubBundle?.tirmidhi,
            abudawudHadith = kutubBundle?.abudawud,
            nasaiHadith = kutubBundle?.nasai,
            ibnmajahHadith = kutubBundle?.ibnmajah,
            dailyDhikr = kutubBundle?.dhikr,
            dailyWisdom = kutubBundle?.wisdom
        )
    }

    /**
     * Uses the device's default calendar and time zone, so the value runs from 1 to 365, or to 366
     * in a leap year.
     */
    fun getTodayDayOfYear(): Int {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
    }

    // ================= VERSION SYNC & MANIFEST =================

    /** Retrieve current local version of manifest */
    fun getLocalManifestVersion(): Int {
        // -1 marks a missing key; a stored version is written only by setManifestVersion.
        val cached = prefs.getInt("manifest_version", -1)
        if (cached != -1) return cached

        // Read from default local assets if key missing
        return try {
            // With no stored version, the bundled manifest's "version" field is used. The method
            // returns 3 when that field is absent or the asset cannot be read or parsed.
            val defaultStr = readAssetString("manifest.json")
            val json = JSONObject(defaultStr)
            json.optInt("version", 3)
        } catch (e: Exception) {
            3
        }
    }

    fun getLastUpdateDate(): String {
        // Returns a fixed default string until setManifestVersion has stored a date.
        return prefs.getString("last_update_date", "2026-09-20") ?: "2026-09-20"
    }

    fun setManifestVersion(version: Int, updateDate: String) {
        // Version and date are written in a single edit, so they always change together.
        prefs.edit()
            .putInt("manifest_version", version)
            .putString("last_update_date", updateDate)
            .apply()
    }

    /** 
     * Fetches the remote manifest. If its version is higher than the local one, local files whose
     * SHA-256 differs are re-downloaded and the new version is saved.
     * If the network fetch fails, it returns a failed result and offline data stays in use.
     */
    suspend fun checkAndUpdateManifest(): ManifestCheckResult = withContext(Dispatchers.IO) {
        // Fetch remote manifest.json
        val remoteResult = networkClient.fetchText("manifest.json")
        
        // A network failure ends the check before any local file or cache is touched.
        if (remoteResult.isFailure) {
            // Local-First / Offline Mode
            return@withContext ManifestCheckResult(
                isSuccess = false,
                isUpdated = false,
                message = "Sunucuya bağlanılamadı. Çevrimdışı veriler kullanılmaya devam ediyor."
            )
        }

        // A null success value becomes an empty string, which the parser then rejects, giving the
        // parse-error result below.
        val remoteJsonText = remoteResult.getOrNull() ?: ""
        val manifest = JsonParser.parseManifest(remoteJsonText).getOrElse {
            return@withContext ManifestCheckResult(
                isSuccess = false,
                isUpdated = false,
                message = "Manifest verisi ayrıştırılamadı."
            )
        }

        val localVersion = getLocalManifestVersion()
        // An equal or older remote version means nothing is downloaded and the caches stay as they
        // are.
        if (manifest.version <= localVersion) {
            return@withContext ManifestCheckResult(
                isSuccess = true,
                isUpdated = false,
                version = localVersion,
                updatedDate = getLastUpdateDate(),
                message = "Tüm verileriniz güncel (Sürüm $localVersion)."
            )
        }

        // New version found: compare SHA-256 hashes and re-download changed files
        var updatedFiles = 0
        var failedFiles = 0
        // Example: remote version 5 against local 4 walks every listed file. A file whose local
        // hash matches is left alone, and a file whose hash differs is downloaded over the local
        // copy.
        for (mFile in manifest.files) {
            val localPath = File(context.filesDir, mFile.path)
            // The canonical-path check keeps a manifest path, such as one with .. segments, from
            // writing outside filesDir. Such entries are skipped and counted as neither updated
            // nor failed.
            if (!isWithinDir(context.filesDir, localPath)) continue
            // If local file exists, check hash. If different, download latest from remote
            if (localPath.exists()) {
                // Only files already on disk are compared, so a listed file that does not exist
                // locally is not downloaded here. An empty local hash also skips the file.
                val localHash = NetworkClient.computeSha256(localPath)
                // The hash comparison ignores case, so upper-case and lower-case hex digests are
                // treated as equal.
                if (localHash.isNotEmpty() && !localHash.equals(mFile.sha256, ignoreCase = true)) {
                    // Fetch updated remote asset file (e.g. path "data/daily/sunnetler.json")
                    val fileDownload = networkClient.downloadToFile(
                        relativePath = mFile.path,
                        targetFile = localPath,
                        expectedBytes = if (mFile.bytes > 0) mFile.bytes else null
                    )
                    // Every mismatched file is attempted even after an earlier one fails, so one
                    // failure does not stop the others from updating.
                    if (fileDownload.isSuccess) {
                        updatedFiles++
                    } else {
                        failedFiles++
                    }
                }
            }
        }

        // Clear memory cache to force reload
        cachedAyetler = null
        // The caches are dropped even when some downloads failed, so the files that did update are
        // read fresh on the next call.
        cachedDualar = null
        cachedSunnetler = null
        cachedKutubDailyMap = null
        // Clearing the book indexes also makes getChapterTitle and getAllDownloadedChapters fall
        // back to generic names and zero counts until getBookIndex runs again.
        cachedIndexes.clear()

        // The version is stored only once every changed file is saved, so a later check retries
        // the files that failed.
        if (failedFiles > 0) {
            // isUpdated still reports true if at least one file was replaced, even though the
            // version is not saved.
            return@withContext ManifestCheckResult(
                isSuccess = false,
                isUpdated = updatedFiles > 0,
                message = "$failedFiles dosya indirilemedi. Sürüm ${manifest.version} bir sonraki kontrolde tekrar denenecek."
            )
        }

        // Use manifest date, otherwise today
        val dateStr = if (manifest.updated.isNotEmpty()) {
            manifest.updated
        } else {
            // The fallback date is the device's current date in yyyy-MM-dd form.
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        }

        // From here on, getLocalManifestVersion returns the new version, so later checks against
        // the same remote version stop at the version comparison.
        setManifestVersion(manifest.version, dateStr)

        ManifestCheckResult(
            isSuccess = true,
            isUpdated = true,
            version = manifest.version,
            updatedDate = dateStr,
            message = "Yeni sürüm (${manifest.version}) başarıyla uygulandı." + if (updatedFiles > 0) " $updatedFiles dosya yenilendi." else ""
        )
    }

    // ================= HADITH BOOKS & CHAPTERS =================

    /** Downloads or retrieves the saved book index containing chapters and JSON sizes */
    suspend fun getBookIndex(bookId: String): Result<HadithBookIndex> = withContext(Dispatchers.IO) {
        // Lookup order is memory, then disk, then network, and each later step runs only when the
        // earlier ones produce nothing usable.
        if (cachedIndexes.containsKey(bookId)) {
            return@withContext Result.success(cachedIndexes[bookId]!!)
        }

        // 1. Check disk cache
        val diskIndex = File(getHadithDir(), "$bookId/index.json")
        // A disk index that fails to parse is not deleted. Control falls through to the download,
        // which writes to the same file.
        if (diskIndex.exists() && diskIndex.length() > 0) {
            val parsed = JsonParser.parseBookIndex(diskIndex.readText())
            if (parsed.isSuccess) {
                val index = parsed.getOrThrow()
                cachedIndexes[bookId] = index
                return@withContext Result.success(index)
            }
        }

        // 2. Fetch from network asset path: "data/hadith/$bookId/index.json"
        val relPath = "data/hadith/$bookId/index.json"
        // The index is downloaded straight into its disk location, so the next call finds it
        // there; no expected size is passed for this file.
        val downloadResult = networkClient.downloadToFile(relPath, diskIndex)
        if (downloadResult.isFailure) {
            // Falls back to a generic exception when the failed result carries none.
            return@withContext Result.failure(downloadResult.exceptionOrNull() ?: Exception("İndeks dosyası indirilemedi."))
        }

        // A downloaded index that cannot be parsed stays on disk. The next call fails to parse it
        // again and downloads it anew.
        val parsed = JsonParser.parseBookIndex(diskIndex.readText())
        if (parsed.isSuccess) {
            val index = parsed.getOrThrow()
            cachedIndexes[bookId] = index
            Result.success(index)
        } else {
            Result.failure(parsed.exceptionOrNull() ?: Exception("İndeks verisi ayrıştırılamadı."))
        }
    }

    /** Checks if chapter JSON exists on local storage */
    fun isChapterDownloaded(bookId: String, chapterId: Int): Boolean {
        // A zero-length file does not count as downloaded.
        val file = File(getHadithDir(), "$bookId/books/$chapterId.json")
        return file.exists() && file.length() > 0
    }

    /** Returns file size of a downloaded chapter in bytes, or 0 if not downloaded */
    fun getDownloadedChapterSize(bookId: String, chapterId: Int): Long {
        val file = File(getHadithDir(), "$bookId/books/$chapterId.json")
        // An empty file and a missing file both give 0.
        return if (file.exists()) file.length() else 0L
    }

    /** Download or read chapter hadith array */
    suspend fun getChapterHadiths(bookId: String, chapter: HadithChapterMeta, onProgress: ((Long, Long) -> Unit)? = null): Result<List<Hadith>> = withContext(Dispatchers.IO) {
        // Any existing non-empty file is read as it is, with no size or hash check.
        val bookFile = File(getHadithDir(), "$bookId/books/${chapter.id}.json")

        // Download if not exists or empty/invalid (e.g. '0 bytes')
        if (!bookFile.exists() || bookFile.length() == 0L) {
            val relPath = "data/hadith/$bookId/books/${chapter.id}.json"
            // A declared size of 0 or less is passed as null, and the caller's onProgress callback
            // is forwarded to the download unchanged.
            val downloadResult = networkClient.downloadToFile(
                relativePath = relPath,
                targetFile = bookFile,
                expectedBytes = if (chapter.bytes > 0) chapter.bytes else null,
                onProgress = onProgress
            )
            if (downloadResult.isFailure) {
                return@withContext Result.failure(downloadResult.exceptionOrNull() ?: Exception("Bölüm indirilemedi."))
            }
        }

        // Reading or parsing can throw as well as return a failure. Both paths delete the file so
        // that the next call downloads it again.
        val parsed = try {
            JsonParser.parseChapterHadiths(bookFile.readText())
        } catch (e: Exception) {
            // File exists but contains garbage/unreadable content
            bookFile.delete()
            return@withContext Result.failure(Exception("Dosya okunamadı: ${e.message}", e))
        }

        if (parsed.isFailure) {
            // File is invalid/garbage, delete it so user can retry fresh
            bookFile.delete()
            return@withContext Result.failure(parsed.exceptionOrNull() ?: Exception("Hadis dosyası bozuk olduğundan silindi. Lütfen tekrar indirin."))
        }

        parsed
    }

    // ================= OFFLINE DOWNLOAD MANAGEMENT =================

    /** Scans offline storage and returns list of downloaded chapter JSON files */
    suspend fun getAllDownloadedChapters(): List<DownloadedChapterInfo> = withContext(Dispatchers.IO) {
        val results = mutableListOf<DownloadedChapterInfo>()

        // Only books listed in KUTUB_I_SITTE_BOOKS are scanned; folders for other book ids are
        // ignored.
        KUTUB_I_SITTE_BOOKS.forEach { book ->
            val bookDir = File(getHadithDir(), "${book.id}/books")
            if (bookDir.exists() && bookDir.isDirectory) {
                // listFiles returns null on an I/O error, which is treated here as an empty
                // folder.
                val files = bookDir.listFiles { f -> f.extension == "json" } ?: emptyArray()
                // Files whose names are not whole numbers, such as notes.json, are skipped by the
                // return@forEach below.
                files.forEach { file ->
                    val id = file.nameWithoutExtension.toIntOrNull() ?: return@forEach
                    // Lookup name from book index cache if available
                    val name = getChapterTitle(book.id, id)
                    // hadithCount comes only from an index already held in cachedIndexes. It is 0
                    // when that index is not loaded or does not list the chapter.
                    results.add(
                        DownloadedChapterInfo(
                            bookId = book.id,
                            bookTitleTr = book.titleTr,
                            chapterId = id,
                            chapterName = name,
                            fileSizeBytes = file.length(),
                            hadithCount = cachedIndexes[book.id]?.books?.find { it.id == id }?.count ?: 0
                        )
                    )
                }
            }
        }
        // Sorted by book id as text and then by chapter number as an integer, so chapter 10
        // follows chapter 9 within a book.
        results.sortedWith(compareBy({ it.bookId }, { it.chapterId }))
    }

    /**
     * Names come only from in-memory indexes; this method never reads the disk or the network.
     */
    internal fun getChapterTitle(bookId: String, chapterId: Int): String {
        val idx = cachedIndexes[bookId]
        val meta = idx?.books?.find { it.id == chapterId }
        // Buhari'nin 0 numaralı bölümü "Diğer rivayetler" olarak gösterilir
        return if (meta != null) {
            // Bukhari chapter 0 always gets the fixed label, whether or not an index is loaded.
            if (bookId == "bukhari" && meta.id == 0) "Diğer rivayetler" else meta.name
        } else {
            // fallback name
            if (bookId == "bukhari" && chapterId == 0) "Diğer rivayetler" else "Bölüm $chapterId"
        }
    }

    /**
     * Returns the result of File.delete, which is false when the file cannot be removed; a missing
     * file also gives false.
     */
    suspend fun deleteDownloadedChapter(bookId: String, chapterId: Int): Boolean = withContext(Dispatchers.IO) {
        val file = File(getHadithDir(), "$bookId/books/$chapterId.json")
        if (file.exists()) {
            file.delete()
        } else false
    }

    /**
     * Counts only the files actually removed. The index.json files and the folders themselves are
     * kept.
     */
    suspend fun deleteAllDownloadedChapters(): Int = withContext(Dispatchers.IO) {
        var deletedCount = 0
        KUTUB_I_SITTE_BOOKS.forEach { book ->
            val bookDir = File(getHadithDir(), "${book.id}/books")
            if (bookDir.exists() && bookDir.isDirectory) {
                val files = bookDir.listFiles { f -> f.extension == "json" } ?: emptyArray()
                files.forEach { file ->
                    if (file.delete()) deletedCount++
                }
            }
        }
        deletedCount
    }

    /**
     * Walks the whole hadith folder, so index.json files and any other files under it are counted
     * too, unlike in getDownloadedChaptersCount.
     */
    fun getTotalDownloadedStorageBytes(): Long {
        var total = 0L
        if (getHadithDir().exists()) {
            getHadithDir().walkTopDown().forEach { file ->
                if (file.isFile) total += file.length()
            }
        }
        return total
    }

    /**
     * Counts every .json file in each listed book's books folder, including empty ones that
     * isChapterDownloaded would reject.
     */
    fun getDownloadedChaptersCount(): Int {
        var count = 0
        KUTUB_I_SITTE_BOOKS.forEach { book ->
            val bookDir = File(getHadithDir(), "${book.id}/books")
            if (bookDir.exists() && bookDir.isDirectory) {
                val files = bookDir.listFiles { f -> f.extension == "json" } ?: emptyArray()
                count += files.size
            }
        }
        return count
    }

    /**
     * Downloads all chapters with progress reporting and cancellation.
     */
    suspend fun downloadAllChapters(
        onProgress: (downloaded: Int, total: Int, currentChapterTitle: String) -> Unit,
        isCancelled: () -> Boolean
    ): Result<Int> = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher and passes the same two callbacks to the two-argument
        // downloadAllChapters, with the cancellation check first, and returns its result
        // unchanged.
        return@withContext downloadAllChapters(isCancelled, onProgress)
    }

    // ================= DOĞAL DİL SEARCH =================

    internal val englishToTurkishKeywords = mapOf(
        "prayer" to listOf("namaz", "dua", "salat"),
        "prayers" to listOf("namaz", "dua"),
        "pray" to listOf("namaz", "dua"),
        "fast" to listOf("oruç", "savm"),
        "fasting" to listOf("oruç", "savm", "ramazan"),
        "charity" to listOf("sadaka", "zekat", "infak"),
        "alms" to listOf("sadaka", "zekat"),
        "patience" to listOf("sabır", "sabretmek"),
        "patient" to listOf("sabır"),
        "ablution" to listOf("abdest", "vudu"),
        "wudu" to listOf("abdest"),
        "parents" to listOf("anne", "baba", "ebeveyn", "valideyn"),
        "mother" to listOf("anne", "ana", "valide"),
        "father" to listOf("baba", "peder"),
        "truth" to listOf("doğruluk", "sıdk", "dürüstlük"),
        "honesty" to listOf("dürüstlük", "emanet"),
        "knowledge" to listOf("ilim", "bilgi", "öğrenmek"),
        "intention" to listOf("niyet", "ihlas"),
        "sincerity" to listOf("ihlas", "samimiyet"),
        "mercy" to listOf("merhamet", "rahmet"),
        "merciful" to listOf("merhamet"),
        "forgiveness" to listOf("af", "bağışlanma", "istiğfar", "tevbe"),
        "repentance" to listOf("tevbe", "tövbe", "istiğfar"),
        "paradise" to listOf("cennet", "firdevs"),
        "heaven" to listOf("cennet"),
        "hell" to listOf("cehennem", "nar"),
        "death" to listOf("ölüm", "vefat", "kabir"),
        "grave" to listOf("kabir", "mezar"),
        "sleep" to listOf("uyku", "uyumak"),
        "sleeping" to listOf("uyku", "uyumak"),
        "eating" to listOf("yemek", "yeme", "içme"),
        "food" to listOf("yemek", "taam", "rızık"),
        "water" to listOf("su", "içmek"),
        "drink" to listOf("su", "içmek"),
        "neighbor" to listOf("komşu", "komşuluk"),
        "smile" to listOf("tebessüm", "gülümseme"),
        "greeting" to listOf("selam", "selamlaşma"),
        "peace" to listOf("selam", "huzur"),
        "modesty" to listOf("haya", "edep", "iffet"),
        "morals" to listOf("ahlak", "edep"),
        "manners" to listOf("edep", "adab"),
        "mosque" to listOf("mescid", "cami"),
        "miswak" to listOf("misvak", "diş"),
        "dhikr" to listOf("zikir", "tesbih", "tahmid"),
        "remembrance" to listOf("zikir", "hatırlama"),
        "quran" to listOf("kuran", "kur'an", "ayet"),
        "prophet" to listOf("peygamber", "resulullah", "nebi"),
        "sunnah" to listOf("sünnet", "hadis"),
        "friday" to listOf("cuma", "cum'a"),
        "cleanliness" to listOf("temizlik", "taharet")
    )

    /** 
     * Searches hadiths with optional book, topic and narrator filters.
     */
    suspend fun searchHadiths(
        query: String,
        selectedBookId: String = "Tümü",
        selectedTopic: String = "Tümü",
        selectedNarrator: String = "Tümü"
    ): List<HadithSearchResult> = withContext(Dispatchers.IO) {
        // Passes the repository itself as the first argument, together with the query and the
        // three filters, each of which defaults to "Tümü".
        searchHadiths(this@HadisRepository, query, selectedBookId, selectedTopic, selectedNarrator)
    }

    /** Searches with all filters left at their defaults */
    suspend fun searchDownloadedHadiths(query: String): List<HadithSearchResult> {
        // Book, topic and narrator are left at "Tümü".
        return searchHadiths(query)
    }

    // ================= TRANSLATION =================

    /** Translates hadith text from English to Turkish, cached under a per-hadith key */
    suspend fun translateHadith(hadithText: String, bookId: String, chapterId: Int, hadithNumber: Int): Result<String> {
        // Example: Bukhari chapter 3, hadith 12 gives the key bukhari_3_12_tr.
        // getCachedHadithTranslation builds the same string, so the two formats must change
        // together.
        val cacheKey = "${bookId}_${chapterId}_${hadithNumber}_tr"
        // Source and target languages are fixed to English and Turkish.
        return translationService.translateText(hadithText, cacheKey, "en", "tr")
    }

    fun getCachedHadithTranslation(bookId: String, chapterId: Int, hadithNumber: Int): String? {
        val cacheKey = "${bookId}_${chapterId}_${hadithNumber}_tr"
        // Returns whatever the translation service holds under the key; the result may be null.
        return translationService.getCachedTranslation(cacheKey)
    }

    // ================= APP CUSTOM PREFERENCES =================

    fun getThemeMode(): String {
        // Defaults to "SYSTEM" when no mode has been saved.
        return prefs.getString("theme_mode", "SYSTEM") ?: "SYSTEM"
    }

    fun setThemeMode(mode: String) {
        prefs.edit().putString("theme_mode", mode).apply()
    }

    fun getPresetTheme(): String {
        // Defaults to "GREEN" when no preset has been saved.
        return prefs.getString("preset_theme", "GREEN") ?: "GREEN"
    }

    fun setPresetTheme(presetId: String) {
        prefs.edit().putString("preset_theme", presetId).apply()
    }

    fun getCustomThemeColorHex(): String? {
        return prefs.getString("custom_theme_color_hex", null)
    }

    fun setCustomThemeColorHex(hex: String?) {
        // A null argument removes the key, so getCustomThemeColorHex returns null afterwards
        // rather than a stored value.
        if (hex != null) {
            prefs.edit().putString("custom_theme_color_hex", hex).apply()
        } else {
            prefs.edit().remove("custom_theme_color_hex").apply()
        }
    }

    fun getUserRatingStars(): Int {
        // 0 means no rating has been saved.
        return prefs.getInt("user_rating_stars", 0)
    }

    fun getUserRatingReview(): String {
        return prefs.getString("user_rating_review", "") ?: ""
    }

    fun getUserRatingTags(): String {
        return prefs.getString("user_rating_tags", "") ?: ""
    }

    fun saveUserRating(stars: Int, review: String, tags: String) {
        // The timestamp uses a day.month.year hour:minute pattern with the Turkish locale and is
        // written in the same edit as the rating.
        val currentDate = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale("tr", "TR")).format(Date())
        prefs.edit()
            .putInt("user_rating_stars", stars)
            .putString("user_rating_review", review)
            .putString("user_rating_tags", tags)
            .putString("user_rating_date", currentDate)
            .apply()
    }

    // ================= HELPERS =================

    private fun readAssetString(assetPath: String): String {
        // Opens a bundled asset as UTF-8 and closes the stream through use. A missing asset
        // throws, and among the callers here only getLocalManifestVersion catches that.
        return context.assets.open(assetPath).bufferedReader(Charsets.UTF_8).use { it.readText() }
    }

    /**
     * Both paths are made canonical so that .. segments and symlinks are resolved before the
     * comparison.
     */
    private fun isWithinDir(baseDir: File, file: File): Boolean {
        return try {
            val basePath = baseDir.canonicalFile.path
            val targetPath = file.canonicalFile.path
            // Appending the separator keeps a sibling folder such as files2 from matching a base
            // named files, and the base directory itself returns false.
            targetPath.startsWith(basePath + File.separator)
        } catch (e: Exception) {
            // Any error while resolving the paths counts as being outside the directory.
            false
        }
    }
}
