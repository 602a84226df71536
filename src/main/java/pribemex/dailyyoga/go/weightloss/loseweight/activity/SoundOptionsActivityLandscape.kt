package pribemex.dailyyoga.go.weightloss.loseweight.activity

class SoundOptionsActivityLandscape : SoundOptionsActivity() {
}
