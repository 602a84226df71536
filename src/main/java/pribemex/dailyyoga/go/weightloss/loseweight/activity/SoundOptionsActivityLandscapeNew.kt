package pribemex.dailyyoga.go.weightloss.loseweight.activity

class SoundOptionsActivityLandscapeNew : SoundOptionsActivityV2() {
}
