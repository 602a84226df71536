package exercise

import model.PlaySpeed
import java.io.Serializable

/** One exercise as the actions file describes it. */
class ExerciseVo : Serializable {
    @JvmField var id: Int = 0
    @JvmField var name: String = ""
    @JvmField var unit: String = ""
    @JvmField var videoUrl: String = ""
    @JvmField var introduce: String = ""
    @JvmField var imagePath: String = ""
    @JvmField var levelId: String = ""
    @JvmField var muscle: String = ""
    @JvmField var alternation: Boolean = false
    @JvmField var speed: Int = 1000
    @JvmField var wmSpeed: Int = 1000
    @JvmField var tips: List<ExerciseTip>? = null
    @JvmField var benefits: List<ExerciseTip>? = null
    @JvmField var groupActions: List<Int> = ArrayList()
    @JvmField var replaceActions: List<Int> = ArrayList()
    @JvmField var classId: Int = 0
    @JvmField var kaluli: Double = 0.0
    @JvmField var hasKaluli: Boolean = false
    @JvmField var manKaluli: Double = 0.0
    @JvmField var womanKaluli: Double = 0.0
    @JvmField var etype: Int = 0
    @JvmField var qicai: List<String> = ArrayList()
    @JvmField var manPlaySpeeds: List<PlaySpeed> = ArrayList()
    @JvmField var womanPlaySpeeds: List<PlaySpeed> = ArrayList()
    /** An exercise done on each side in turn takes its count twice. */
    @JvmField var doubleTime: Boolean = false

    fun initData() {
        doubleTime = alternation
    }
}
