package pribemex.dailyyoga.go.weightloss.loseweight.data

import android.content.Context
import android.text.TextUtils
import core.AppContext
import com.cylalor.workouthelper.utils.EditedWorkoutPlanSp
import com.google.gson.avo.WorkoutVo
import com.google.gson.avo.module.WorkoutData
import exercise.ExerciseVo
import helper.WorkoutHelper
import java.math.BigDecimal
import java.math.RoundingMode
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ProgressUtils
import app.strings.StringDecoder
import app.explore.ExploreDataLoader
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ExploreLockPref

object WorkoutCatalog {

    private var lockedMap: MutableMap<Long, Long>? = null

    private fun getLockedMapCached(context: Context): MutableMap<Long, Long> {
        if (lockedMap == null) {
            lockedMap = ExploreLockPref.getLockedMap()
        }
        return lockedMap!!
    }

    /** Readies the catalog for the screens that follow the splash: the unlock times are read once. */
    fun open(context: Context) {
        getLockedMapCached(context)
    }

    fun mapCodeToType(code: Int): Int {
        return when (code) {
            7, 24 -> 0
            0, 10, 11, 25, 26 -> 1
            1 -> 2
            2, 14, 15, 21, 27 -> 3
            3 -> 7
            8, 17 -> 6
            19, 20 -> 5
            4, 9, 12, 13, 16, 18, 28, 29 -> 4
            else -> -1
        }
    }

    @JvmField
    val KEY_FIRST: String = StringDecoder.decode("", "")
    @JvmField
    val KEY_SECOND: String = StringDecoder.decode("", "")
    @JvmField
    val KEY_THIRD: String = StringDecoder.decode("", "")
    @JvmField
    val KEY_FOURTH: String = StringDecoder.decode("", "")
    @JvmField
    val KEY_FIFTH: String = StringDecoder.decode("", "")
    @JvmField
    val KEY_SIXTH: String = StringDecoder.decode("", "")

    private val commonIds: List<Int> = listOf(
        1406, 1408, 1409, 1411, 1413, 1414, 1415, 1418, 1419, 1420, 1421, 1423, 1424,
        1490, 1491, 1492, 1493, 1494, 1495, 1498, 1499, 1501, 1502, 1503, 1504, 1505,
        1506, 1507, 1508, 1509, 1510, 1511, 1512, 1513, 1514, 1515, 1516, 1517, 1518,
        1531, 1532, 1533, 1534, 1535, 1536, 1537, 1538, 1539, 1540, 1541, 1542, 1543,
        1544, 1545, 1546, 1547, 1548, 1549, 1550, 1551, 1552, 1553, 1554, 1555, 1556,
        1557, 1558, 1559, 1560, 1561, 1562, 1563, 1564, 1565, 1566, 1567, 1632, 1633,
        1634, 1635, 1636, 1637, 1638, 1639, 1640, 1641, 1642, 1643, 1644, 1645, 1646,
        1647, 1648, 1649, 1650, 1651, 1652, 1776, 1778, 1779, 289, 290, 291, 292, 293,
        296, 297, 302, 412, 416, 417, 418, 419, 477, 478, 554, 555, 556, 572, 573,
        2757, 2758, 2759, 2760, 2761, 2762, 2763, 2764, 2765, 2766, 2767, 2768, 2769,
        2770, 2771, 2772, 2773, 2774, 2775, 2776, 2777, 2778, 2779, 2780, 2781, 2782,
        2783, 2784, 2785, 2786, 2787, 2788, 2789, 2790, 2791, 2792, 2793, 2794, 2795,
        2796, 100, 121, 535, 562, 563, 721, 1431, 1433, 1436, 1462, 1572, 1573, 1577,
        1584, 1616, 1769, 1800, 1938, 1939, 1942, 1943, 1944, 1945, 1946, 1950,
        3203, 3204, 3205, 3206, 3207, 3208, 3209, 3210, 3211, 3212, 3217, 3218, 3228,
        199, 612, 200, 613, 497, 930, 238, 627, 615, 334, 915, 185, 133, 167, 192,
        492, 363, 263, 588, 589, 48, 420, 421, 1444, 1445, 1941, 608, 609, 539, 1333,
        131, 198, 910, 911, 259, 260, 1422
    )

    private val specialIds: List<Int> = listOf(
        2757, 2758, 2759, 2760, 2761, 2762, 2763, 2764, 2765, 2766, 2767, 2768, 2769,
        2770, 2771, 2772, 2773, 2774, 2775, 2776, 2777, 2778, 2779, 2780, 2781, 2782,
        2783, 2784, 2785, 2786, 2787, 2788, 2789, 2790, 2791, 2792, 2793, 2794, 2795,
        2796, 100, 121, 535, 562, 563, 721, 1431, 1433, 1436, 1462, 1572, 1573, 1577,
        1584, 1616, 1769, 1800, 1938, 1939, 1942, 1943, 1944, 1945, 1946, 1950, 3203,
        3204, 3205, 3206, 3207, 3208, 3209, 3210, 3211, 3212, 3217, 3218, 3228, 199,
        612, 200, 613, 497, 930, 238, 627, 615, 334, 915, 185, 133, 167, 192, 492,
        363, 263, 588, 589, 48, 420, 421, 1444, 1445, 1941, 608, 609, 539, 1333, 131,
        198, 910, 911, 259, 260, 1422
    )

    private val category490Ids = listOf(38L, 37L, 39L, 40L)
    private val category491Ids = listOf(34L, 57L, 58L, 59L, 60L, 61L, 62L, 32L, 33L, 35L, 36L)
    private val category492Ids = listOf(2004L, 41L, 42L, 44L, 43L, 69L, 106L, 75L)
    private val category493Ids = listOf(45L, 2000L, 52L, 70L, 87L, 88L, 46L)
    private val category494Ids = listOf(84L, 85L, 86L, 2006L)
    private val category495Ids = listOf(282L, 283L, 285L, 480L, 640L, 641L, 642L, 261L, 268L, 643L, 251L)
    private val category496Ids = listOf(2005L, 242L, 240L, 293L, 270L, 243L, 247L, 646L)
    private val category497Ids = listOf(284L, 278L, 648L, 649L, 2001L, 650L, 248L)
    private val category813Ids = listOf(969L, 980L, 979L, 1172L, 1173L, 38L, 46L, 35L, 33L, 42L, 106L)
    private val category997Ids = listOf(1176L, 978L, 975L, 39L, 42L, 44L, 43L, 69L)
    private val category815Ids = listOf(976L, 972L, 1111L, 57L, 58L)
    private val category1005Ids = listOf(1338L, 1177L, 971L, 1150L, 1151L, 2000L, 2002L, 87L, 88L)
    private val category817Ids = listOf(1304L, 1125L, 1126L)
    private val category998Ids = listOf(1174L, 1175L, 977L, 973L, 974L, 1152L, 1153L, 59L, 70L, 52L, 60L, 61L, 62L)
    private val category819Ids = listOf(970L, 45L, 75L, 34L, 2004L, 40L)
    private val category820Ids = listOf(1092L, 1094L, 1093L, 1182L, 1183L, 248L, 643L, 268L, 240L, 270L)
    private val category1006Ids = listOf(1154L, 1155L, 282L, 1112L, 283L)
    private val category822Ids = listOf(1338L, 1187L, 1156L, 1157L, 1158L, 2001L, 2003L, 648L, 649L)
    private val category1003Ids = listOf(1184L, 1185L, 1161L, 1162L, 285L, 1160L, 1159L, 278L, 284L, 480L, 641L, 642L)
    private val category824Ids = listOf(1163L, 2007L, 1141L, 1147L, 1148L, 2005L, 1149L)

    private val programIdsSnapshot = mutableListOf<Long>()

    private val categoryWorkoutIds = mutableListOf<Long>()

    private val programIds = mutableListOf<Long>()

    private val category959Ids = listOf(1447L, 1451L, 1455L, 1448L, 1452L, 1456L, 1449L, 1453L, 1457L, 1450L, 1454L)
    private val category994Ids = listOf(1647L, 1649L, 1867L, 1743L, 1651L, 1652L, 1506L, 1507L, 1738L, 1740L, 1737L, 2077L, 2078L, 2079L, 1742L)
    private val workoutIdPool = listOf(955L, 956L, 957L, 958L, 1506L, 1507L, 1647L, 1649L, 1651L, 1652L, 1749L, 1752L, 1753L, 1754L, 1770L, 1771L, 1772L, 1773L, 1774L, 1775L, 1867L, 1868L, 2000L, 2001L, 2002L, 2003L, 2004L, 2005L, 2006L, 2007L, 2020L, 2021L, 2022L, 2077L, 2078L, 2079L, 32L, 33L, 34L, 36L, 52L, 59L, 60L, 61L, 69L, 70L, 87L, 88L, 251L, 261L, 268L, 278L, 284L, 285L, 293L, 480L, 640L, 641L, 648L, 649L, 972L, 1111L, 1112L, 1155L, 1451L, 1457L, 1739L, 1741L, 1744L)
    private val legacyWorkoutIds = listOf(1750L, 1739L, 1741L, 1744L, 51L, 1119L, 281L, 1120L, 175L, 274L, 1146L, 269L)
    private val category995Ids = listOf(1749L, 1770L, 1771L, 1774L, 1772L, 1773L, 1775L)
    private val category996Ids = listOf(1752L, 1753L, 1754L, 1868L)

    init {
        // Fills the program id list once all id lists above are set.
        programIdsSnapshot.clear()
        programIdsSnapshot.addAll(buildProgramIds())
    }

    private val timeMarks: Map<Int, List<Int>> = mapOf(
        1 to listOf(0, 33, 76, 117, 179, 241, 352, 416, 480, 543, 648, 740),
        2 to listOf(0, 44, 86, 149, 212, 324, 387, 450, 529, 634, 740, 831),
        3 to listOf(0, 33, 76, 139, 202, 258, 326, 408, 472, 538, 618, 671, 778, 842, 934),
        4 to listOf(0, 60, 130, 178, 239, 330, 387, 454, 537, 601, 666, 745, 797, 931, 985, 1047),
        5 to listOf(0, 62, 153, 210, 278, 319, 384, 449, 529, 582, 717, 769, 903, 994, 1060),
        6 to listOf(0, 144, 206, 262, 330, 371, 435, 470, 535, 614, 667, 733, 786, 851, 1015, 1106),
        7 to listOf(0, 60, 130, 179, 240, 297, 365, 407, 442, 508, 587, 640, 708, 761, 825, 989, 1082, 1174),
        8 to listOf(0, 145, 197, 243, 305, 396, 454, 513, 582, 623, 688, 755, 809, 876, 929, 995, 1165, 1259),
        9 to listOf(0, 62, 119, 175, 242, 283, 348, 415, 469, 534, 587, 651, 740, 830, 921, 972, 1021, 1080, 1147, 1194, 1283),
        10 to listOf(0, 42, 118, 200, 252, 297, 358, 416, 471, 537, 577, 641, 693, 759, 811, 877, 965, 1060, 1230, 1320),
        11 to listOf(0, 65, 155, 217, 275, 343, 383, 447, 501, 570, 623, 692, 782, 879, 954, 1020, 1080, 1150, 1198, 1286, 1463, 1530),
        12 to listOf(0, 75, 146, 192, 257, 347, 409, 469, 538, 579, 643, 696, 763, 816, 885, 973, 1128, 1226, 1278, 1333, 1421, 1487),
        13 to listOf(0, 77, 161, 218, 265, 329, 392, 461, 527, 560, 614, 684, 737, 804, 891, 1043, 1126, 1220, 1296, 1352, 1399, 1487, 1580),
        14 to listOf(0, 64, 126, 195, 260, 292, 345, 416, 469, 538, 625, 703, 787, 819, 871, 938, 990, 1057, 1143, 1221, 1305, 1350, 1401, 1450, 1534, 1625),
        15 to listOf(0, 72, 116, 158, 216, 261, 316, 379, 411, 463, 528, 581, 647, 727, 796, 876, 908, 960, 1025, 1078, 1143, 1223, 1293, 1372, 1417, 1449, 1504, 1593),
        16 to listOf(0, 58, 103, 158, 221, 253, 306, 370, 423, 489, 608, 687, 758, 837, 869, 921, 986, 1039, 1105, 1224, 1304, 1373, 1452, 1497, 1579, 1668),
        17 to listOf(0, 58, 103, 159, 190, 223, 275, 340, 393, 458, 578, 658, 727, 806, 839, 891, 955, 1008, 1128, 1207, 1278, 1356, 1402, 1424, 1445, 1526, 1615),
        18 to listOf(0, 70, 146, 195, 236, 267, 311, 367, 399, 431, 483, 548, 601, 716, 795, 865, 944, 976, 1028, 1093, 1146, 1261, 1340, 1410, 1489, 1555, 1616, 1705),
        19 to listOf(0, 68, 107, 137, 159, 215, 247, 279, 331, 396, 449, 564, 643, 713, 792, 824, 876, 941, 995, 1109, 1188, 1258, 1337, 1383, 1455, 1499, 1532, 1613, 1703),
        20 to listOf(0, 73, 130, 164, 189, 218, 241, 297, 329, 361, 413, 478, 531, 646, 725, 795, 874, 906, 959, 1023, 1076, 1191, 1270, 1340, 1419, 1465, 1509, 1550, 1631, 1720),
        21 to listOf(0, 44, 85, 115, 137, 193, 225, 257, 310, 375, 428, 542, 622, 691, 770, 803, 855, 919, 973, 1087, 1167, 1237, 1315, 1361, 1392, 1448, 1517, 1594, 1675, 1765)
    )

    fun getProgramIds(): List<Long> = programIds

    fun getCategoryWorkoutIds(): List<Long> = categoryWorkoutIds.apply {
        if (isEmpty()) {
            add(651L); add(652L); add(747L); add(746L)
            addAll(category490Ids); addAll(category491Ids); addAll(category492Ids)
            addAll(category493Ids); addAll(category494Ids); addAll(category495Ids); addAll(category496Ids); addAll(category497Ids)
            addAll(category959Ids); addAll(category994Ids)
        }
    }

    fun getAllIdsList(): List<Long> = mutableListOf<Long>().apply {
        addAll(category813Ids); addAll(category997Ids); addAll(category815Ids); addAll(category1005Ids); addAll(category817Ids)
        addAll(category998Ids); addAll(category819Ids); addAll(category820Ids); addAll(category1006Ids); addAll(category822Ids)
        addAll(category1003Ids); addAll(category824Ids)
        addAll(category959Ids); addAll(category994Ids); addAll(category996Ids); addAll(category995Ids); addAll(category490Ids)
        addAll(category491Ids); addAll(category492Ids); addAll(category493Ids); addAll(category494Ids); addAll(category495Ids)
        addAll(category496Ids); addAll(category497Ids)
        add(651L); add(652L); add(747L); add(746L)
    }

    fun getTeacherIds(): List<Long> = listOf(
        747L, 746L, 650L, 85L, 84L, 35L, 86L, 2006L, 2005L, 242L, 240L, 293L,
        270L, 243L, 247L, 646L, 282L, 283L, 285L, 480L, 640L, 641L, 642L,
        261L, 268L, 643L, 251L, 248L, 1158L, 2003L, 648L, 649L, 1155L, 278L,
        284L, 1141L, 1147L, 1148L, 1149L
    )

    fun isInTeacherList(id: Long?): Boolean = id != null && getTeacherIds().contains(id)

    // The id groups of the teacher-video downloads (ResourceGate); each is empty, so no workout
    // is in any of them.
    private val videoOnlyIds = emptyList<Long>()
    private val altEntryIds = emptyList<Long>()
    private val blankIds = emptyList<Long>()
    /** Workout id to the first version of its data that has teacher videos. */
    private val leveledIds = emptyMap<Long, Int>()

    /** The workout plays teacher videos whatever teacher type is chosen. */
    fun isUnlocked(id: Long): Boolean = id in videoOnlyIds

    /** Its videos come through ResourceGate's alternate download config. */
    fun isAltEntry(id: Long): Boolean = id in altEntryIds

    /** Its videos are found through the index config, with no path of their own. */
    fun isBlank(id: Long): Boolean = id in blankIds

    /** Its teacher videos depend on the version of its data. */
    fun isLeveled(id: Long): Boolean = id in leveledIds

    fun isAllowedAtLevel(id: Long, level: Int): Boolean = level >= (leveledIds[id] ?: 0)

    fun getPlanIdList(): List<Long> = AppPrefs.getRemoteWorkoutIds(AppContext.getContext())

    fun isInProgramList(id: Long): Boolean {
        if (AnalyzeUtils.isGroupB(AppContext.getContext())) {
            return programIds.contains(id)
        }
        return WorkoutIdRegistry.isExtraId(id)
    }

    fun isAllowedId(id: Long): Boolean = isPlanIdGroup(id) ||
            id == 723L || id == 1649L || id == 1770L || id == 1771L ||
            id == 1774L || id == 1772L || id == 1773L || id == 1775L ||
            id == 1867L || id == 2078L || id == 2277L || id == 2276L

    fun isKnownPlanId(id: Long): Boolean = WorkoutIdRegistry.isKnownId(id) ||
            getAllIdsList().contains(id) ||
            isInLocalPrefs(id)

    @JvmStatic
    fun getDefaultIds(includePlan: Boolean): List<Long> = mutableListOf<Long>().apply {
        add(1348L)
    }.toList()

    fun getCommonIds(): List<Int> = commonIds

    fun getSpecialIds(): List<Int> = specialIds

    fun getTimeMarks(key: Int): List<Int> = timeMarks[key] ?: emptyList()

    fun getIdsByType(type: Int): List<Long> = when (type) {
        813 -> category813Ids
        815 -> category815Ids
        817 -> category817Ids
        822 -> category822Ids
        824 -> category824Ids
        959 -> category959Ids
        1003 -> category1003Ids
        819 -> category819Ids
        820 -> category820Ids
        1005 -> category1005Ids
        1006 -> category1006Ids
        490 -> category490Ids
        491 -> category491Ids
        492 -> category492Ids
        493 -> category493Ids
        494 -> category494Ids
        495 -> category495Ids
        496 -> category496Ids
        497 -> category497Ids
        994 -> category994Ids
        995 -> category995Ids
        996 -> category996Ids
        997 -> category997Ids
        998 -> category998Ids
        else -> emptyList()
    }

    fun getDayText(context: Context, dayIndex: Int): String = context.resources.getString(2131951992, (dayIndex + 1).toString())

    fun formatCountText(id: Long, text: String): String = when (id) {
        1151L -> String.format(text, 7)
        1119L, 1120L, 2002L, 2003L -> String.format(text, 5)
        else -> text
    }

    fun getBodyLabel(context: Context, code: Int): String = when (code) {
        0 -> "${context.getString(2131951734)} ${context.getString(2131952854)}"
        1 -> "${context.getString(2131952432)} ${context.getString(2131952854)}"
        2 -> "${context.getString(2131951671)} ${context.getString(2131952854)}"
        3 -> "${context.getString(2131951845)} ${context.getString(2131952854)}"
        4 -> context.getString(2131953200)
        5 -> context.getString(2131953355)
        else -> ""
    }

    fun getLevelLabel(context: Context, code: Int, day: Int): String = "${getBodyLabel(context, code)}-${getDayText(context, day)}"

    fun getIconRes(id: Long): Int = when (id) {
        1087L -> 2131230973
        1088L -> 2131230975
        1089L -> 2131230977
        else -> 2131230979
    }

    /** Fixed length in seconds of each day of plan 2277, whose days are one video each; the list is empty, so none is fixed. */
    fun getDaySeconds(): IntArray = intArrayOf()

    fun getCourseNameRes(id: Long): Int = when (id) {
        653L -> 2131953732
        654L -> 2131953736
        655L -> 2131953729
        723L -> 2131951854
        else -> 2131953732
    }

    fun isCategoryId(id: Long): Boolean = id in listOf(490L, 491L, 492L, 493L, 494L, 495L, 496L, 497L)

    /** The workout lists 121-124 (the body-part lists WorkoutListActivity tops up with workouts of their parts) show level cards. */
    fun isEnabledFor(listId: Long): Boolean = listId in 121L..124L

    /** A workout's part id as a part tag: the body codes that getBodyLabel names (0-5); any other id has none (-1). */
    fun getPartTag(partId: Int): Int = if (partId in 0..5) partId else -1

    /** Workout lists that recommendations skip: the category lists. */
    fun isExcluded(listId: Long): Boolean = isCategoryId(listId)

    fun isSpecialSet(id: Long): Boolean = id in listOf(651L, 652L, 747L, 746L)

    fun isPaidCourse(id: Long): Boolean = id in getCategoryWorkoutIds()

    fun isFreeCourse(id: Long): Boolean = !isPaidCourse(id)

    fun isPayPlan(id: Long): Boolean = id in listOf(746L, 652L)

    fun isTrackedId(id: Long): Boolean = id == 32L ||
            id == 33L || id == 34L || id == 36L || id == 59L || id == 60L ||
            id == 61L || id == 69L || id == 70L || id == 88L || id == 251L ||
            id == 261L || id == 268L || id == 278L || id == 285L || id == 293L ||
            id == 480L || id == 640L || id == 641L || id == 649L || id == 1451L

    // Minimum value each tracked id needs before the check passes.
    fun hasReachedThreshold(id: Long, value: Int): Boolean = when (id) {
        32L -> value >= 1010
        33L -> value >= 1010
        34L -> value >= 1013
        36L -> value >= 1011
        59L -> value >= 1014
        60L -> value >= 1010
        61L -> value >= 1011
        69L -> value >= 1010
        70L -> value >= 1012
        88L -> value >= 1009
        251L -> value >= 1010
        261L -> value >= 1008
        268L -> value >= 1010
        278L -> value >= 1012
        285L -> value >= 1012
        293L -> value >= 1010
        480L -> value >= 1010
        640L -> value >= 11
        641L -> value >= 10
        649L -> value >= 10
        else -> id == 1451L && value >= 9
    }

    fun isPlanCourseId(id: Long): Boolean = id == 1087L || id == 1088L || id == 1089L || id == 1090L

    fun isValidId(id: Long): Boolean = id != 1304L && id < 1000000000L

    fun isPlanIdGroup(id: Long): Boolean = id in getPlanIdList()

    /** The plan followed day by day: its events name the day as well. */
    fun isMainWorkout(id: Long): Boolean = isPlanIdGroup(id)

    /** One of the listed courses (not the plan). */
    /**
     * A workout that only the downloaded explore data brings (no group of the app's registry
     * names it): its modImage is already an image address, loaded as it stands.
     */
    fun isModWorkout(id: Long): Boolean = !WorkoutIdRegistry.isKnownId(id)

    fun isSecondaryWorkout(id: Long): Boolean = !isMainWorkout(id) && WorkoutIdRegistry.isKnownId(id)

    fun getRestIconRes(bodyCode: Int, isDayMode: Boolean): Int {
        return if (isDayMode) {
            when (bodyCode) {
                1 -> 2131231121
                2 -> 2131231118
                3 -> 2131231120
                4 -> 2131232446
                5 -> 2131232445
                else -> 2131231119
            }
        } else when (bodyCode) {
            1 -> 2131231025
            2 -> 2131231022
            3 -> 2131231024
            4 -> 2131232446
            5 -> 2131232445
            else -> 2131231023
        }
    }

    fun getDayLabel(workout: WorkoutData): String {
        val context = AppContext.getContext()
        return if (workout.id == 2277L) {
            if (workout.day >= 0 && workout.day < getTitleResIds().size) context.getString(getDayTitleResIds()[workout.day]) else ""
        } else {
            if (workout.day >= 0 && workout.day < getDayLabelResIds().size) context.getString(getDayLabelResIds()[workout.day]) else ""
        }
    }

    fun getDayLabelById(id: Long, day: Int): String {
        val context = AppContext.getContext()
        return if (id == 2277L) {
            if (day >= 0 && day < getTitleResIds().size) context.getString(getTitleResIds()[day]) else ""
        } else if (id == 2276L && day >= 0 && day < getAltDayLabelResIds().size) {
            context.getString(getAltDayLabelResIds()[day])
        } else ""
    }

    fun getCoreIds(): List<Long> = listOf(653L, 654L, 655L, 723L)

    fun isTypeId653(id: Long?): Boolean = id != null && id in listOf(653L, 654L, 655L)

    fun getTypeIconRes(context: Context, id: Long?): Int = if (isTypeId653(id)) {
        if (ProgressUtils.isTagLevelOne(context)) 2131231704 else 2131231703
    } else {
        if (isInTeacherList(id) && ProgressUtils.isTagLevelOne(context)) 2131231704 else 2131231705
    }

    fun getEditedKcal(id: Long, type: Int): String {
        val context = AppContext.getContext()
        val workout = EditedWorkoutPlanSp(id, type).getPlanActions()
        val localWorkout = if (workout.isEmpty()) WorkoutHelper.getInstance().getWorkoutVo(context, id, type) else WorkoutHelper.getInstance().getEditedWorkoutVo(context, id, workout)
        return if (localWorkout == null) "" else formatWorkoutKcal(localWorkout)
    }

    fun getDisplayName(workout: WorkoutData): String {
        val context = AppContext.getContext()
        return when {
            workout.id == 1447L -> if (TextUtils.isEmpty(workout.name) || !workout.name!!.contains(StringDecoder.decode("", ""))) workout.name
                ?: "" else workout.name!!.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

            workout.id == 1451L -> if (TextUtils.isEmpty(workout.name) || !workout.name!!.contains(StringDecoder.decode("", ""))) workout.name
                ?: "" else workout.name!!.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

            workout.id == 1453L -> if (TextUtils.isEmpty(workout.name) || !workout.name!!.contains(StringDecoder.decode("", ""))) workout.name
                ?: "" else workout.name!!.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

            workout.id == 2277L -> context.getString(2131953199)
            workout.id == 2276L -> context.getString(2131952877)
            else -> workout.name ?: ""
        }
    }

    fun getWorkoutName(workout: WorkoutData): String {
        val context = AppContext.getContext()
        return when {
            workout.id == 1447L -> if (TextUtils.isEmpty(workout.name) || !workout.name!!.contains(StringDecoder.decode("", ""))) workout.name
                ?: "" else workout.name!!.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

            workout.id == 1451L -> if (TextUtils.isEmpty(workout.name) || !workout.name!!.contains(StringDecoder.decode("", ""))) workout.name
                ?: "" else workout.name!!.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

            workout.id == 1453L -> if (TextUtils.isEmpty(workout.name) || !workout.name!!.contains(StringDecoder.decode("", ""))) workout.name
                ?: "" else workout.name!!.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

            workout.id == 2277L -> if (workout.day >= 0 && workout.day < getTitleResIds().size) context.getString(getTitleResIds()[workout.day]) else ""
            workout.id == 2276L -> if (workout.day >= 0 && workout.day < getAltDayLabelResIds().size) context.getString(getAltDayLabelResIds()[workout.day]) else ""
            else -> workout.name ?: ""
        }
    }

    fun getWorkoutNameById(context: Context, id: Long): String {
        val workoutData = ExploreDataLoader.getInstance().getWorkoutData(context, id) ?: return ""
        return getWorkoutName(workoutData)
    }

    fun isInCategory995(id: Long): Boolean = id != 1749L && id in getCategory995Ids()

    fun getDayLabelResIds(): List<Int> = listOf(
        2131952930, 2131952932, 2131952934, 2131952936,
        2131952938, 2131952940, 2131952942
    )

    fun getTitleResIds(): List<Int> = listOf(
        2131953222, 2131953228, 2131953230, 2131953232, 2131953234, 2131953236,
        2131953238, 2131953240, 2131953242, 2131953202, 2131953204,
        2131953206, 2131953208, 2131953210, 2131953212,
        2131953214, 2131953216, 2131953218, 2131953220,
        2131953224, 2131953226
    )

    fun getDayTitleResIds(): List<Int> = listOf(
        2131953221, 2131953227, 2131953229, 2131953231, 2131953233, 2131953235,
        2131953237, 2131953239, 2131953241, 2131953201, 2131953203, 2131953205,
        2131953207, 2131953209, 2131953211, 2131953213,
        2131953215, 2131953217, 2131953219, 2131953223,
        2131953225
    )

    @JvmStatic
    fun getFullIdList(withExtraIds: Boolean): List<Long> {
        val list = mutableListOf<Long>()
        list.add(653L)
        list.add(654L)
        list.add(655L)
        list.add(723L)
        if (withExtraIds) {
            list.add(1087L)
            list.add(1088L)
            list.add(1089L)
            list.add(1090L)
            list.add(2277L)
            list.add(2276L)
        }
        list.addAll(getCategoryWorkoutIds())
        list.addAll(getAllIdsList())
        list.addAll(AppPrefs.getRemoteWorkoutIds(AppContext.getContext()))
        list.addAll(getFinishedIds())
        return list.toList()
    }

    private fun buildProgramIds(): List<Long> = programIds.apply {
        if (isEmpty()) {
            add(653L); add(654L); add(655L); add(723L); add(2277L); add(2276L)
            add(1087L); add(1088L); add(1089L); add(1090L)
            addAll(getCategoryWorkoutIds()); addAll(getAllIdsList()); addAll(legacyWorkoutIds)
        }
    }

    @JvmStatic
    fun getIdCode(id: Long): Int = when (id) {
        653L -> 0
        654L -> 1
        655L -> 2
        723L -> 3
        2277L -> 4
        2276L -> 5
        else -> 0
    }

    fun getTimeList(): List<Int> = listOf(
        740, 831, 934, 1047, 1060, 1106, 1174, 1259, 1283, 1320, 1530, 1487, 1580,
        1625, 1593, 1668, 1615, 1705, 1703, 1720, 1765
    )

    @JvmStatic
    fun isSpecialId(id: Long): Boolean = id == 653L || id == 654L || id == 655L || id == 723L || id == 2277L || id == 2276L

    @JvmStatic
    fun isBasicSpecialId(id: Long): Boolean = id == 653L || id == 654L || id == 655L || id == 723L

    fun getIdByIndex(index: Int): Long = when (index) {
        1 -> 654L
        2 -> 655L
        3 -> 723L
        4 -> 2277L
        5 -> 2276L
        else -> 653L
    }

    @JvmStatic
    fun isFlagCategory(id: Long): Boolean = id in listOf(490L, 491L, 492L, 493L, 494L, 495L, 496L, 497L)

    fun isInLocalPrefs(id: Long): Boolean = id in AppPrefs.getRemoteWorkoutIds(AppContext.getContext())

    fun getWorkoutIdPool(): List<Long> = workoutIdPool

    fun getCategory995Ids(): List<Long> = category995Ids

    fun getAltDayLabelResIds(): List<Int> = listOf(
        2131952931, 2131952933, 2131952935, 2131952937, 2131952939, 2131952941,
        2131952943
    )

    fun getFinishedIds(): List<Long> = listOf(
        1750L, 1739L, 1741L, 1744L, 51L, 1119L, 281L, 1120L, 175L, 274L, 1146L, 269L
    )

    fun unlockCourse(context: Context, id: Long) {
        getLockedMapCached(context)[id] = System.currentTimeMillis()
        ExploreLockPref.setLockedMap(lockedMap!!)
    }

    fun isUnlockAvailable(context: Context, id: Long): Boolean {
        if (getLockedMapCached(context).containsKey(id)) {
            val time = getLockedMapCached(context)[id]!!
            if (ProgressUtils.isSameDay(time, System.currentTimeMillis())) return false
        }
        return true
    }

    fun formatWorkoutKcal(workout: WorkoutVo): String {
        var sum = 0.0
        val map = workout.exerciseVoMap
        for (data in workout.dataList) {
            val time = data?.time ?: 0
            val action = data?.actionId ?: 0
            val vo = map[action]
            if (vo != null) {
                sum += calcKcal(vo, time)
            }
        }
        return if (sum > 0.0) String.format(StringDecoder.decode("", ""), sum) else ""
    }

    private fun calcKcal(vo: ExerciseVo, time: Int): Double {
        return try {
            BigDecimal(time * vo.calorieRate)
                .setScale(3, RoundingMode.HALF_EVEN)
                .toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
    }

    fun getLevelText(type: Int): String = when (type) {
        0 -> StringDecoder.decode("", "")
        1 -> StringDecoder.decode("", "")
        2 -> StringDecoder.decode("", "")
        3 -> StringDecoder.decode("", "")
        else -> ""
    }

    fun mapToNewId(id: Long): Long = when (id) {
        1750L -> 1867L
        1739L -> 2077L
        1741L -> 2078L
        1744L -> 2079L
        51L -> 2000L
        1119L -> 2002L
        281L -> 2001L
        1120L -> 2003L
        175L -> 2004L
        274L -> 2005L
        1146L -> 2007L
        269L -> 2006L
        else -> id
    }

    fun mapFromNewId(id: Long): Long = when (id) {
        1867L -> 1750L
        2077L -> 1739L
        2078L -> 1741L
        2079L -> 1744L
        2000L -> 51L
        2002L -> 1119L
        2001L -> 281L
        2003L -> 1120L
        2004L -> 175L
        2005L -> 274L
        2007L -> 1146L
        2006L -> 269L
        else -> id
    }
}
