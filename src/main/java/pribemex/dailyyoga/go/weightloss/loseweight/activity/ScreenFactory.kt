package pribemex.dailyyoga.go.weightloss.loseweight.activity

import app.guide.familiar.NewGuideAgeFragment
import app.guide.familiar.NewGuideDiscomfortFragment
import app.guide.familiar.NewGuideFamiliarFragment
import app.guide.familiar.NewGuideGoalsLottieFragmentV2
import app.guide.familiar.AboutYouSummaryFragment
import guide.NewGuideGenderFragmentV2
import app.guide.familiar.GuideWorkoutFragment
import app.guide.recognition.GuideFragmentOne
import app.guide.recognition.GuideFragmentTwo
import app.guide.recognition.GuideFragmentThree
import app.guide.recognition.NewGuideSedentaryLifestyleFragment
import app.guide.recognition.SeeYourselfFragment
import app.guide.recognition.GuidePageOneFragment
import app.guide.recognition.GuidePageTwoFragment
import app.guide.recognition.GuidePageThreeFragment
import pribemex.dailyyoga.go.weightloss.loseweight.fragment.newGuide.fourth.NewGuidePartSummary2FragmentV2
import pribemex.dailyyoga.go.weightloss.loseweight.fragment.newGuide.fourth.NewGuidePartSummary3FragmentV2
import app.guide.recognition.PlankSquatsGuideFragment
import app.guide.recognition.NewGuideBendingKneesFragment
import app.guide.recognition.NewGuideNotifyFragment
import app.guide.summary.BodySummaryFragment
import app.guide.summary.NewGuideFragmentLegacy
import app.guide.summary.NewGuideFragmentV2
import app.guide.summary.NewGuideHeightFragment
import app.guide.summary.NewGuideWeightFragmentV2
import app.guide.summary.NewGuideEncourageFragmentV2
import app.ui.goal.NewGuidePartTransitionFragment
import focusarea.NewGuideFocusAreaFragmentV2
import focusarea.NewGuideGoalMotivationFragmentV2
import focusarea.NewGuideHelperFragmentV2
import focusarea.NewGuideMainGoalFragmentV2
import app.strings.StringDecoder

object ScreenFactory {
    @JvmStatic
    internal fun getScreen(screenId: Int): FragmentInfo? {
        return screens(screenId)
    }

    private fun screens(i: Int): FragmentInfo? = when (i) {
        101 -> FragmentInfo(
            NewGuideHelperFragmentV2.selectedItemsKey,
            NewGuideHelperFragmentV2::class.java
        )
        102 -> FragmentInfo(NewGuideMainGoalFragmentV2.stateKey, NewGuideMainGoalFragmentV2::class.java)
        103 -> FragmentInfo(
            NewGuideGoalMotivationFragmentV2.getTag(),
            NewGuideGoalMotivationFragmentV2::class.java
        )
        104 -> FragmentInfo(
            StringDecoder.decode("", ""),
            NewGuideFocusAreaFragmentV2::class.java
        )
        105 -> FragmentInfo(
            NewGuideHeightFragment.getTag(),
            NewGuideHeightFragment::class.java
        )
        106 -> FragmentInfo(
            NewGuideWeightFragmentV2.startKey,
            NewGuideWeightFragmentV2::class.java
        )
        107 -> FragmentInfo(
            NewGuideWeightFragmentV2.otherKey,
            NewGuideWeightFragmentV2::class.java
        )
        108 -> FragmentInfo(
            StringDecoder.decode("", ""),
            NewGuideEncourageFragmentV2::class.java
        )
        109 -> FragmentInfo(
            StringDecoder.decode("", ""),
            NewGuideFragmentLegacy::class.java
        )
        110 -> FragmentInfo(
            StringDecoder.decode("", ""),
            NewGuideFragmentV2::class.java
        )
        111 -> FragmentInfo(
            StringDecoder.decode("", ""),
            BodySummaryFragment::class.java
        )
        112 -> FragmentInfo(
            StringDecoder.decode("", ""),
            NewGuideGenderFragmentV2::class.java
        )
        113 -> FragmentInfo(
            StringDecoder.decode("", ""),
            NewGuideAgeFragment::class.java
        )
        114 -> FragmentInfo(
            StringDecoder.decode("", ""),
            NewGuideGoalsLottieFragmentV2::class.java
        )
        115 -> FragmentInfo(
            StringDecoder.decode("", ""),
            GuideWorkoutFragment::class.java
        )
        116 -> FragmentInfo(NewGuideFamiliarFragment.tag, NewGuideFamiliarFragment::class.java)
        117 -> FragmentInfo(
            StringDecoder.decode("", ""),
            NewGuideDiscomfortFragment::class.java
        )
        118 -> FragmentInfo(
            StringDecoder.decode("", ""),
            AboutYouSummaryFragment::class.java
        )
        119 -> FragmentInfo(
            StringDecoder.decode("", ""),
            NewGuideSedentaryLifestyleFragment::class.java
        )
        120 -> FragmentInfo(
            StringDecoder.decode("", ""),
            NewGuideBendingKneesFragment::class.java
        )
        121 -> FragmentInfo(
            PlankSquatsGuideFragment.getDefaultType(),
            PlankSquatsGuideFragment::class.java
        )
        122 -> FragmentInfo(
            PlankSquatsGuideFragment.getOtherType(),
            PlankSquatsGuideFragment::class.java
        )
        123 -> FragmentInfo(
            StringDecoder.decode("", ""),
            NewGuidePartSummary3FragmentV2::class.java
        )
        124 -> FragmentInfo(
            StringDecoder.decode("", ""),
            GuidePageOneFragment::class.java
        )
        125 -> FragmentInfo(
            StringDecoder.decode("", ""),
            GuidePageTwoFragment::class.java
        )
        126 -> FragmentInfo(
            StringDecoder.decode("", ""),
            GuidePageThreeFragment::class.java
        )
        127 -> FragmentInfo(
            StringDecoder.decode("", ""),
            NewGuidePartSummary2FragmentV2::class.java
        )
        128 -> FragmentInfo(
            StringDecoder.decode("", ""),
            SeeYourselfFragment::class.java
        )
        129 -> FragmentInfo(
            StringDecoder.decode("", ""),
            NewGuideNotifyFragment::class.java
        )
        130 -> FragmentInfo(
            StringDecoder.decode("", ""),
            GuideFragmentOne::class.java
        )
        131 -> FragmentInfo(
            StringDecoder.decode("", ""),
            GuideFragmentTwo::class.java
        )
        132 -> FragmentInfo(
            StringDecoder.decode("", ""),
            GuideFragmentThree::class.java
        )
        200 -> FragmentInfo(
            StringDecoder.decode("", ""),
            NewGuidePartTransitionFragment::class.java
        )
        201 -> FragmentInfo(
            StringDecoder.decode("", ""),
            NewGuidePartTransitionFragment::class.java
        )
        202 -> FragmentInfo(
            StringDecoder.decode("", ""),
            NewGuidePartTransitionFragment::class.java
        )
        203 -> FragmentInfo(
            StringDecoder.decode("", ""),
            NewGuidePartTransitionFragment::class.java
        )
        else -> null
    }
}
