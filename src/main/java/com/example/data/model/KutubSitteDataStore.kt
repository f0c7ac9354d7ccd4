/*
 * Holds a fixed catalogue of twenty-six hadith records, each carried in Turkish, Arabic and
 * English together with its collection, book and chapter location, hadith number, topic, narrator
 * and grade, plus three lookup lists whose string values line up with fields of those records.
 * Everything is built once, when the singleton object is first accessed, and every member is a
 * val, so all callers share the same list instances for the life of the process. The lookup lists
 * are tied to the records only by equal strings, so a value changed in one place has to be changed
 * in the other to keep them matching. Each lookup list opens with "Tümü", which no record carries
 * in any field.
 */
package com.example.data.model

/**
 * Static in-memory store of hadith entries from the six canonical collections,
 * together with the topic, narrator and book lists used for filtering.
 */
public object KutubSitteDataStore {

    /**
     * Records are grouped under section markers for the six collections, followed by a mixed tail
     * of Buhârî, Müslim and Tirmizî records, so list position follows neither collection nor
     * hadith number. Per bookKey: bukhari 10, muslim 5, tirmidhi 5, and 2 each for abudawud, nasai
     * and ibnmajah. The book text is identical across records sharing a bookKey, and every text
     * field is non-empty. bookNumber repeats within a collection (tirmidhi 27 holds 2003 and
     * 1956), while bookKey plus hadithNumber is distinct for every record here. grade is "Sahih"
     * everywhere except "Hasan" on ibnmajah 4101.
     */
    public val entries: List<KutubHadithEntry> = listOf(
        // --- 1. Sahih-i Buhari ---
        KutubHadithEntry(
            bookKey = "bukhari",
            book = "Sahîh-i Buhârî",
            bookNumber = 1,
            chapter = "Bed'ü'l-Vahy (Vahyin Başlangıcı)",
            hadithNumber = 1,
            topic = "İman & Niyet",
            narrator = "Hz. Ömer bin Hattâb (r.a.)",
            textTr = "Ameller ancak niyetlere göredir. Herkese ancak niyet ettiği şey vardır. Kimin hicreti Allah'a ve Resûlü'ne ise, hicreti Allah'a ve Resûlü'nedir.",
            textAr = "إِنَّمَا الأَعْمَالُ بِالنِّيَّاتِ، وَإِنَّمَا لِكُلِّ امْرِئٍ مَا نَوَى، فَمَنْ كَانَتْ هِجْرَتُهُ إِلَى اللَّهِ وَرَسُولِهِ فَهِجْرَتُهُ إِلَى اللَّهِ وَرَسُولِهِ",
            textEn = "Actions are according to intentions, and everyone will get what was intended. Whoever migrates for Allah and His Messenger, his migration is for Allah and His Messenger.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "bukhari",
            book = "Sahîh-i Buhârî",
            bookNumber = 3,
            chapter = "Kitâbü'l-İlim (İlim)",
            hadithNumber = 67,
            topic = "İlim & Hikmet",
            narrator = "Hz. Enes bin Mâlik (r.a.)",
            textTr = "Kolaylaştırınız, zorlaştırmayınız; müjdeleyiniz, nefret ettirmeyiniz.",
            textAr = "يَسِّرُوا وَلاَ تُعَسِّرُوا، وَبَشِّرُوا وَلاَ تُنَفِّرُوا",
            textEn = "Facilitate things to people, and do not make it hard for them; give them good tidings and do not repel them.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "bukhari",
            book = "Sahîh-i Buhârî",
            bookNumber = 78,
            chapter = "Kitâbü'l-Edeb (Güzel Ahlak)",
            hadithNumber = 6011,
            topic = "Sünnet & Ahlak",
            narrator = "Hz. Ebû Hureyre (r.a.)",
            textTr = "Kim Allah'a ve ahiret gününe iman ediyorsa ya hayır söylesin ya da sussun. Kim Allah'a ve ahiret gününe iman ediyorsa komşusuna ikram etsin. Kim Allah'a ve ahiret gününe iman ediyorsa misafirine ikram etsin.",
            textAr = "مَنْ كَانَ يُؤْمِنُ بِاللَّهِ وَالْيَوْمِ الآخِرِ فَلْيَقُلْ خَيْرًا أَوْ لِيَصْمُتْ، وَمَنْ كَانَ يُؤْمِنُ بِاللَّهِ وَالْيَوْمِ الآخِرِ فَلاَ يُؤْذِ جَارَهُ، وَمَنْ كَانَ يُؤْمِنُ بِاللَّهِ وَالْيَوْمِ الآخِرِ فَلْيُكْرِمْ ضَيْفَهُ",
            textEn = "Whoever believes in Allah and the Last Day should speak good or remain silent. Whoever believes in Allah and the Last Day should be hospitable to his guest.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "bukhari",
            book = "Sahîh-i Buhârî",
            bookNumber = 66,
            chapter = "Kitâbü Fezâili'l-Kur'ân (Kur'an Faziletleri)",
            hadithNumber = 5027,
            topic = "İlim & Hikmet",
            narrator = "Hz. Osmân bin Affân (r.a.)",
            textTr = "Sizin en hayırlınız Kur'an'ı öğrenen ve öğretendir.",
            textAr = "خَيْرُكُمْ مَنْ تَعَلَّمَ الْقُرْآنَ وَعَلَّمَهُ",
            textEn = "The best among you are those who learn the Quran and teach it.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "bukhari",
            book = "Sahîh-i Buhârî",
            bookNumber = 24,
            chapter = "Kitâbü'z-Zekât (Zekat ve Sadaka)",
            hadithNumber = 1413,
            topic = "Zekat & Sadaka",
            narrator = "Adiy bin Hâtim (r.a.)",
            textTr = "Yarım hurma ile de olsa kendinizi cehennem ateşinden koruyun. Bunu da bulamayan güzel bir tatlı söz ile korunsun.",
            textAr = "اتَّقُوا النَّارَ وَلَوْ بِشِقِّ تَمْرَةٍ، فَمَنْ لَمْ يَجِدْ فَبِكَلِمَةٍ طَيِّبَةٍ",
            textEn = "Save yourselves from Hellfire even by giving half a date in charity, and if not possible, then by speaking a good word.",
            grade = "Sahih"
        ),
        // --- 2. Sahih-i Muslim ---
        KutubHadithEntry(
            bookKey = "muslim",
            book = "Sahîh-i Müslim",
            bookNumber = 1,
            chapter = "Kitâbü'l-Îmân (İman)",
            hadithNumber = 54,
            topic = "İman & Akide",
            narrator = "Hz. Ebû Hureyre (r.a.)",
            textTr = "İman etmedikçe cennete giremezsiniz; birbirinizi sevmedikçe de kamil manada iman etmiş olmazsınız. Size yaptığınızda birbirinizi seveceğiniz bir şeyi haber vereyim mi? Aranızda selâmı yayınız!",
            textAr = "لاَ تَدْخُلُونَ الْجَنَّةَ حَتَّى تُؤْمِنُوا وَلاَ تُؤْمِنُوا حَتَّى تَحَابُّوا، أَوَلاَ أَدُلُّكُمْ عَلَى شَيْءٍ إِذَا فَعَلْتُمُوهُ تَحَابَبْتُمْ؟ أَفْشُوا السَّلاَمَ بَيْنَكُمْ",
            textEn = "You will not enter Paradise until you believe, and you will not believe until you love one another. Shall I tell you something which if you do, you will love one another? Spread peace (salam) among you.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "muslim",
            book = "Sahîh-i Müslim",
            bookNumber = 4,
            chapter = "Kitâbü's-Salât (Namaz)",
            hadithNumber = 482,
            topic = "Namaz & İbadet",
            narrator = "Hz. Ebû Hureyre (r.a.)",
            textTr = "Kulun Rabbine en yakın olduğu an, secde anıdır. O halde secdede çokça dua ediniz.",
            textAr = "أَقْرَبُ مَا يَكُونُ الْعَبْدُ مِنْ رَبِّهِ وَهُوَ سَاجِدٌ، فَأَكْثِرُوا الدُّعَاءَ",
            textEn = "A servant is nearest to his Lord while in prostration, so make abundant supplication.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "muslim",
            book = "Sahîh-i Müslim",
            bookNumber = 2,
            chapter = "Kitâbü't-Tahâret (Temizlik)",
            hadithNumber = 223,
            topic = "Sünnet & Ahlak",
            narrator = "Ebû Mâlik el-Eş'arî (r.a.)",
            textTr = "Temizlik imanın yarısıdır. 'Elhamdülillah' mizanı doldurur. 'Sübhanallah ve elhamdülillah' ise yerle gök arasını doldurur.",
            textAr = "الطُّهُورُ شَطْرُ الإِيمَانِ، وَالْحَمْدُ لِلَّهِ تَمْلأُ الْمِيزَانَ، وَسُبْحَانَ اللَّهِ وَالْحَمْدُ لِلَّهِ تَمْلآنِ أَوْ تَمْلأُ مَا بَيْنَ السَّمَاوَاتِ وَالأَرْضِ",
            textEn = "Cleanliness is half of faith and 'Al-Hamdu Lillah' fills the scale, and 'Subhan Allah and Al-Hamdu Lillah' fill what is between the heavens and the earth.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "muslim",
            book = "Sahîh-i Müslim",
            bookNumber = 48,
            chapter = "Kitâbü'z-Zikr ve'd-Duâ (Zikir ve Dua)",
            hadithNumber = 2699,
            topic = "Dua & Zikir",
            narrator = "Hz. Ebû Hureyre (r.a.)",
            textTr = "Kim bir müminin dünyadaki bir sıkıntısını giderirse, Allah da onun kıyamet günündeki bir sıkıntısını giderir. Kul kardeşinin yardımında olduğu sürece Allah da kulunun yardımındadır.",
            textAr = "مَنْ نَفَّسَ عَنْ مُؤْمِنٍ كُرْبَةً مِنْ كُرَبِ الدُّنْيَا نَفَّسَ اللَّهُ عَنْهُ كُرْبَةً مِنْ كُرَبِ يَوْمِ الْقِيَامَةِ، وَاللَّهُ فِي عَوْنِ الْعَبْدِ مَا كَانَ الْعَبْدُ فِي عَوْنِ أَخِيهِ",
            textEn = "Whoever relieves a believer of a distress from the distresses of this world, Allah will relieve him of a distress from the distresses of the Day of Resurrection.",
            grade = "Sahih"
        ),
        // --- 3. Sunen-i Tirmizi ---
        KutubHadithEntry(
            bookKey = "tirmidhi",
            book = "Sünen-i Tirmizî",
            bookNumber = 27,
            chapter = "Kitâbü'l-Birr ve's-Sıla (İyilik ve Sıla-i Rahim)",
            hadithNumber = 2003,
            topic = "Sünnet & Ahlak",
            narrator = "Hz. Ebû'd-Derdâ (r.a.)",
            textTr = "Kıyamet gününde müminin mizanında en ağır basacak şey, güzel ahlaktır. Allah Teâlâ çirkin ve kaba söz söyleyen kimselere buğzeder.",
            textAr = "مَا مِنْ شَيْءٍ أَثْقَلُ فِي مِيزَانِ الْمُؤْمِنِ يَوْمَ الْقِيَامَةِ مِنْ حُسْنِ الْخُلُقِ، وَإِنَّ اللَّهَ لَيُبْغِضُ الْفَاحِشَ الْبَذِيءَ",
            textEn = "Nothing is heavier on the scale of a believer on the Day of Resurrection than good character. Allah dislikes the foul-mouthed person.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "tirmidhi",
            book = "Sünen-i Tirmizî",
            bookNumber = 27,
            chapter = "Kitâbü'l-Birr ve's-Sıla",
            hadithNumber = 1956,
            topic = "Sünnet & Ahlak",
            narrator = "Hz. Ebû Zer (r.a.)",
            textTr = "Kardeşinin yüzüne tebessüm etmen senin için bir sadakadır. İyiliği emredip kötülükten sakındırman sadakadır. Yolunu kaybedene yol göstermen sadakadır.",
            textAr = "تَبَسُّمُكَ فِي وَجْهِ أَخِيكَ لَكَ صَدَقَةٌ، وَأَمْرُكَ بِالْمَعْرُوفِ وَنَهْيُكَ عَنِ الْمُنْكَرِ صَدَقَةٌ",
            textEn = "Your smiling in the face of your brother is charity for you, your commanding the good and forbidding the wrong is charity.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "tirmidhi",
            book = "Sünen-i Tirmizî",
            bookNumber = 48,
            chapter = "Kitâbü'd-Deavât (Dualar)",
            hadithNumber = 3371,
            topic = "Dua & Zikir",
            narrator = "Hz. Nu'mân bin Beşîr (r.a.)",
            textTr = "Dua ibadetin ta kendisidir. Zira Rabbiniz: 'Bana dua edin, size icabet edeyim' buyurmuştur.",
            textAr = "الدُّعَاءُ هُوَ الْعِبَادَةُ، ثُمَّ قَرَأَ: {وَقَالَ رَبُّكُمُ ادْعُونِي أَسْتَجِبْ لَكُمْ}",
            textEn = "Supplication is worship itself. Then he recited: 'And your Lord said: Call upon Me; I will respond to you.'",
            grade = "Sahih"
        ),
        // --- 4. Sunen-i Ebu Davud ---
        KutubHadithEntry(
            bookKey = "abudawud",
            book = "Sünen-i Ebû Dâvûd",
            bookNumber = 43,
            chapter = "Kitâbü'l-Edeb (Edeb)",
            hadithNumber = 4941,
            topic = "Sünnet & Ahlak",
            narrator = "Abdullah bin Amr (r.a.)",
            textTr = "Merhamet edenlere Rahmân olan Allah da merhamet eder. Yeryüzündekilere merhamet ediniz ki, göktekiler de size merhamet etsin.",
            textAr = "الرَّاحِمُونَ يَرْحَمُهُمُ الرَّحْمَنُ، ارْحَمُوا مَنْ فِي الأَرْضِ يَرْحَمْكُمْ مَنْ فِي السَّمَاءِ",
            textEn = "The merciful will be shown mercy by the Most Merciful. Be merciful to those on earth and the One in the heavens will have mercy upon you.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "abudawud",
            book = "Sünen-i Ebû Dâvûd",
            bookNumber = 1,
            chapter = "Kitâbü't-Tahâret (Temizlik)",
            hadithNumber = 46,
            topic = "Sünnet & Ahlak",
            narrator = "Hz. Âişe (r.a.)",
            textTr = "Misvak ağzı temizler, Rabbin rızasını kazandırır.",
            textAr = "السِّوَاكُ مَطْهَرَةٌ لِلْفَمِ مَرْضَاةٌ لِلرَّبِّ",
            textEn = "The miswak cleanses the mouth and pleases the Lord.",
            grade = "Sahih"
        ),
        // --- 5. Sunen-i Nesai ---
        KutubHadithEntry(
            bookKey = "nasai",
            book = "Sünen-i Nesâî",
            bookNumber = 22,
            chapter = "Kitâbü's-Sıyâm (Oruç)",
            hadithNumber = 2217,
            topic = "Oruç & Ramazan",
            narrator = "Ebû Ümâme (r.a.)",
            textTr = "Oruca sımsıkı sarıl; çünkü orucun dengi ve benzeri bir ibadet yoktur.",
            textAr = "عَلَيْكَ بِالصَّوْمِ فَإِنَّهُ لاَ عِدْلَ لَهُ",
            textEn = "Observe fasting, for there is nothing equal to it.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "nasai",
            book = "Sünen-i Nesâî",
            bookNumber = 5,
            chapter = "Kitâbü's-Salât",
            hadithNumber = 463,
            topic = "Namaz & İbadet",
            narrator = "Hz. Enes bin Mâlik (r.a.)",
            textTr = "Gözümün aydınlığı namazda kılındı.",
            textAr = "وَجُعِلَتْ قُرَّةُ عَيْنِي فِي الصَّلاَةِ",
            textEn = "And the delight of my eyes has been made in prayer.",
            grade = "Sahih"
        ),
        // --- 6. Sunen-i İbn Mace ---
        KutubHadithEntry(
            bookKey = "ibnmajah",
            book = "Sünen-i İbn Mâce",
            bookNumber = 1,
            chapter = "El-Mukaddime (Mukaddime)",
            hadithNumber = 224,
            topic = "İlim & Hikmet",
            narrator = "Hz. Enes bin Mâlik (r.a.)",
            textTr = "İlim öğrenmek her Müslümana farzdır.",
            textAr = "طَلَبُ الْعِلْمِ فَرِيضَةٌ عَلَى كُلِّ مُسْلِمٍ",
            textEn = "Seeking knowledge is an obligation upon every Muslim.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "ibnmajah",
            book = "Sünen-i İbn Mâce",
            bookNumber = 37,
            chapter = "Kitâbü'z-Zühd (Zühd)",
            hadithNumber = 4101,
            topic = "Sünnet & Ahlak",
            narrator = "Sehl bin Sa'd (r.a.)",
            textTr = "Dünyaya karşı zahit ol ki Allah seni sevsin. İnsanların elindekine karşı zahit ol (göz dikme) ki insanlar seni sevsin.",
            textAr = "ازْهَدْ فِي الدُّنْيَا يُحِبَّكَ اللَّهُ، وَازْهَدْ فِيمَا فِي أَيْدِي النَّاسِ يُحِبَّكَ النَّاسُ",
            textEn = "Be indifferent towards the world, and Allah will love you. Be indifferent towards what is in the hands of people, and people will love you.",
            grade = "Hasan"
        ),
        // --- Further entries from several collections ---
        KutubHadithEntry(
            bookKey = "bukhari",
            book = "Sahîh-i Buhârî",
            bookNumber = 64,
            chapter = "Kitâbü'l-Megâzî",
            hadithNumber = 4210,
            topic = "İlim & Hikmet",
            narrator = "Hz. Ali (k.v.)",
            textTr = "Allah'a yemin ederim ki senin vesilenle bir tek kişinin hidayete ermesi, senin için kırmızı develerden (dünyanın en kıymetli malından) daha hayırlıdır.",
            textAr = "فَوَاللَّهِ لأَنْ يَهْدِيَ اللَّهُ بِكَ رَجُلاً وَاحِدًا خَيْرٌ لَكَ مِنْ أَنْ يَكُونَ لَكَ حُمْرُ النَّعَمِ",
            textEn = "By Allah, that a single person is guided through you is better for you than possessing the finest red camels.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "bukhari",
            book = "Sahîh-i Buhârî",
            bookNumber = 81,
            chapter = "Kitâbü'r-Rikâk",
            hadithNumber = 6464,
            topic = "Sünnet & Ahlak",
            narrator = "Hz. Âişe (r.a.)",
            textTr = "Allah katında amellerin en sevimlisi, az da olsa devamlı olanıdır.",
            textAr = "أَحَبُّ الأَعْمَالِ إِلَى اللَّهِ أَدْوَمُهَا وَإِنْ قَلَّ",
            textEn = "The most beloved of deeds to Allah are those that are most consistent, even if they are small.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "muslim",
            book = "Sahîh-i Müslim",
            bookNumber = 1,
            chapter = "Kitâbü'l-Îmân",
            hadithNumber = 16,
            topic = "İman & Akide",
            narrator = "Abdullah bin Ömer (r.a.)",
            textTr = "İslâm beş temel üzerine kurulmuştur: Allah'tan başka ilah olmadığına ve Muhammed'in O'nun kulu ve elçisi olduğuna şehâdet etmek, namazı dosdoğru kılmak, zekâtı vermek, Beytullah'ı haccetmek ve Ramazan orucunu tutmak.",
            textAr = "بُنِيَ الإِسْلاَمُ عَلَى خَمْسٍ: شَهَادَةِ أَنْ لاَ إِلَهَ إِلاَّ اللَّهُ وَأَنَّ مُحَمَّدًا رَسُولُ اللَّهِ، وَإِقَامِ الصَّلاَةِ، وَإِيتَاءِ الزَّكَاةِ، وَالْحَجِّ، وَصَوْمِ رَمَضَانَ",
            textEn = "Islam is built upon five pillars: Testifying that there is no deity worthy of worship except Allah and that Muhammad is His Messenger, establishing prayer, giving zakah, pilgrimage to the House, and fasting Ramadan.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "tirmidhi",
            book = "Sünen-i Tirmizî",
            bookNumber = 45,
            chapter = "Kitâbü Fezâili'l-Kur'ân",
            hadithNumber = 2910,
            topic = "İlim & Hikmet",
            narrator = "Abdullah bin Mes'ûd (r.a.)",
            textTr = "Kim Allah'ın Kitabı'ndan bir harf okursa, onun için bir hasene (sevap) vardır. Her hasene de on misliyle mükâfatlandırılır. Ben 'Elif, Lâm, Mîm' bir harftir demiyorum; Elif bir harf, Lâm bir harf, Mîm bir harftir.",
            textAr = "مَنْ قَرَأَ حَرْفًا مِنْ كِتَابِ اللَّهِ فَلَهُ بِهِ حَسَنَةٌ، وَالْحَسَنَةُ بِعَشْرِ أَمْثَالِهَا، لاَ أَقُولُ الم حَرْفٌ، وَلَكِنْ أَلِفٌ حَرْفٌ وَلاَمٌ حَرْفٌ وَمِيمٌ حَرْفٌ",
            textEn = "Whoever recites a letter from the Book of Allah, he will have one good deed, and that deed will be multiplied by ten. I do not say that Alif-Lam-Mim is a letter, but Alif is a letter, Lam is a letter, and Mim is a letter.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "bukhari",
            book = "Sahîh-i Buhârî",
            bookNumber = 19,
            chapter = "Kitâbü't-Teheccüd",
            hadithNumber = 1162,
            topic = "Dua & Zikir",
            narrator = "Câbir bin Abdullah (r.a.)",
            textTr = "Resûlullah (s.a.v.) bize Kur'ân'dan bir sûre öğretir gibi her meselede istihâre etmeyi öğretirdi.",
            textAr = "كَانَ رَسُولُ اللَّهِ صلى الله عليه وسلم يُعَلِّمُنَا الاِسْتِخَارَةَ فِي الأُمُورِ كُلِّهَا كَمَا يُعَلِّمُنَا السُّورَةَ مِنَ الْقُرْآنِ",
            textEn = "The Messenger of Allah (peace be upon him) used to teach us to seek Allah's counsel (istikhara) in all matters just as he taught us a surah from the Quran.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "bukhari",
            book = "Sahîh-i Buhârî",
            bookNumber = 24,
            chapter = "Kitâbü'z-Zekât",
            hadithNumber = 1469,
            topic = "Sünnet & Ahlak",
            narrator = "Ebû Saîd el-Hudrî (r.a.)",
            textTr = "Kim iffetli kalmak isterse Allah onu iffetli kılar. Kim insanlardan bir şey istemezse Allah onu zengin kılar. Kim sabretmeye gayret ederse Allah ona sabır verir. Hiç kimseye sabırdan daha hayırlı ve geniş bir ikram verilmemiştir.",
            textAr = "وَمَنْ يَسْتَعْفِفْ يُعِفَّهُ اللَّهُ، وَمَنْ يَسْتَغْنِ يُغْنِهِ اللَّهُ، وَمَنْ يَتَصَبَّرْ يُصَبِّرْهُ اللَّهُ، وَمَا أُعْطِيَ أَحَدٌ عَطَاءً خَيْرًا وَأَوْسَعَ مِنَ الصَّبْرِ",
            textEn = "Whoever strives to be chaste, Allah will keep him chaste; whoever strives to be self-sufficient, Allah will make him self-sufficient; and no one is given a gift better and more comprehensive than patience.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "tirmidhi",
            book = "Sünen-i Tirmizî",
            bookNumber = 37,
            chapter = "Sıfâtü'l-Kıyâme",
            hadithNumber = 2516,
            topic = "İman & Akide",
            narrator = "Abdullah bin Abbâs (r.a.)",
            textTr = "Ey çocuk! Sana bazı kelimeler öğreteyim: Sen Allah'ın sınırlarını koru ki Allah da seni korusun. Sen Allah'ı gözet ki O'nu önünde bulasın. Bir şey isteyeceksen Allah'tan iste; yardım dileyeceksen Allah'tan yardım dile.",
            textAr = "يَا غُلاَمُ إِنِّي أُعَلِّمُكَ كَلِمَاتٍ: احْفَظِ اللَّهَ يَحْفَظْكَ، احْفَظِ اللَّهَ تَجِدْهُ تُجَاهَكَ، إِذَا سَأَلْتَ فَاسْأَلِ اللَّهَ، وَإِذَا اسْتَعَنْتَ فَاسْتَعِنْ بِاللَّهِ",
            textEn = "O boy! I shall teach you some words: Preserve the bounds of Allah and He will preserve you. Preserve the bounds of Allah and you will find Him before you. If you ask, ask of Allah; if you seek help, seek help from Allah.",
            grade = "Sahih"
        ),
        KutubHadithEntry(
            bookKey = "bukhari",
            book = "Sahîh-i Buhârî",
            bookNumber = 70,
            chapter = "Kitâbü'l-Et'ime (Yemekler)",
            hadithNumber = 5376,
            topic = "Sünnet & Ahlak",
            narrator = "Ömer bin Ebî Seleme (r.a.)",
            textTr = "Yavrucuğum! Besmele çek, sağ elinle ye ve kendi önünden ye.",
            textAr = "يَا غُلاَمُ سَمِّ اللَّهَ، وَكُلْ بِيَمِينِكَ، وَكُلْ مِمَّا يَلِيكَ",
            textEn = "O boy! Mention the Name of Allah, eat with your right hand, and eat from what is near you.",
            grade = "Sahih"
        )
    )

    /**
     * Eight strings, with "Tümü" first and then seven topic labels. Each of the seven equals the
     * topic field of at least one record, character for character, including the ampersand, the
     * spacing around it and the Turkish letters, so a label edited here or in a record stops
     * matching the other unless both change together. Coverage is uneven: "Sünnet & Ahlak" appears
     * on ten records and "İlim & Hikmet" on five, while "Zekat & Sadaka" (bukhari 1413) and "Oruç
     * & Ramazan" (nasai 2217) appear on one record each.
     */
    public val allTopics: List<String> = listOf(
        "Tümü",
        "İman & Akide",
        "Namaz & İbadet",
        "Sünnet & Ahlak",
        "Zekat & Sadaka",
        "Oruç & Ramazan",
        "Dua & Zikir",
        "İlim & Hikmet"
    )

    /**
     * Ten strings, with "Tümü" first and then nine narrator names. Each name equals the narrator
     * field of at least one record exactly, down to the "Hz." prefix where present and the
     * "(r.a.)" or "(k.v.)" suffix, so a variant spelling would match no record. The list is a
     * selection rather than every narrator in the records: names such as Hz. Ömer bin Hattâb or
     * Sehl bin Sa'd occur on records but are not listed. Among the listed names, Hz. Ebû Hureyre
     * has the most records, four (6011, 54, 482, 2699), and Hz. Enes bin Mâlik follows with three.
     */
    public val allNarrators: List<String> = listOf(
        "Tümü",
        "Hz. Ebû Hureyre (r.a.)",
        "Hz. Âişe (r.a.)",
        "Hz. Enes bin Mâlik (r.a.)",
        "Abdullah bin Ömer (r.a.)",
        "Abdullah bin Mes'ûd (r.a.)",
        "Hz. Ali (k.v.)",
        "Abdullah bin Abbâs (r.a.)",
        "Câbir bin Abdullah (r.a.)",
        "Ebû Saîd el-Hudrî (r.a.)"
    )

    /**
     * Each Pair holds a bookKey first and a short display label second. The six keys are exactly
     * the six bookKey values used by the records, in the same order as the collection section
     * markers. The labels are shorter than the records' book text; for example, "bukhari" maps to
     * "Buhârî", while its records carry "Sahîh-i Buhârî", so this label and that text are separate
     * strings. The opening pair has "Tümü" on both sides and equals no record's bookKey.
     */
    public val allBooks: List<Pair<String, String>> = listOf(
        "Tümü" to "Tümü",
        "bukhari" to "Buhârî",
        "muslim" to "Müslim",
        "tirmidhi" to "Tirmizî",
        "abudawud" to "Ebû Dâvûd",
        "nasai" to "Nesâî",
        "ibnmajah" to "İbn Mâce"
    )
}
