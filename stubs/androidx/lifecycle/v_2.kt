/*
 * Stand-in for a shrunk name of AndroidX Lifecycle's MutableLiveData, as the app's callers name it
 * (v_2, with l() for setting a value). It is MutableLiveData itself.
 */
package androidx.lifecycle

open class v_2<T> : MutableLiveData<T>() {
    fun l(value: T) = setValue(value)
}
