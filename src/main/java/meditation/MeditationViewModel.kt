/*
 * Loads the meditation list once from the repository's data source on an IO coroutine and
 * publishes it through localList on the main thread. The early returns keep to one load at a time.
 * fullList is declared but not written here.
 */
package meditation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.meditation.MeditationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

class MeditationViewModel : ViewModel() {
    val localList = MutableLiveData<List<MeditationData>>()
    val fullList = MutableLiveData<List<MeditationData>>()
    private var repository: MeditationRepository
    private var loadJob: Job? = null

    init {
        repository = MeditationRepository.getInstance()
    }

    fun loadLocalData() {
        // A list that is already published means loading is done, so later calls do nothing; a
        // null meditationList leaves this null and allows a retry.
        if (localList.value != null) {
            return
        }
        // While a load is still running, another start is skipped, so only one job writes
        // localList.
        if (loadJob != null && loadJob?.isActive == true) {
            return
        }
        loadJob = CoroutineScope(Dispatchers.IO).launch {
            val localData = repository.dataSource
            // LiveData.value must be set on the main thread, and clearing loadJob here keeps it in
            // step with the published result.
            withContext(Dispatchers.Main) {
                localList.value = localData?.meditationList
                loadJob = null
            }
        }
    }
}
