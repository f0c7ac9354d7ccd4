/*
 * Turns JSON text into the app's model objects: lists of Ayet, Dua, Sunnet and Hadith, a per-day
 * map of hadith bundles, a HadithBookIndex and a Manifest. Each public parser is a suspend
 * function that does its work on Dispatchers.Default, trims the input, builds org.json values and
 * reads fields with opt getters, so missing keys take defaults rather than failing. Any Exception
 * thrown while parsing, such as malformed JSON or a top-level value of the wrong kind, is caught
 * and returned as Result.failure wrapping an IllegalArgumentException that keeps the cause. Array
 * elements that are not JSON objects are skipped without error. The object holds no state, so its
 * methods can be called in any order and concurrently.
 */
package com.example.data.parser

import com.example.data.model.Ayet
import com.example.data.model.DailyDhikr
import com.example.data.model.DailyWisdom
import com.example.data.model.Dua
import com.example.data.model.GradeInfo
import com.example.data.model.Hadith
import com.example.data.model.HadithBookIndex
import com.example.data.model.HadithChapterMeta
import com.example.data.model.KutubDailyHadith
import com.example.data.model.Manifest
import com.example.data.model.ManifestFile
import com.example.data.model.Sunnet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object JsonParser {

    /**
     * Ayet Meali Günlük Dizisi JSON Ayrıştırıcı
     */
    suspend fun parseAyetler(jsonString: String): Result<List<Ayet>> = withContext(Dispatchers.Default) {
        // The try expression's value is the result of withContext, so callers get a Result and
        // never an exception thrown from the parsing code.
        try {
            val jsonClean = jsonString.trim()
            val ayetList = mutableListOf<Ayet>()

            // Accepts either a bare array or an object that wraps the array under "ayetler". An
            // object without that key gives an empty array, so "{}" yields a successful empty list
            // rather than a failure.
            val jsonArray = if (jsonClean.startsWith("{")) {
                val obj = JSONObject(jsonClean)
                obj.optJSONArray("ayetler") ?: JSONArray()
            } else {
                JSONArray(jsonClean)
            }

            // The fallback for gun is the element's position plus one, counting skipped elements.
            // For example, if element 0 is a number and element 1 is an object without gun, that
            // Ayet gets gun = 2.
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.optJSONObject(i) ?: continue
                ayetList.add(
                    Ayet(
                        gun = obj.optInt("gun", i + 1),
                        global_ayet_no = obj.optInt("global_ayet_no", 0),
                        sure_no = obj.optInt("sure_no", 0),
                        sure_adi_arapca = obj.optString("sure_adi_arapca", ""),
                        sure_adi_turkce = obj.optString("sure_adi_turkce", ""),
                        ayet_no = obj.optInt("ayet_no", 0),
                        referans = obj.optString("referans", ""),
                        arapca = obj.optString("arapca", ""),
                        turkce_meal = obj.optString("turkce_meal", ""),
                        arapca_kaynak = obj.optString("arapca_kaynak", ""),
                        turkce_meal_kaynagi = obj.optString("turkce_meal_kaynagi", "")
                    )
                )
            }
            Result.success(ayetList)
        } catch (e: Exception) {
            Result.failure(IllegalArgumentException("Ayetler JSON ayrıştırma hatası: ${e.message}", e))
        }
    }

    /**
     * Dua Günlük Dizisi JSON Ayrıştırıcı
     */
    suspend fun parseDualar(jsonString: String): Result<List<Dua>> = withContext(Dispatchers.Default) {
        try {
            val jsonClean = jsonString.trim()
            val duaList = mutableListOf<Dua>()
            // Unlike parseAyetler, this needs a top-level array. Input such as "{...}" makes the
            // JSONArray constructor throw, and that becomes a failure.
            val jsonArray = JSONArray(jsonClean)

            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.optJSONObject(i) ?: continue
                duaList.add(
                    Dua(
                        gun = obj.optInt("gun", i + 1),
                        arapca = obj.optString("arapca", ""),
                        latin_okunus = obj.optString("latin_okunus", ""),
                        turkce_anlam = obj.optString("turkce_anlam", ""),
                        kaynak = obj.optString("kaynak", ""),
                        numara = obj.optString("numara", "")
                    )
                )
            }
            Result.success(duaList)
        } catch (e: Exception) {
            Result.failure(IllegalArgumentException("Dualar JSON ayrıştırma hatası: ${e.message}", e))
        }
    }

    /**
     * Sünnet Uygulaması Günlük Dizisi JSON Ayrıştırıcı
     */
    suspend fun parseSunnetler(jsonString: String): Result<List<Sunnet>> = withContext(Dispatchers.Default) {
        try {
            val jsonClean = jsonString.trim()
            val sunnetList = mutableListOf<Sunnet>()
            // Needs a top-level array, as in parseDualar. A missing gun falls back to the
            // element's position plus one.
            val jsonArray = JSONArray(jsonClean)

            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.optJSONObject(i) ?: continue
                sunnetList.add(
                    Sunnet(
                        gun = obj.optInt("gun", i + 1),
                        baslik = obj.optString("baslik", ""),
                        sunnet_uygulamasi = obj.optString("sunnet_uygulamasi", ""),
                        hadis_metni = obj.optString("hadis_metni", ""),
                        kaynak_adi = obj.optString("kaynak_adi", ""),
                        bolum = obj.optString("bolum", ""),
                        hadis_numarasi = obj.optString("hadis_numarasi", ""),
                        derece = obj.optString("derece", "")
                    )
                )
            }
            Result.success(sunnetList)
        } catch (e: Exception) {
            Result.failure(IllegalArgumentException("Sünnetler JSON ayrıştırma hatası: ${e.message}", e))
        }
    }

    /**
     * One day's content keyed by day. Every field is non-null because the entry helpers below
     * replace a missing object with a default instance.
     */
    data class DailyKutubBundle(
        val day: Int,
        val bukhari: KutubDailyHadith,
        val muslim: KutubDailyHadith,
        val tirmidhi: KutubDailyHadith,
        val abudawud: KutubDailyHadith,
        val nasai: KutubDailyHadith,
        val ibnmajah: KutubDailyHadith,
        val dhikr: DailyDhikr,
        val wisdom: DailyWisdom
    )

    /**
     * Returns the no-argument KutubDailyHadith when the key is absent or not an object. The
     * per-field fallbacks here, such as the topic and grade strings, apply only when the object
     * exists. An absent object and an empty {} can therefore produce different values.
     */
    private fun parseHadithEntry(obj: JSONObject?): KutubDailyHadith {
        if (obj == null) return KutubDailyHadith()
        return KutubDailyHadith(
            bookId = obj.optString("bookId", ""),
            bookTitleTr = obj.optString("bookTitleTr", ""),
            hadithNo = obj.optInt("hadithNo", 0),
            chapterName = obj.optString("chapterName", ""),
            narrator = obj.optString("narrator", ""),
            textAr = obj.optString("textAr", ""),
            textTr = obj.optString("textTr", ""),
            topic = obj.optString("topic", "Sünnet & Ahlak"),
            grade = obj.optString("grade", "Sahîh")
        )
    }

    /**
     * As with parseHadithEntry: a missing object yields the no-argument DailyDhikr. A present but
     * empty object is filled with the literal texts below, field by field.
     */
    private fun parseDhikrEntry(obj: JSONObject?): DailyDhikr {
        if (obj == null) return DailyDhikr()
        return DailyDhikr(
            title = obj.optString("title", "Subhânallâhi ve bi-hamdihî"),
            arabic = obj.optString("arabic", "سُبْحَانَ اللَّهِ وَبِحَمْدِهِ"),
            latin = obj.optString("latin", "Subhânallâhi ve bi-hamdihî"),
            meaning = obj.optString("meaning", "Allah'ı noksan sıfatlardan tenzih eder, O'na hamd ederim."),
            virtue = obj.optString("virtue", "Kim günde 100 defa söylerse günahları bağışlanır."),
            count = obj.optString("count", "100 Defa"),
            source = obj.optString("source", "Buhârî, Daavât 65")
        )
    }

    /**
     * A null object gives the no-argument DailyWisdom. Otherwise each missing field takes the
     * literal fallback written here.
     */
    private fun parseWisdomEntry(obj: JSONObject?): DailyWisdom {
        if (obj == null) return DailyWisdom()
        return DailyWisdom(
            title = obj.optString("title", "İstikamet & İhlas"),
            quote = obj.optString("quote", "«Amellerin en hayırlısı, az da olsa devamlı olanıdır.»"),
            explanation = obj.optString("explanation", "Sünnet-i Seniyye'yi hayatımıza yerleştirmek küçük adımlarla başlar."),
            source = obj.optString("source", "Hadis-i Şerif Şerhi")
        )
    }

    /**
     * Günlük Kütüb Paketi JSON Ayrıştırıcı
     */
    suspend fun parseKutubDailyMap(jsonString: String): Result<Map<Int, DailyKutubBundle>> = withContext(Dispatchers.Default) {
        try {
            val map = mutableMapOf<Int, DailyKutubBundle>()
            // Needs a top-level array. Elements that are not objects are skipped and add no day.
            val jsonArray = JSONArray(jsonString.trim())

            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.optJSONObject(i) ?: continue
                // A missing day uses the position plus one. Duplicate days overwrite: two elements
                // both with day 5 leave a single key 5 holding the later bundle.
                val day = obj.optInt("day", i + 1)
                map[day] = DailyKutubBundle(
                    day = day,
                    bukhari = parseHadithEntry(obj.optJSONObject("bukhari")),
                    muslim = parseHadithEntry(obj.optJSONObject("muslim")),
                    tirmidhi = parseHadithEntry(obj.optJSONObject("tirmidhi")),
                    abudawud = parseHadithEntry(obj.optJSONObject("abudawud")),
                    nasai = parseHadithEntry(obj.optJSONObject("nasai")),
                    ibnmajah = parseHadithEntry(obj.optJSONObject("ibnmajah")),
                    dhikr = parseDhikrEntry(obj.optJSONObject("dhikr")),
                    wisdom = parseWisdomEntry(obj.optJSONObject("wisdom"))
                )
            }
            // mutableMapOf keeps insertion order, so iterating the map follows the array order,
            // except that a day rewritten by a duplicate keeps the slot of its first insertion.
            Result.success(map)
        } catch (e: Exception) {
            Result.failure(IllegalArgumentException("Kutub Günlük JSON ayrıştırma hatası: ${e.message}", e))
        }
    }

    /**
     * Alt Bölüm/Kitap İndeks JSON Ayrıştırıcı
     */
    suspend fun parseBookIndex(jsonString: String): Result<HadithBookIndex> = withContext(Dispatchers.Default) {
        try {
            val jsonClean = jsonString.trim()
            // Needs a top-level object, since the index is a header plus a "books" array. An array
            // input throws and is reported as a failure.
            val obj = JSONObject(jsonClean)
            val id = obj.optString("id", "")
            val name = obj.optString("name", "")
            val total = obj.optInt("total", 0)
            // A missing "books" key, or one that is not an array, gives an index with an empty
            // books list and still succeeds.
            val booksArray = obj.optJSONArray("books") ?: JSONArray()

            val books = mutableListOf<HadithChapterMeta>()
            for (i in 0 until booksArray.length()) {
                // Non-object entries are dropped, so books can be shorter than the array and need
                // not match total, which is copied as given.
                val bObj = booksArray.optJSONObject(i) ?: continue
                books.add(
                    HadithChapterMeta(
                        id = bObj.optInt("id", 0),
                        name = bObj.optString("name", ""),
                        count = bObj.optInt("count", 0),
                        file = bObj.optString("file", ""),
                        bytes = bObj.optLong("bytes", 0L)
                    )
                )
            }

            Result.success(
                HadithBookIndex(
                    id = id,
                    name = name,
                    total = total,
                    books = books
                )
            )
        } catch (e: Exception) {
            Result.failure(IllegalArgumentException("Hadis İndeks JSON ayrıştırma hatası: ${e.message}", e))
        }
    }

    /**
     * Detaylı Hadis Bölümü / Konu JSON Ayrıştırıcı
     */
    suspend fun parseChapterHadiths(jsonString: String): Result<List<Hadith>> = withContext(Dispatchers.Default) {
        try {
            val jsonClean = jsonString.trim()
            val hadithList = mutableListOf<Hadith>()
            // Needs a top-level array of hadith objects.
            val jsonArray = JSONArray(jsonClean)

            for (i in 0 until jsonArray.length()) {
                val hObj = jsonArray.optJSONObject(i) ?: continue
                // A missing "grades" key or a non-array value leaves gradesList empty. Inside the
                // array, elements that are not objects are skipped.
                val gradesArray = hObj.optJSONArray("grades")
                val gradesList = mutableListOf<GradeInfo>()

                if (gradesArray != null) {
                    for (j in 0 until gradesArray.length()) {
                        val gObj = gradesArray.optJSONObject(j) ?: continue
                        gradesList.add(
                            GradeInfo(
                                name = gObj.optString("name", ""),
                                grade = gObj.optString("grade", "")
                            )
                        )
                    }
                }

                // Missing or JSON null "ar" stays null
                val arValue = if (hObj.has("ar") && !hObj.isNull("ar")) hObj.opt("ar")?.toString() else null

                // ar comes from toString on the raw value, so a number or nested value under "ar"
                // is stored as its JSON text, not dropped.
                hadithList.add(
                    Hadith(
                        n = hObj.optInt("n", 0),
                        ar = arValue,
                        text = hObj.optString("text", ""),
                        h = hObj.optInt("h", 0),
                        book = hObj.optInt("book", 0),
                        grades = gradesList
                    )
                )
            }
            // Numeric fields n, h and book default to 0 when absent, so a 0 there cannot be told
            // apart from a missing key.
            Result.success(hadithList)
        } catch (e: Exception) {
            Result.failure(IllegalArgumentException("Hadis Bölümü JSON ayrıştırma hatası: ${e.message}", e))
        }
    }

    /**
     * Sürüm Manifesti Ayrıştırıcı
     */
    suspend fun parseManifest(jsonString: String): Result<Manifest> = withContext(Dispatchers.Default) {
        try {
            val jsonClean = jsonString.trim()
            // Needs a top-level object. Missing name and updated become empty strings, and a
            // missing version becomes 0.
            val obj = JSONObject(jsonClean)
            val name = obj.optString("name", "")
            val version = obj.optInt("version", 0)
            val updated = obj.optString("updated", "")
            // A missing or non-array "files" value yields a manifest with no files and still
            // succeeds.
            val filesArray = obj.optJSONArray("files") ?: JSONArray()

            val fileList = mutableListOf<ManifestFile>()
            for (i in 0 until filesArray.length()) {
                // Each file's sha256 is copied as text. An entry without it gets an empty string,
                // and bytes and count default to 0.
                val fObj = filesArray.optJSONObject(i) ?: continue
                fileList.add(
                    ManifestFile(
                        path = fObj.optString("path", ""),
                        count = fObj.optInt("count", 0),
                        bytes = fObj.optLong("bytes", 0L),
                        sha256 = fObj.optString("sha256", "")
                    )
                )
            }

            Result.success(
                Manifest(
                    name = name,
                    version = version,
                    updated = updated,
                    files = fileList
                )
            )
        } catch (e: Exception) {
            // The message names the manifest so that failures from the different parsers can be
            // told apart, and the original exception stays attached as the cause.
            Result.failure(IllegalArgumentException("Manifest JSON ayrıştırma hatası: ${e.message}", e))
        }
    }
}
