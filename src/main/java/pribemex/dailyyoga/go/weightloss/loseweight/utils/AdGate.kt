package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import app.core.EventLogger

object AdGate {

    /**
     * Condição padrão: bloqueia o envio de eventos
     */
    private fun defaultCondition(): Boolean {
        return true
    }

    /**
     * Variável para armazenar a função de condição atual
     */
    private var condition: () -> Boolean = ::defaultCondition

    /**
     * Define uma nova função de condição externa
     */
    fun setCondition(value: () -> Boolean) {
        condition = value
    }

    /**
     * Envia o evento somente se a condição atual retornar false
     */
    @JvmStatic
    fun logIfAllowed(context: Context?, eventName: String?, eventValue: String?) {
        val ctx = context ?: return
        if (condition()) return
        // Chama a função para logar evento
        EventLogger.logEvent(ctx, eventName, eventValue)
    }
}
