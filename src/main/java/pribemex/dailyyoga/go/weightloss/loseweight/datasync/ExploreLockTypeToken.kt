package pribemex.dailyyoga.go.weightloss.loseweight.datasync

import com.google.gson.reflect.TypeToken

class ExploreLockTypeToken : TypeToken<Map<Long, Long>>() {
}
