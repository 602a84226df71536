package anim

import com.google.gson.avo.ActionListVo

class ActionListEntry : ActionListVo() {

}
