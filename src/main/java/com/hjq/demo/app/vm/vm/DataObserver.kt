package com.hjq.demo.app.vm.vm

import androidx.lifecycle.Observer

/**
 * Observer of a BaseLiveData. It is LiveData's own Observer, so `observe(owner) { ... }` has one
 * overload to pick and `observe(owner, DataObserver { ... })` works the same.
 */
fun interface DataObserver<T> : Observer<T>
