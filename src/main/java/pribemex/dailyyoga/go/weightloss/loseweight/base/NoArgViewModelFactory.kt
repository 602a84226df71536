/*
 * Creates any requested ViewModel by reflection through its public no-argument constructor;
 * classes without one make create throw.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NoArgViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor().newInstance()
    }
}
