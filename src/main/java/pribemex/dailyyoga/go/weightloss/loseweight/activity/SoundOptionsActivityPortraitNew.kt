package pribemex.dailyyoga.go.weightloss.loseweight.activity

class SoundOptionsActivityPortraitNew : SoundOptionsActivityV2()
