package pribemex.dailyyoga.go.weightloss.loseweight.activity

class SoundOptionsActivityPortrait : SoundOptionsActivity()
