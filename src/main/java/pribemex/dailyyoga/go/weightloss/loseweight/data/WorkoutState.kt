package pribemex.dailyyoga.go.weightloss.loseweight.data

/**
 * The index fields use -1 to mean "no position yet". planId also starts at -1, and defaultLevel
 * starts at 3.
 */
class WorkoutState {
    private var planId = -1
    private var items = mutableListOf<String>()
    var name = ""
    private var exerciseIds = mutableListOf<String>()
    var exerciseNames = mutableListOf<String>()
    private var avgSpeed = 0.0
    var calories = 0.0
    var distance = 0.0
    private var level = 0
    var title = ""
    private var restNames = mutableListOf<String>()
    private var subtitle = ""
    private var tags = mutableListOf<String>()

    var tip = ""
    var currentIndex = -1
    var count = 0

    private var startIndex = -1
    private var endIndex = -1
    private var lastIndex = -1
    private var pauseIndex = -1


    private var history = mutableListOf<String>()
    private var bestScore = -1
    private var streak = -1
    private var completed = mutableMapOf<Int, Boolean>()
    private var defaultLevel = 3

    // The guide's answers while it runs (NewGuideActivity.userData); its later pages read them back.
    var startWeight = 0.0
    var goalWeight = 0.0
    var unit = 0
    var goal = ""
    var selectedWorkoutKey = ""
    var selectedTag = ""
    val selectedKeys = mutableListOf<String>()


    /**
     * This clears the workout data and the start, end, last and current indices. It leaves tip,
     * count, pauseIndex, history, bestScore, streak and defaultLevel as they were; the guide's
     * answers are cleared too.
     */
    fun reset() {
        planId = -1
        items.clear()
        name = ""
        exerciseIds.clear()
        exerciseNames.clear()
        avgSpeed = 0.0
        calories = 0.0
        distance = 0.0
        level = 0
        title = ""
        restNames.clear()
        subtitle = ""
        tags.clear()
        startIndex = -1
        endIndex = -1
        lastIndex = -1
        completed.clear()

        currentIndex = -1
        startWeight = 0.0
        goalWeight = 0.0
        unit = 0
        goal = ""
        selectedWorkoutKey = ""
        selectedTag = ""
        selectedKeys.clear()
    }




}
